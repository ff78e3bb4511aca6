/*
 * Carries a response head plus a list of response bodies, written and read as JCE tags 1 and 2,
 * and both tags are required when reading.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PkgRspBody extends JceStruct {
	public PkgRspBody() {
	}

	public PkgRspBody(RspHead head, ArrayList<RspBody> body) {
		this.head = head;
		this.body = body;
	}

	public RspHead head = null;
	public ArrayList<RspBody> body = null;

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(head, 1);
		_os.write(body, 2);
	}

	static RspHead cache_head = new RspHead();
    static ArrayList<RspBody>  cache_body = new ArrayList<RspBody>();

    static {
        // The single stub element tells read that the list decoded at tag 2 holds RspBody items.
        RspBody stub = new RspBody();
        cache_body.add(stub);
    }

	@Override
	public void readFrom(JceInputStream _is) {
		head = (RspHead) _is.read(cache_head, 1, true);
    	body = (ArrayList<RspBody>) _is.read(cache_body, 2, true);
	}
}
