// Stand-in for the wire protobuf runtime (modified variant the app uses), written from its callers.
package com.squareup.wire;

import java.io.IOException;

/** Entry point for decoding messages. */
public final class Wire {

    /** Extension classes are not supported; the argument is ignored. */
    public Wire(Class<?>... extensions) {
    }

    /**
     * Decodes {@code bytes} into a message of class {@code cls}. The result is built with defaults
     * filled in ({@code build(true)}), for this and all nested messages. Unknown tags are skipped.
     */
    public <M extends Message> M parseFrom(byte[] bytes, Class<M> cls) throws IOException {
        // Null bytes give an IOException in this stub; Wire's own parseFrom throws
        // NullPointerException.
        if (bytes == null) {
            throw new IOException("no data");
        }
        return ProtoCodec.decode(cls, bytes, 0, bytes.length);
    }
}
