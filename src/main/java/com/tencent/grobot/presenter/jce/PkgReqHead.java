/*
 * Head of the request package: the sequence number seq at tag 1, compressType at tag 2, an
 * optional dictVersion string at tag 3 and a checkSum byte array at tag 4. Only dictVersion is
 * skipped when null and read as optional. The other three fields are required.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * JCE静态化包相关结构
 * 
 * 
 */
public final class PkgReqHead extends JceStruct {
    public int    seq          = 0;

    public byte   compressType = 0;

    public String dictVersion  = "";

    public byte[] checkSum     = null;

    public PkgReqHead() {
    }

    public PkgReqHead(int seq, byte compressType, String dictVersion, byte[] checkSum) {
        this.seq = seq;
        this.compressType = compressType;
        this.dictVersion = dictVersion;
        this.checkSum = checkSum;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(seq, 1);
        _os.write(compressType, 2);
        if (null != dictVersion)
        {
            _os.write(dictVersion, 3);
        }

        _os.write(checkSum, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.seq = (int) _is.read(seq, 1, true);
        // The byte-typed current value makes the decoder read tag 2 as a byte, and the cast
        // returns it to the field's byte type.
        this.compressType = (byte) _is.read(compressType, 2, true);
        this.dictVersion = _is.readString(3, false);
        this.checkSum = (byte[]) _is.read(cache_checkSum, 4, true);
    }

    /**
     * A one-byte prototype that readFrom passes to the decoder so that tag 4 is read as a byte
     * array.
     */
    static byte[] cache_checkSum;

    static {
        cache_checkSum = new byte[1];
        cache_checkSum[0] = (byte) 0;
    }

}
