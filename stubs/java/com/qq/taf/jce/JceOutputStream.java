// Stand-in for the outside struct codec's writer. Own format, one field = tag byte, type byte, payload:
// BYTE 1 byte, INT 4, LONG 8 (big-endian); STRING, BYTES, STRUCT, LIST = 4-byte length + body.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Collection;

public class JceOutputStream {

    static final int BYTE = 0, INT = 1, LONG = 2, STRING = 3, BYTES = 4, STRUCT = 5, LIST = 6;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private String encoding = "UTF-8";

    public void setServerEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void write(byte v, int tag) {
        head(tag, BYTE);
        number(v, 1);
    }

    /**
     * This stub always writes an int in 4 bytes and a long in 8; the library's writer uses the
     * smallest width that holds the value and writes zero as a type with no payload.
     */
    public void write(int v, int tag) {
        head(tag, INT);
        number(v, 4);
    }

    public void write(long v, int tag) {
        head(tag, LONG);
        number(v, 8);
    }

    /** Null objects are not written. */
    public void write(String v, int tag) {
        if (v != null) {
            body(tag, STRING, v.getBytes(Charset.forName(encoding)));
        }
    }

    public void write(byte[] v, int tag) {
        if (v != null) {
            body(tag, BYTES, v);
        }
    }

    public void write(JceStruct v, int tag) {
        if (v != null) {
            JceOutputStream nested = child();
            v.writeTo(nested);
            body(tag, STRUCT, nested.toByteArray());
        }
    }

    /** Each element is written as a field with tag 0. */
    public void write(Collection<?> v, int tag) {
        if (v != null) {
            JceOutputStream nested = child();
            for (Object e : v) {
                nested.writeObject(e);
            }
            body(tag, LIST, nested.toByteArray());
        }
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private void writeObject(Object e) {
        if (e instanceof Byte) {
            write((byte) (Byte) e, 0);
        } else if (e instanceof Integer) {
            write((int) (Integer) e, 0);
        } else if (e instanceof Long) {
            write((long) (Long) e, 0);
        } else if (e instanceof String) {
            write((String) e, 0);
        } else if (e instanceof byte[]) {
            write((byte[]) e, 0);
        } else if (e instanceof JceStruct) {
            write((JceStruct) e, 0);
        } else if (e instanceof Collection) {
            write((Collection<?>) e, 0);
        } else if (e != null) {
            throw new IllegalArgumentException("cannot write " + e.getClass().getName());
        }
    }

    private JceOutputStream child() {
        JceOutputStream nested = new JceOutputStream();
        nested.encoding = encoding;
        return nested;
    }

    private void head(int tag, int type) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("tag out of range: " + tag);
        }
        out.write(tag);
        out.write(type);
    }

    private void body(int tag, int type, byte[] data) {
        head(tag, type);
        number(data.length, 4);
        out.write(data, 0, data.length);
    }

    private void number(long v, int size) {
        for (int i = size - 1; i >= 0; i--) {
            out.write((int) (v >>> (8 * i)));
        }
    }
}
