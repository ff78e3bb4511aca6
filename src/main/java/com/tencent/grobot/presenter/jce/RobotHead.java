/*
 * Trace header with an id string and a level string at JCE tags 1 and 2. Null fields are not
 * written, and both tags are optional on reading, so a missing tag leaves its field null.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RobotHead extends JceStruct {
	public RobotHead() {
	}

	public RobotHead(String trace_id, String trace_level) {
		this.trace_id = trace_id;
		this.trace_level = trace_level;
	}

	public String trace_id = "";
	public String trace_level = "";

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != trace_id) {
			_os.write(trace_id, 1);
		}
		if (null != trace_level) {
			_os.write(trace_level, 2);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		trace_id = _is.readString(1, false);
		trace_level = _is.readString(2, false);
	}
}
