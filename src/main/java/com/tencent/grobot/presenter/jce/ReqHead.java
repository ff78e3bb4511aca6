/*
 * Request header bundling a sequence number, guid, nested login Ticket, client IP, encoding type,
 * device info and version at JCE tags 1 to 7. writeTo emits the tags in ascending order and skips
 * any null reference field. readFrom requires only the sequence number at tag 1, so every other
 * tag may be absent.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReqHead extends JceStruct
{
    public ReqHead()
    {
    }

    public ReqHead(int seq, String guid, Ticket ticket, String clientIp, byte encodingType, String deviceInfo, String version)
    {
        this.seq = seq;
        this.guid = guid;
        this.ticket = ticket;
        this.clientIp = clientIp;
        this.encodingType = encodingType;
        this.deviceInfo = deviceInfo;
        this.version = version;
    }

    public int seq = 0;
    public String guid = "";
    public Ticket ticket = null;
    public String clientIp = "";
    public byte encodingType = 0;
    public String deviceInfo = "";
    public String version = "";

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(seq, 1);
        if (null != guid)
        {
            _os.write(guid, 2);
        }
        if (null != ticket)
        {
            // The ticket is written as a nested struct through its own writeTo.
            _os.write(ticket, 3);
        }
        if (null != clientIp)
        {
            _os.write(clientIp, 4);
        }
        _os.write(encodingType, 5);
        if (null != deviceInfo)
        {
            _os.write(deviceInfo, 6);
        }
        if (null != version)
        {
            _os.write(version, 7);
        }
    }
    
    /**
     * Empty Ticket used only as a type template when decoding tag 3.
     */
    static Ticket cache_ticket = new Ticket();
    
    @Override
    public void readFrom(JceInputStream _is)
    {
       seq = _is.read(seq, 1, true);
       guid = _is.readString(2, false);
       ticket = (Ticket) _is.read(cache_ticket, 3, false);
       clientIp = _is.readString(4, false);
       // When tag 5 is absent, the current encodingType is kept, which is 0 for a new instance.
       encodingType = _is.read(encodingType, 5, false);
       deviceInfo = _is.readString(6, false);
       version = _is.readString(7, false);
    }
}
