/*
 * Response header with a sequence number, return code and guid at JCE tags 1 to 3. The two ints
 * are required on reading, while the guid is written only when non-null and is read as optional.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RspHead extends JceStruct {
	public RspHead() {
	}

	public RspHead(int seq, int iRet, String guid) {
		this.seq = seq;
		this.iRet = iRet;
		this.guid = guid;
	}

	public int seq = 0;
	public int iRet = 0;
	public String guid = "";

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(seq, 1);
		_os.write(iRet, 2);
		if (null != guid) {
			_os.write(guid, 3);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		seq = _is.read(seq, 1, true);
		iRet = _is.read(iRet, 2, true);
		guid = _is.readString(3, false);
	}
}
