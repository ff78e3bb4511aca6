/*
 * Ticket struct with seven fields at tags 1 to 7: five strings followed by the integers enc and
 * logintype. writeTo writes every field in tag order, and readFrom reads every tag as required, so
 * encoded data must contain all seven.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 新版MSDK后贴
 * 
 */
public final class MsdkBackstageTicket extends JceStruct {

    public String accesstoken = "";

    public String appid = "";

    public String openid = "";

    /**
     * The timestamp is a String here, unlike the long timestamp in ITopTicket. Changing its Java
     * type would change the encoded wire type.
     */
    public String timestamp = "";

    public String sig = "";

    public int enc = 0;

    public int logintype = 0;

    public MsdkBackstageTicket() {
    }

    public MsdkBackstageTicket(String accesstoken, String appid, String openid, String timestamp, String sig, int enc, int logintype) {
        this.accesstoken = accesstoken;
        this.appid = appid;
        this.openid = openid;
        this.timestamp = timestamp;
        this.sig = sig;
        this.enc = enc;
        this.logintype = logintype;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(accesstoken, 1);
        _os.write(appid, 2);
        _os.write(openid, 3);
        _os.write(timestamp, 4);
        _os.write(sig, 5);
        _os.write(enc, 6);
        _os.write(logintype, 7);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.accesstoken = _is.readString(1, true);
        this.appid = _is.readString(2, true);
        this.openid = _is.readString(3, true);
        this.timestamp = _is.readString(4, true);
        this.sig = _is.readString(5, true);
        // The current int value acts as the prototype that selects integer decoding, and the cast
        // narrows the returned value.
        this.enc = (int)_is.read(enc, 6, true);
        this.logintype = (int)_is.read(logintype, 7, true);
    }

}
