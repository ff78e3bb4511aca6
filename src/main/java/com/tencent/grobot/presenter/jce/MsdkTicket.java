/*
 * Ticket struct with eight string fields. Tags 1 to 5, msdkEncodeParam through openid, are always
 * written and required on read. Tags 6 to 8, which are enc, algorithm and version, are optional.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 新版msdk贴
 * 
 */
public final class MsdkTicket extends JceStruct {

    public String msdkEncodeParam = "";

    public String timestamp = "";

    public String sig = "";

    public String appid = "";

    public String openid = "";

    /**
     * The enc field is a String here, whereas in MsdkBackstageTicket it is an int. The two ticket
     * types are therefore not interchangeable on the wire.
     */
    public String enc = "";

    public String algorithm = "";

    public String version = "";

    public MsdkTicket() {
    }

    public MsdkTicket(String msdkEncodeParam, String timestamp, String sig, String appid, String openid, String enc, String algorithm, String version) {
        this.msdkEncodeParam = msdkEncodeParam;
        this.timestamp = timestamp;
        this.sig = sig;
        this.appid = appid;
        this.openid = openid;
        this.enc = enc;
        this.algorithm = algorithm;
        this.version = version;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(msdkEncodeParam, 1);
        _os.write(timestamp, 2);
        _os.write(sig, 3);
        _os.write(appid, 4);
        _os.write(openid, 5);
        // The optional tags are written only when non-null, matching the required=false reads in
        // readFrom. A ticket built with null enc, algorithm or version therefore still encodes,
        // and it decodes without those tags.
        if (null != enc) {
        _os.write(enc, 6);
        }
        if (null != algorithm) {
        _os.write(algorithm, 7);
        }
        if (null != version) {
        _os.write(version, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // readFrom assigns all eight fields from the stream, including the optional ones, so
        // values set before the call are replaced.
        this.msdkEncodeParam = _is.readString(1, true);
        this.timestamp = _is.readString(2, true);
        this.sig = _is.readString(3, true);
        this.appid = _is.readString(4, true);
        this.openid = _is.readString(5, true);
        this.enc = _is.readString(6, false);
        this.algorithm = _is.readString(7, false);
        this.version = _is.readString(8, false);
    }

}
