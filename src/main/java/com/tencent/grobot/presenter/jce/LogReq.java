/*
 * Request struct for a batch report: the certificate at tag 1 and the list of LogParams at tag 2.
 * Both are written unconditionally and are required on read.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 业务埋点log解析请求
 * 
 */
public final class LogReq extends JceStruct {
	
	/**
	 * 用户凭证
	 */
    public String 					certificate = "";
	
	/**
	 * 客户端业务埋点列表
	 */
    public ArrayList<LogParams> 	log = null;

    public LogReq() {
    }

    public LogReq(String certificate, ArrayList<LogParams> log) {
        this.certificate = certificate;
        this.log = log;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(certificate, 1);
        _os.write(log, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.certificate = _is.readString(1, true);
        this.log = (ArrayList<LogParams>)_is.read(cache_log, 2, true);
    }

    /**
     * A one-element prototype list built once in the static block. readFrom hands it to the
     * decoder so that tag 2 is read as a list of LogParams.
     */
    static ArrayList<LogParams> cache_log;
    static {
        cache_log = new ArrayList<LogParams>();
        LogParams x = new LogParams();
        cache_log.add(x);    }

}
