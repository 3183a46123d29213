// Stand-in for the wire protobuf runtime (modified variant the app uses), written from its callers.
package com.squareup.wire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the generated tbclient messages. Subclasses hold their values in public final fields
 * annotated with {@link ProtoField}; encoding and decoding work on those fields by reflection.
 */
public abstract class Message {

    /** Field types; each knows the wire type it is written with. */
    public enum Datatype {
        INT32(ProtoCodec.VARINT), INT64(ProtoCodec.VARINT), UINT32(ProtoCodec.VARINT),
        UINT64(ProtoCodec.VARINT), SINT32(ProtoCodec.VARINT), SINT64(ProtoCodec.VARINT),
        BOOL(ProtoCodec.VARINT), ENUM(ProtoCodec.VARINT),
        STRING(ProtoCodec.LENGTH_DELIMITED), BYTES(ProtoCodec.LENGTH_DELIMITED),
        MESSAGE(ProtoCodec.LENGTH_DELIMITED),
        FIXED32(ProtoCodec.FIXED32), SFIXED32(ProtoCodec.FIXED32), FLOAT(ProtoCodec.FIXED32),
        FIXED64(ProtoCodec.FIXED64), SFIXED64(ProtoCodec.FIXED64), DOUBLE(ProtoCodec.FIXED64);

        final int wireType;

        Datatype(int wireType) {
            this.wireType = wireType;
        }
    }

    public enum Label {
        REQUIRED, OPTIONAL, REPEATED, PACKED;

        boolean isRepeated() {
            return this == REPEATED || this == PACKED;
        }
    }

    protected Message(Builder<?> builder) {
    }

    /** Unmodifiable copy of {@code source}; a null list gives an empty list. */
    protected static <T> List<T> immutableCopyOf(List<T> source) {
        if (source == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(new ArrayList<T>(source));
    }

    /** Mutable copy of {@code source}, or null when it is null. */
    protected static <T> List<T> copyOf(List<T> source) {
        return source == null ? null : new ArrayList<T>(source);
    }

    /** Serializes this message in protobuf wire format. Null fields are left out. */
    public byte[] toByteArray() {
        // Only the declared @ProtoField fields are written; Wire's own runtime also writes back
        // unknown fields kept from decoding.
        return ProtoCodec.encode(this);
    }

    public abstract static class Builder<T extends Message> {
        public Builder() {
        }

        /**
         * Copies nothing from the message in this stub; Wire's builder takes over the message's
         * unknown fields.
         */
        public Builder(Message message) {
        }

        /** Builds the message; with {@code fillDefaults} unset fields take their DEFAULT_ values. */
        public abstract T build(boolean fillDefaults);
    }
}
