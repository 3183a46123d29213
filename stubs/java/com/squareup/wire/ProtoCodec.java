// Stand-in for the wire protobuf runtime (modified variant the app uses), written from its callers.
package com.squareup.wire;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Reflective protobuf wire-format encoder and decoder for {@link Message} subclasses. */
final class ProtoCodec {
    static final int VARINT = 0;
    static final int FIXED64 = 1;
    static final int LENGTH_DELIMITED = 2;
    static final int FIXED32 = 5;

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Map<Class<?>, MessageInfo> CACHE = new ConcurrentHashMap<Class<?>, MessageInfo>();

    private ProtoCodec() {
    }

    /** One {@code @ProtoField} of a message class. */
    private static final class FieldInfo {
        final int tag;
        final Message.Datatype type;
        final Message.Label label;
        final Field field;
        /** Class of one value: the field type, or the list element type for repeated fields. */
        final Class<?> valueClass;
        Field builderField;

        FieldInfo(ProtoField proto, Field field) {
            this.tag = proto.tag();
            this.type = proto.type();
            this.label = proto.label();
            this.field = field;
            if (label.isRepeated()) {
                Type generic = field.getGenericType();
                Type arg = generic instanceof ParameterizedType
                        ? ((ParameterizedType) generic).getActualTypeArguments()[0] : Object.class;
                this.valueClass = arg instanceof Class ? (Class<?>) arg : Object.class;
            } else {
                this.valueClass = field.getType();
            }
        }
    }

    /** Reflection data of one message class, in tag order. */
    private static final class MessageInfo {
        final FieldInfo[] fields;
        final Map<Integer, FieldInfo> byTag = new HashMap<Integer, FieldInfo>();
        Constructor<?> builderCtor;

        MessageInfo(Class<?> cls) {
            List<FieldInfo> list = new ArrayList<FieldInfo>();
            for (Field f : cls.getDeclaredFields()) {
                ProtoField proto = f.getAnnotation(ProtoField.class);
                if (proto != null && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    FieldInfo info = new FieldInfo(proto, f);
                    list.add(info);
                    byTag.put(info.tag, info);
                }
            }
            fields = list.toArray(new FieldInfo[0]);
            Arrays.sort(fields, new Comparator<FieldInfo>() {
                @Override
                public int compare(FieldInfo a, FieldInfo b) {
                    return a.tag < b.tag ? -1 : (a.tag == b.tag ? 0 : 1);
                }
            });
        }

        /** Builder data is looked up only when decoding, since only the decoder needs it. */
        synchronized void resolveBuilder(Class<?> cls) {
            if (builderCtor != null) {
                return;
            }
            Class<?> builderClass = null;
            for (Class<?> c : cls.getDeclaredClasses()) {
                if (Message.Builder.class.isAssignableFrom(c)) {
                    builderClass = c;
                }
            }
            if (builderClass == null) {
                throw new IllegalStateException("no Builder in " + cls.getName());
            }
            try {
                for (FieldInfo info : fields) {
                    Field bf = builderClass.getField(info.field.getName());
                    bf.setAccessible(true);
                    info.builderField = bf;
                }
                Constructor<?> ctor = builderClass.getDeclaredConstructor();
                ctor.setAccessible(true);
                builderCtor = ctor;
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException("Builder of " + cls.getName() + " lacks " + e.getMessage());
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException("Builder of " + cls.getName() + " lacks a no-arg constructor");
            }
        }
    }

    private static MessageInfo info(Class<?> cls) {
        MessageInfo info = CACHE.get(cls);
        if (info == null) {
            info = new MessageInfo(cls);
            CACHE.put(cls, info);
        }
        return info;
    }

    // ------------------------------------------------------------------ encoding

