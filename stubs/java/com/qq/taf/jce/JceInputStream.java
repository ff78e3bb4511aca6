// Stand-in for the outside struct codec's reader, for the format JceOutputStream writes. Fields are
// found by tag wherever they lie; a required absent tag throws, an optional one gives the default (null for objects).
package com.qq.taf.jce;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import static com.qq.taf.jce.JceOutputStream.*;

public class JceInputStream {

    private final ByteBuffer buf;
    private String encoding = "UTF-8";

    public JceInputStream(byte[] data) {
        buf = ByteBuffer.wrap(data);
    }

    public void setServerEncoding(String encoding) {
        this.encoding = encoding;
    }

    public byte read(byte def, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? def : (byte) number(type);
    }

    public int read(int def, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? def : (int) number(type);
    }

    public long read(long def, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? def : number(type);
    }

    public String readString(int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? null : (String) value(type, null);
    }

    /**
     * The prototype gives the kind to build: a byte[], a JceStruct (a new one of its class is
     * read) or a List (its first element is the prototype of each element).
     */
    public Object read(Object prototype, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? null : value(type, prototype);
    }

    /** Positions the buffer on the payload of the tag and returns its type, or -1 when absent. */
    private int find(int tag, boolean required) {
        // Every lookup in this stub rewinds to the start, so tags can be read in any order; the
        // library's reader only moves forward and expects fields to be read in increasing tag
        // order.
        try {
            buf.rewind();
            while (buf.hasRemaining()) {
                int t = buf.get() & 0xFF;
                int type = buf.get();
                if (t == tag) {
                    return type;
                }
                int size = type == BYTE ? 1 : type == INT ? 4 : type == LONG ? 8 : buf.getInt();
                buf.position(buf.position() + size);
            }
        } catch (BufferUnderflowException | IllegalArgumentException e) {
            throw new JceDecodeException("broken data before tag " + tag);
        }
        if (required) {
            throw new JceDecodeException("required tag " + tag + " is absent");
        }
        return -1;
    }

    private long number(int type) {
        try {
            switch (type) {
                case BYTE:
                    return buf.get();
                case INT:
                    return buf.getInt();
                case LONG:
                    return buf.getLong();
                default:
                    throw new JceDecodeException("type " + type + " is not a number");
            }
        } catch (BufferUnderflowException e) {
            throw new JceDecodeException("number cut short");
        }
    }

    private Object value(int type, Object prototype) {
        if (type == BYTE || type == INT || type == LONG) {
            long n = number(type);
            return type == BYTE ? (Object) (byte) n : type == INT ? (Object) (int) n : (Object) n;
        }
        byte[] body;
        try {
            body = new byte[buf.getInt()];
            buf.get(body);
        } catch (BufferUnderflowException | NegativeArraySizeException e) {
            throw new JceDecodeException("field body cut short");
        }
        JceInputStream nested = new JceInputStream(body);
        nested.encoding = encoding;
        switch (type) {
            case STRING:
                return new String(body, Charset.forName(encoding));
            case BYTES:
                return body;
            case STRUCT:
                if (!(prototype instanceof JceStruct)) {
                    throw new JceDecodeException("no struct prototype");
                }
                JceStruct struct;
                try {
                    struct = (JceStruct) prototype.getClass().getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new JceDecodeException("cannot create " + prototype.getClass().getName());
                }
                struct.readFrom(nested);
                return struct;
            case LIST:
                Object element = prototype instanceof List && !((List<?>) prototype).isEmpty()
                        ? ((List<?>) prototype).get(0) : null;
                List<Object> list = new ArrayList<>();
                while (nested.buf.hasRemaining()) {
                    nested.buf.get();
                    list.add(nested.value(nested.buf.get(), element));
                }
                return list;
            default:
                throw new JceDecodeException("unknown type " + type);
        }
    }
}
