// Stand-in for Flutter's StandardMessageCodec: a tagged binary encoding of null, booleans, numbers,
// strings, byte and number arrays, lists and maps. Subclasses add types by overriding writeValue
// and readValueOfType.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6, STRING = 7,
            BYTE_ARRAY = 8, INT_ARRAY = 9, LONG_ARRAY = 10, DOUBLE_ARRAY = 11, LIST = 12, MAP = 13;

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        writeValue(stream, message);
        ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
        buffer.put(stream.toByteArray());
        buffer.flip();
        return buffer;
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        message.order(ByteOrder.nativeOrder());
        Object value = readValue(message);
        if (message.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return value;
    }

    /**
     * Every size is written as four bytes here. Flutter's codec writes a size below 254 in one
     * byte and marks larger sizes with a 254 or 255 prefix, so the byte layouts of the two codecs
     * differ.
     */
    protected static void writeSize(ByteArrayOutputStream stream, int size) {
        writeBytes(stream, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(size).array());
    }

    private static void writeBytes(ByteArrayOutputStream stream, byte[] bytes) {
        stream.write(bytes, 0, bytes.length);
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value == null) {
            stream.write(NULL);
        } else if (value instanceof Boolean) {
            stream.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            stream.write(INT);
            writeBytes(stream, le(4).putInt(((Number) value).intValue()).array());
        } else if (value instanceof Long) {
            stream.write(LONG);
            writeBytes(stream, le(8).putLong((Long) value).array());
        } else if (value instanceof Float || value instanceof Double) {
            stream.write(DOUBLE);
            // No padding is written before a double or before a numeric array's elements.
            // Flutter's codec aligns them to their 4- or 8-byte width within the message.
            writeBytes(stream, le(8).putDouble(((Number) value).doubleValue()).array());
        } else if (value instanceof CharSequence) {
            stream.write(STRING);
            byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
            writeSize(stream, bytes.length);
            writeBytes(stream, bytes);
        } else if (value instanceof byte[]) {
            stream.write(BYTE_ARRAY);
            writeSize(stream, ((byte[]) value).length);
            writeBytes(stream, (byte[]) value);
        } else if (value instanceof int[]) {
            int[] array = (int[]) value;
            stream.write(INT_ARRAY);
            writeSize(stream, array.length);
            for (int v : array) writeBytes(stream, le(4).putInt(v).array());
        } else if (value instanceof long[]) {
            long[] array = (long[]) value;
            stream.write(LONG_ARRAY);
            writeSize(stream, array.length);
            for (long v : array) writeBytes(stream, le(8).putLong(v).array());
        } else if (value instanceof double[]) {
            double[] array = (double[]) value;
            stream.write(DOUBLE_ARRAY);
            writeSize(stream, array.length);
            for (double v : array) writeBytes(stream, le(8).putDouble(v).array());
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            stream.write(LIST);
            writeSize(stream, list.size());
            for (Object item : list) writeValue(stream, item);
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            stream.write(MAP);
            writeSize(stream, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(stream, entry.getKey());
                writeValue(stream, entry.getValue());
            }
        } else {
            // This throws for BigInteger and float arrays, which Flutter's codec encodes.
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    protected final Object readValue(ByteBuffer buffer) {
        if (!buffer.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return readValueOfType(buffer.get(), buffer);
    }

    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        buffer.order(ByteOrder.nativeOrder());
        switch (type) {
            case NULL: return null;
            case TRUE: return true;
            case FALSE: return false;
            case INT: return buffer.getInt();
            case LONG: return buffer.getLong();
            case DOUBLE: return buffer.getDouble();
            case STRING: {
                // Sizes are read back as a plain four-byte int, matching writeSize. Flutter's
                // codec reads them with a readSize helper that subclasses can also use.
                byte[] bytes = new byte[buffer.getInt()];
                buffer.get(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            }
            case BYTE_ARRAY: {
                byte[] bytes = new byte[buffer.getInt()];
                buffer.get(bytes);
                return bytes;
            }
            case INT_ARRAY: {
                int[] array = new int[buffer.getInt()];
                for (int i = 0; i < array.length; i++) array[i] = buffer.getInt();
                return array;
            }
            case LONG_ARRAY: {
                long[] array = new long[buffer.getInt()];
                for (int i = 0; i < array.length; i++) array[i] = buffer.getLong();
                return array;
            }
            case DOUBLE_ARRAY: {
                double[] array = new double[buffer.getInt()];
                for (int i = 0; i < array.length; i++) array[i] = buffer.getDouble();
                return array;
            }
            case LIST: {
                int size = buffer.getInt();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) list.add(readValue(buffer));
                return list;
            }
            case MAP: {
                int size = buffer.getInt();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) map.put(readValue(buffer), readValue(buffer));
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }
}