    static byte[] encode(Message message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (FieldInfo f : info(message.getClass()).fields) {
            Object value;
            try {
                value = f.field.get(message);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null) {
                continue;
            }
            if (!f.label.isRepeated()) {
                writeTag(out, f.tag, f.type.wireType);
                writeValue(out, f.type, value);
            } else if (f.label == Message.Label.PACKED && f.type.wireType != LENGTH_DELIMITED) {
                List<?> list = (List<?>) value;
                if (list.isEmpty()) {
                    continue;
                }
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                for (Object item : list) {
                    if (item != null) {
                        writeValue(packed, f.type, item);
                    }
                }
                writeTag(out, f.tag, LENGTH_DELIMITED);
                writeVarint(out, packed.size());
                out.write(packed.toByteArray(), 0, packed.size());
            } else {
                for (Object item : (List<?>) value) {
                    if (item != null) {
                        writeTag(out, f.tag, f.type.wireType);
                        writeValue(out, f.type, item);
                    }
                }
            }
        }
        return out.toByteArray();
    }

    private static void writeTag(ByteArrayOutputStream out, int tag, int wireType) {
        writeVarint(out, ((long) tag << 3) | wireType);
    }

    private static void writeValue(ByteArrayOutputStream out, Message.Datatype type, Object value) {
        switch (type) {
            case INT32:
            case ENUM:
                writeVarint(out, ((Number) value).intValue()); // negative: sign-extended, 10 bytes
                break;
            case UINT32:
                writeVarint(out, ((Number) value).intValue() & 0xFFFFFFFFL);
                break;
            case SINT32: {
                int n = ((Number) value).intValue();
                writeVarint(out, ((n << 1) ^ (n >> 31)) & 0xFFFFFFFFL);
                break;
            }
            case INT64:
            case UINT64:
                writeVarint(out, ((Number) value).longValue());
                break;
            case SINT64: {
                long n = ((Number) value).longValue();
                writeVarint(out, (n << 1) ^ (n >> 63));
                break;
            }
            case BOOL:
                out.write(((Boolean) value) ? 1 : 0);
                break;
            case FIXED32:
            case SFIXED32:
                writeFixed32(out, ((Number) value).intValue());
                break;
            case FLOAT:
                writeFixed32(out, Float.floatToIntBits(((Number) value).floatValue()));
                break;
            case FIXED64:
            case SFIXED64:
                writeFixed64(out, ((Number) value).longValue());
                break;
            case DOUBLE:
                writeFixed64(out, Double.doubleToLongBits(((Number) value).doubleValue()));
                break;
            case STRING:
                writeBytes(out, ((String) value).getBytes(UTF_8));
                break;
            case BYTES:
                writeBytes(out, (byte[]) value);
                break;
            case MESSAGE:
                writeBytes(out, encode((Message) value));
                break;
            default:
                throw new IllegalArgumentException("unsupported type " + type);
        }
    }

