/*
 * Per-command response with a command id, error code, error message and optional business bytes at
 * JCE tags 1 to 4. The first three tags are required on reading.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RspBody extends JceStruct {
	public RspBody() {
	}

	public RspBody(int cmdId, int errCode, String errMsg,
			byte[] businessRspBody) {
		this.cmdId = cmdId;
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.businessRspBody = businessRspBody;
	}

	public int cmdId = 0;
	public int errCode = 0;
	public String errMsg = "";
	public byte[] businessRspBody = null;

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(cmdId, 1);
		_os.write(errCode, 2);
		_os.write(errMsg, 3);
		// Only the payload may be absent: a null payload writes no tag 4, and readFrom reads tag 4
		// as optional.
		if (null != businessRspBody) {
			_os.write(businessRspBody, 4);
		}
	}

	static byte[] cache_businessRspBody = new byte[1];

	static {
		cache_businessRspBody[0] = 0;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		cmdId = _is.read(cmdId, 1, true);
		errCode = _is.read(errCode, 2, true);
		errMsg = _is.readString(3, true);
		businessRspBody = (byte[]) _is.read(cache_businessRspBody, 4, false);
	}

}
