/*
 * Login ticket pairing a uin string with an skey string, both written without null checks at JCE
 * tags 1 and 2 and both required when read back.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QQTicket extends JceStruct
{
    public QQTicket()
    {
    }

    public QQTicket(String uin, String skey)
    {
        this.uin = uin;
        this.skey = skey;
    }

    public String uin = "";
    public String skey = "";

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(uin, 1);
        _os.write(skey, 2);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
       uin = _is.readString(1, true);
       skey = _is.readString(2, true);
    }
}
