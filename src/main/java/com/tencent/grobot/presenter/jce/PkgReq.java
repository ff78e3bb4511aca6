/*
 * Outer request package: a PkgReqHead at tag 1 and an optional encrypted byte payload, reqEncData,
 * at tag 2. The head is always written and required on read. The payload is written only when
 * non-null and is read as optional.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * JCE静态化
 * 
 * 
 */
public final class PkgReq extends JceStruct {
    public PkgReqHead pkgReqHead = null;

    public byte[] reqEncData = null;

    public PkgReq() {
    }

    public PkgReq(PkgReqHead pkgReqHead, byte[] reqEncData) {
        this.pkgReqHead = pkgReqHead;
        this.reqEncData = reqEncData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(pkgReqHead, 1);
        if (null != reqEncData)
        {
            _os.write(reqEncData, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.pkgReqHead = (PkgReqHead) _is.read(cache_pkgReqHead, 1, true);
        this.reqEncData = (byte[]) _is.read(cache_reqEncData, 2, false);
    }

    /**
     * These are static type prototypes for readFrom. cache_pkgReqHead tells the decoder that tag 1
     * is a PkgReqHead struct, and the one-byte cache_reqEncData tells it that tag 2 is a byte
     * array.
     */
    static PkgReqHead        cache_pkgReqHead;

    static byte[]            cache_reqEncData;
    static {
        cache_pkgReqHead = new PkgReqHead();

        cache_reqEncData = new byte[1];
        cache_reqEncData[0] = (byte) 0;
    }

}
