/*
 * Carries a ticket of nine fields as a JCE struct. writeTo serializes the fields under tags 1 to 9
 * in declaration order, and readFrom reads each tag back as required. The tag numbers are the wire
 * contract, so a peer must use the same tag for each field, and renumbering a tag changes how
 * encoded data is matched up.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ITopTicket extends JceStruct {

    public int os = 0;

    public String appId = "";

    public String itopGamId = "";

    public int channelId = 0;

    public long timestamp = 0;

    public String sig = "";

    public String openId = "";

    public String token = "";

    public int source = 0;

    public ITopTicket() {
    }

    public ITopTicket(int os, String appId, String itopGamId, int channelId, long timestamp, String sig, String openId, String token, int source) {
        this.os = os;
        this.appId = appId;
        this.itopGamId = itopGamId;
        this.channelId = channelId;
        this.timestamp = timestamp;
        this.sig = sig;
        this.openId = openId;
        this.token = token;
        this.source = source;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(os, 1);
        _os.write(appId, 2);
        _os.write(itopGamId, 3);
        _os.write(channelId, 4);
        // The timestamp is a long at tag 5, while the ticket structs of the Msdk family carry
        // their timestamp as a String.
        _os.write(timestamp, 5);
        _os.write(sig, 6);
        _os.write(openId, 7);
        _os.write(token, 8);
        _os.write(source, 9);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes the current field value as the prototype that selects the wire type,
        // and the cast narrows the result back to the field type. The true flag marks every tag as
        // required.
        os = (int) _is.read(os, 1, true);
        appId = _is.readString(2, true);
        itopGamId = _is.readString(3, true);
        channelId = (int) _is.read(channelId, 4, true);
        timestamp = (long) _is.read(timestamp, 5, true);
        sig = _is.readString(6, true);
        openId = _is.readString(7, true);
        token = _is.readString(8, true);
        source = (int) _is.read(source, 9, true);
    }
}
