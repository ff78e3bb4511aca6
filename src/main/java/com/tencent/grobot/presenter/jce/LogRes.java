/*
 * Reply struct for a report, holding a single string ret at tag 1. The field is required on read,
 * and readFrom replaces the empty-string default with the decoded value.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * [unlogin][直播助手] 数据上报 应答包
 * 
 */
public final class LogRes extends JceStruct {

    public String ret = "";

    public LogRes() {
    }

    public LogRes(String ret) {
        this.ret = ret;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 1);
        
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.ret = _is.readString(1, true);
    }

}
