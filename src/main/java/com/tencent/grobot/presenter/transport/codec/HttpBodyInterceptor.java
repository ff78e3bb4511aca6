/*
 * Outermost step. Encoding frames the serialized PkgReq behind a fixed header. Decoding checks the
 * header's flag before parsing the rest as a PkgRsp.
 */
package com.tencent.grobot.presenter.transport.codec;

import com.tencent.grobot.presenter.PresenterCode;
import com.tencent.grobot.presenter.jce.PkgReq;
import com.tencent.grobot.presenter.jce.PkgRsp;
import com.tencent.grobot.presenter.transport.JceUtils;
import com.tencent.grobot.presenter.transport.OutContext;

import java.nio.ByteBuffer;

public class HttpBodyInterceptor implements IInterceptor {

    public static String ProtocolFlag = "XIAOYUE";
    public static byte ProtocolVer = 0x01;


    @Override
    public OutContext encoderProcess(int seq, Object inContext) {
        if (inContext == null || !(inContext instanceof PkgReq)){
            return null;
        }
        byte [] reqData = JceUtils.jceObj2Bytes((PkgReq)inContext);
        byte[] pFlag = ProtocolFlag.getBytes();
        // The header is the flag, one version byte and a 4-byte length. With the 7-byte flag and a
        // 100-byte PkgReq, data is 112 bytes, and bytes 8 to 11 hold 00 00 00 64 because
        // ByteBuffer writes big-endian.
        byte [] data = new byte[pFlag.length + reqData.length + 5];
        System.arraycopy(pFlag, 0, data, 0, pFlag.length);
        data[pFlag.length] = ProtocolVer;
        byte[] head = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).putInt(reqData.length).array();
        System.arraycopy(head, 0, data, pFlag.length + 1, 4);
        System.arraycopy(reqData, 0, data, pFlag.length + 5, reqData.length);
        return new OutContext(0, data);
    }

    @Override
    public OutContext decoderProcess(Object inContext) {
        if (inContext == null)
            return null;
        // A non-byte[] input throws ClassCastException, which Chain.decodeProceed turns into a
        // null result.
        byte[] pkgRspData =  skipAndCheck((byte[])inContext);

        if (pkgRspData != null) {
            PkgRsp pkgRsp = JceUtils.bytes2JceObj(pkgRspData, PkgRsp.class);
            if (pkgRsp != null)
                return new OutContext(0, pkgRsp);
        }
        // -204 covers a flag mismatch, a reply too short for its header and an unreadable PkgRsp.
        return new OutContext(PresenterCode.Code_Decoder_Http_Error, null);
    }

    private byte[] skipAndCheck(byte[] data){
        byte[] pre = ProtocolFlag.getBytes();
        // Compares only as many bytes as both arrays hold. So a 5-byte reply equal to the start of
        // the flag passes here and is rejected by the length check below.
        for(int i = 0; i < pre.length && i < data.length; ++i){
            if (pre[i] != data[i]){
                return null;
            }
        }
        // The version byte and the length field are skipped, not read. Everything after the
        // 12-byte header is taken as the PkgRsp.
        int preLen = ProtocolFlag.getBytes().length + 5;
        if (data.length < preLen) {
            return null;
        }
        byte[] rsp = new byte[data.length - preLen];
        System.arraycopy(data, preLen, rsp, 0 ,data.length - preLen);
        return rsp;
    }
}
