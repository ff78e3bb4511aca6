/*
 * Request body made of a command id and opaque business bytes, encoded at JCE tags 1 and 2. The
 * command id is required on reading and the bytes are optional.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReqBody extends JceStruct
{
    public ReqBody()
    {
    }

    public ReqBody(int cmdId, byte[] businessReqBody)
    {
        this.cmdId = cmdId;
        this.businessReqBody = businessReqBody;
    }

    public int cmdId = 0;
    public byte[] businessReqBody = null;

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(cmdId, 1);
        // Skipping a null payload keeps the output decodable, since readFrom reads tag 2 as
        // optional.
        if (null != businessReqBody)
        {
            _os.write(businessReqBody, 2);
        }
    }

    static byte[] cache_businessReqBody = new byte[1];
    
    static {
        cache_businessReqBody[0] = 0;
    }
    @Override
    public void readFrom(JceInputStream _is)
    {
       cmdId = _is.read(cmdId, 1, true);
       businessReqBody = (byte[]) _is.read(cache_businessReqBody, 2, false);
    }
}
