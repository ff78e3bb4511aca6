/*
 * Ticket pairing an openid string and a token string at JCE tags 1 and 2. Both are written with no
 * null check and both are required when read back, so a stream lacking either tag does not decode.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WXTicket extends JceStruct
{
    public WXTicket()
    {
    }

    public WXTicket(String openid, String token)
    {
        this.openid = openid;
        this.token = token;
    }

    public String openid = "";
    public String token = "";

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(openid, 1);
        _os.write(token, 2);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
       openid = _is.readString(1, true);
       token = _is.readString(2, true);
    }
}
