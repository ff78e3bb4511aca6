// Stand-in for the outside struct codec's decode error (a required tag is absent or the data is broken).
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {

    public JceDecodeException(String message) {
        super(message);
    }
}