    private static void writeVarint(ByteArrayOutputStream out, long v) {
        while ((v & ~0x7FL) != 0) {
            out.write((int) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
    }

    private static void writeFixed32(ByteArrayOutputStream out, int v) {
        for (int i = 0; i < 4; i++) {
            out.write((v >>> (8 * i)) & 0xFF);
        }
    }

    private static void writeFixed64(ByteArrayOutputStream out, long v) {
        for (int i = 0; i < 8; i++) {
            out.write((int) (v >>> (8 * i)) & 0xFF);
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeVarint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    // ------------------------------------------------------------------ decoding

    /** Cursor over {@code buf[pos, limit)}. */
    private static final class Reader {
        final byte[] buf;
        int pos;
        final int limit;

        Reader(byte[] buf, int pos, int limit) {
            this.buf = buf;
            this.pos = pos;
            this.limit = limit;
        }

        int readByte() throws IOException {
            if (pos >= limit) {
                throw new EOFException("truncated message");
            }
            return buf[pos++] & 0xFF;
        }

        long readVarint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                int b = readByte();
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IOException("malformed varint");
        }

        long readFixed(int size) throws IOException {
            long result = 0;
            for (int i = 0; i < size; i++) {
                result |= (long) readByte() << (8 * i);
            }
            return result;
        }

        /** Reads a length prefix and returns the end offset of the delimited bytes. */
        int readLengthEnd() throws IOException {
            long len = readVarint();
            if (len < 0 || len > limit - pos) {
                throw new EOFException("truncated message");
            }
            return pos + (int) len;
        }

        void skip(int wireType) throws IOException {
            switch (wireType) {
                case VARINT:
                    readVarint();
                    break;
                case FIXED64:
                    readFixed(8);
                    break;
                case LENGTH_DELIMITED:
                    pos = readLengthEnd();
                    break;
                case FIXED32:
                    readFixed(4);
                    break;
                default:
                    throw new IOException("unsupported wire type " + wireType);
            }
        }
    }

    static <M extends Message> M decode(Class<M> cls, byte[] buf, int off, int len) throws IOException {
        MessageInfo info = info(cls);
        info.resolveBuilder(cls);
        Reader in = new Reader(buf, off, off + len);
        Map<FieldInfo, Object> values = new HashMap<FieldInfo, Object>();
        while (in.pos < in.limit) {
            long key = in.readVarint();
            int tag = (int) (key >>> 3);
            int wireType = (int) (key & 7);
            FieldInfo f = info.byTag.get(tag);
            if (f == null) {
                // A tag the class does not declare is skipped and its value dropped, so encode
                // never writes it again; Wire's own runtime keeps such values on the message as
                // unknown fields.
                in.skip(wireType);
            } else if (f.label.isRepeated() && wireType == LENGTH_DELIMITED
                    && f.type.wireType != LENGTH_DELIMITED) {
                int end = in.readLengthEnd();
                Reader packed = new Reader(buf, in.pos, end);
                while (packed.pos < end) {
                    addValue(values, f, readValue(packed, f));
                }
                in.pos = end;
            } else if (wireType != f.type.wireType) {
                in.skip(wireType);
            } else {
                addValue(values, f, readValue(in, f));
            }
        }
        try {
            Object builder = info.builderCtor.newInstance();
            for (Map.Entry<FieldInfo, Object> e : values.entrySet()) {
                e.getKey().builderField.set(builder, e.getValue());
            }
            return cls.cast(((Message.Builder<?>) builder).build(true));
        } catch (ReflectiveOperationException e) {
            throw new IOException("cannot build " + cls.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void addValue(Map<FieldInfo, Object> values, FieldInfo f, Object value) {
        if (!f.label.isRepeated()) {
            values.put(f, value);
            return;
        }
        List<Object> list = (List<Object>) values.get(f);
        if (list == null) {
            list = new ArrayList<Object>();
            values.put(f, list);
        }
        list.add(value);
    }

    private static Object readValue(Reader in, FieldInfo f) throws IOException {
        switch (f.type) {
            case INT32:
            case UINT32:
            case ENUM:
            case INT64:
            case UINT64:
                return integral(in.readVarint(), f.valueClass);
            case SINT32: {
                int n = (int) in.readVarint();
                return integral((n >>> 1) ^ -(n & 1), f.valueClass);
            }
            case SINT64: {
                long n = in.readVarint();
                return integral((n >>> 1) ^ -(n & 1), f.valueClass);
            }
            case BOOL:
                return in.readVarint() != 0;
            case FIXED32:
            case SFIXED32:
                return integral((int) in.readFixed(4), f.valueClass);
            case FIXED64:
            case SFIXED64:
                return integral(in.readFixed(8), f.valueClass);
            case FLOAT:
                return Float.intBitsToFloat((int) in.readFixed(4));
            case DOUBLE:
                return Double.longBitsToDouble(in.readFixed(8));
            case STRING: {
                int end = in.readLengthEnd();
                String s = new String(in.buf, in.pos, end - in.pos, UTF_8);
                in.pos = end;
                return s;
            }
            case BYTES: {
                int end = in.readLengthEnd();
                byte[] b = Arrays.copyOfRange(in.buf, in.pos, end);
                in.pos = end;
                return b;
            }
            case MESSAGE: {
                int end = in.readLengthEnd();
                Object m = decode(f.valueClass.asSubclass(Message.class), in.buf, in.pos, end - in.pos);
                in.pos = end;
                return m;
            }
            default:
                throw new IOException("unsupported type " + f.type);
        }
    }

    /** Boxes an integral wire value as the Java type the field declares (Long, else Integer). */
    private static Object integral(long v, Class<?> target) {
        if (target == Long.class || target == long.class) {
            return v;
        }
        return (int) v;
    }
}
