/*
 * Response packet header with a sequence number, a compression type, a dictionary version and
 * checksum bytes, serialized to JCE tags 1 to 4 in that order. On reading, only the dictionary
 * version at tag 3 is optional.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PkgRspHead extends JceStruct {
    public PkgRspHead() {
    }

    public PkgRspHead(int seq, byte compressType, String dictVersion, byte[] checkSum) {
        this.seq = seq;
        this.compressType = compressType;
        this.dictVersion = dictVersion;
        this.checkSum = checkSum;
    }

    public int seq = 0;
    public byte compressType = 0;
    public String dictVersion = "";
    public byte[] checkSum = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(seq, 1);
        _os.write(compressType, 2);
        // Only the string field is null-guarded, matching the optional read of tag 3.
        if (null != dictVersion) {
            _os.write(dictVersion, 3);
        }
        _os.write(checkSum, 4);
    }

    /**
     * One-byte template telling read to decode tag 4 as a byte array.
     */
    static byte[] cache_checkSum = new byte[1];
    static {
        cache_checkSum[0] = 0;
    }
    @Override
    public void readFrom(JceInputStream _is) {
        seq = _is.read(seq, 1, true);
        compressType = _is.read(compressType, 2, true);
        dictVersion = _is.readString(3, false);
        checkSum = (byte[]) _is.read(cache_checkSum, 4, true);
    }

}
