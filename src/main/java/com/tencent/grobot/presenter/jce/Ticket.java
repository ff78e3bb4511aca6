/*
 * Login ticket holding a login-type byte and the raw ticket bytes at JCE tags 1 and 2. The type is
 * required on reading, and the bytes are optional and written only when non-null.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Ticket extends JceStruct
{
    public Ticket()
    {
    }

    public Ticket(byte loginType, byte[] ticket)
    {
        this.loginType = loginType;
        this.ticket = ticket;
    }

    public byte loginType = 0;
    public byte[] ticket = null;

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(loginType, 1);
        if (null != ticket)
        {
            _os.write(ticket, 2);
        }
    }
    
    /**
     * One-byte template so read decodes tag 2 as a byte array.
     */
    static byte[] cache_ticket = new byte[1];
    
    static {
        cache_ticket[0] = 0;
    }
    @Override
    public void readFrom(JceInputStream _is)
    {
       loginType = _is.read(loginType, 1, true);
       ticket = (byte[]) _is.read(cache_ticket, 2, false);
    }
}
