/*
 * Pairs a response head struct with an opaque byte payload and converts both to and from JCE
 * tagged binary, with the head at tag 1 and the payload at tag 2.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PkgRsp extends JceStruct
{
    public PkgRsp()
    {
    }

    public PkgRsp(PkgRspHead pkgRspHead, byte[] rspEncData)
    {
        this.pkgRspHead = pkgRspHead;
        this.rspEncData = rspEncData;
    }

    public PkgRspHead pkgRspHead = null;
    public byte[] rspEncData = null;

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(pkgRspHead, 1);
        // A null payload writes no tag 2, which readFrom accepts because it reads tag 2 as
        // optional.
        if (null != rspEncData) {
            _os.write(rspEncData, 2);
        }
    }

    static PkgRspHead cache_pkgRspHead = new PkgRspHead();
    static byte[] cache_rspEncData = new byte[1];
    static {
        cache_rspEncData[0] = 0;
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
       // The static cache objects only tell the stream which type to decode for each tag; the
       // objects the stream returns are what get stored in the fields.
       pkgRspHead = (PkgRspHead) _is.read(cache_pkgRspHead, 1, true);
       rspEncData = (byte[]) _is.read(cache_rspEncData, 2, false);
    }
}
