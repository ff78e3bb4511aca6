/*
 * Body package that pairs a ReqHead at tag 1 with a list of ReqBody at tag 2. Both are written
 * unconditionally and required on read.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PkgReqBody extends JceStruct {

    public ReqHead                  head = null;

    public ArrayList<ReqBody> body = null;

    public PkgReqBody() {
    }

    public PkgReqBody(ReqHead head, ArrayList<ReqBody> body) {
        this.head = head;
        this.body = body;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(head, 1);
        _os.write(body, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.head = (ReqHead) _is.read(cache_head, 1, true);
        this.body = (ArrayList<ReqBody>) _is.read(cache_body, 2, true);
    }

    /**
     * cache_head and the one-element list cache_body are static type prototypes, built once when
     * the class loads. readFrom passes them to the decoder for tags 1 and 2.
     */
    static ReqHead                  cache_head;

    static ArrayList<ReqBody> cache_body;

    static {
        cache_head = new ReqHead();

        cache_body = new ArrayList<ReqBody>();
        ReqBody x = new ReqBody();
        cache_body.add(x);
    }

}
