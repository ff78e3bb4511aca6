/*
 * Wraps the ReqBody list in a PkgReqBody with a request head. On the way back it checks the reply
 * head before passing the body on. The head carries the seq, a device description, the GUID, the
 * version and a login ticket. The ticket's signature is an MD5 over the ticket fields plus a key
 * from the game parameters. The guid from a successful reply head is handed to
 * DeviceUtils.setGUID.
 */
package com.tencent.grobot.presenter.transport.codec;

import com.tencent.grobot.DeviceUtils;
import com.tencent.grobot.GRobotApplication;
import com.tencent.grobot.GameParameters;
import com.tencent.grobot.common.FuncUtils;
import com.tencent.grobot.presenter.PresenterCode;
import com.tencent.grobot.presenter.jce.ITopTicket;
import com.tencent.grobot.presenter.jce.PkgReqBody;
import com.tencent.grobot.presenter.jce.PkgRspBody;
import com.tencent.grobot.presenter.jce.ReqBody;
import com.tencent.grobot.presenter.jce.ReqHead;
import com.tencent.grobot.presenter.jce.RspHead;
import com.tencent.grobot.presenter.jce.Ticket;
import com.tencent.grobot.presenter.transport.JceUtils;
import com.tencent.grobot.presenter.transport.OutContext;

import java.util.ArrayList;

public class EncryptBodyInterceptor implements IInterceptor {

    @Override
    public OutContext encoderProcess(int seq, Object inContext) {
        if(inContext == null)
            return null;
        // The cast to ArrayList holds because BusinessBodyInterceptor builds an ArrayList.
        ArrayList<ReqBody> data = (ArrayList<ReqBody>)inContext;
        PkgReqBody pkgReqBody = new PkgReqBody();
        ReqHead reqHead = buildReqHead(seq);
        pkgReqBody.head = reqHead;

        pkgReqBody.body = data;
        return new OutContext(0, pkgReqBody);
    }

    @Override
    public OutContext decoderProcess(Object inContext) {
        if (inContext == null || !(inContext instanceof PkgRspBody)){
            return null;
        }
        PkgRspBody pkgRspBody = (PkgRspBody)inContext;
        RspHead rspHead = pkgRspBody.head;
        // A missing head fails with Code_Decoder_PkgRspBody_Error. A nonzero iRet is returned as
        // the step's code, so the chain reports it as the failure.
        if (rspHead == null || rspHead.iRet != 0){
            return new OutContext(rspHead == null ? PresenterCode.Code_Decoder_PkgRspBody_Error : rspHead.iRet, pkgRspBody.body);
        }
        DeviceUtils.setGUID(rspHead.guid);
        return new OutContext(0, pkgRspBody.body);
    }

    public ReqHead buildReqHead(int seq){
        ReqHead reqHead = new ReqHead();
        reqHead.seq = seq;
        reqHead.ticket = getTicket();
        reqHead.encodingType = 0;
        // Format: Android_<system version>_<verName>_(<brand>_<model>).
        reqHead.deviceInfo = "Android_" + DeviceUtils.getSystemVersion() + "_" + DeviceUtils.verName + "_("
                    + DeviceUtils.getDeviceBrand() +"_" + DeviceUtils.getSystemModel() + ")";
        reqHead.guid = DeviceUtils.getGUID();
        reqHead.version = DeviceUtils.verName;
        return reqHead;
    }

    private Ticket getTicket(){
        ITopTicket iTopTicket = new ITopTicket();
        GameParameters gameParameters = GRobotApplication.getInstance().getGameParam();
        // Without game parameters, the ticket is still sent, holding an ITopTicket with none of
        // these fields set.
        if (gameParameters != null){
            iTopTicket.appId = gameParameters.appid;
            iTopTicket.os = 4;
            iTopTicket.openId = gameParameters.itopOpenId;
            iTopTicket.token = gameParameters.itopToken;
            // Seconds, not milliseconds. The same value goes into the signed string, so the two
            // must stay equal.
            iTopTicket.timestamp = System.currentTimeMillis() / 1000;
            iTopTicket.source = 0;
            iTopTicket.channelId = gameParameters.itopChannelId;
            iTopTicket.itopGamId = String.valueOf(gameParameters.itopGameId);

            // The signed string repeats os=4 and source=0, which must match the fields set above.
            // It ends with the JSON of openid and token, followed by the sig key.
            String sigString = "/v2/auth/verify_login?channelid="
                    + gameParameters.itopChannelId + "&gameid=" +gameParameters.itopGameId + "&os=4&source=0&ts="
                    + iTopTicket.timestamp + "{\"openid\":\"" + gameParameters.itopOpenId+"\",\"token\":\""
                    + gameParameters.itopToken + "\"}" + gameParameters.itopSigKey;

            iTopTicket.sig = FuncUtils.getStringMD5(sigString);
        }
        Ticket ticket = new Ticket();
        ticket.loginType = 6;
        ticket.ticket = JceUtils.jceObj2Bytes(iTopTicket);
        return ticket;
    }

}
