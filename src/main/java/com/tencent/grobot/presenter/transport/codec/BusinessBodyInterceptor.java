/*
 * Innermost step. Encoding turns each request struct into bytes inside its own ReqBody. Decoding
 * takes the list of RspBody and returns their business bodies in the same order.
 */
package com.tencent.grobot.presenter.transport.codec;

import com.qq.taf.jce.JceStruct;
import com.tencent.grobot.presenter.PresenterCode;
import com.tencent.grobot.presenter.jce.ReqBody;
import com.tencent.grobot.presenter.jce.RspBody;
import com.tencent.grobot.presenter.transport.JceUtils;
import com.tencent.grobot.presenter.transport.OutContext;

import java.util.ArrayList;
import java.util.List;

public class BusinessBodyInterceptor implements IInterceptor {

    @Override
    public OutContext encoderProcess(int seq, Object inContext) {
        if (inContext == null)
            return null;
        int errCode = 0;
        List<JceStruct> jceList = (List<JceStruct>) inContext;
        List<ReqBody> reqBodies = new ArrayList<ReqBody>();
        for(JceStruct struct:jceList){
            ReqBody reqBody = new ReqBody();
            reqBody.businessReqBody = JceUtils.jceObj2Bytes(struct);
            // A null struct gives null bytes. The error code set here stops the chain after this
            // step.
            if (reqBody.businessReqBody == null) {
                errCode = PresenterCode.Code_Encoder_Body_Error;
                break;
            }
            reqBodies.add(reqBody);
        }
        return new OutContext(errCode, reqBodies);
    }

    @Override
    public OutContext decoderProcess(Object inContext) {
        if (inContext == null)
            return null;
        int errCode = 0;
        ArrayList<RspBody> rspBodies = (ArrayList<RspBody>) inContext;
        List<Object> result = new ArrayList<>();
        for (RspBody rspBody : rspBodies) {
            // The first nonzero errCode wins and drops all bodies: errCodes 0, 7, 0 give result 7
            // and a null list. An empty list succeeds with an empty result.
            if (rspBody.errCode != 0) {
                errCode = rspBody.errCode;
                break;
            }
            result.add(rspBody.businessRspBody);
        }
        if (errCode == 0) {
            return new OutContext(errCode, result);
        } else {
            return new OutContext(errCode, null);
        }
    }
}
