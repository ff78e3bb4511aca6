/*
 * Sits between the body wrapper and the HTTP framing. Encoding serializes the PkgReqBody, gzips it
 * and puts it in a PkgReq with a header. Decoding gunzips the PkgRsp payload and parses it as a
 * PkgRspBody. Compression and parse failures come back as Code_Encoder_PkgReq_Error or
 * Code_Decoder_PkgRsp_Error.
 */
package com.tencent.grobot.presenter.transport.codec;

import com.qq.taf.jce.JceStruct;
import com.tencent.grobot.presenter.PresenterCode;
import com.tencent.grobot.presenter.jce.PkgReq;
import com.tencent.grobot.presenter.jce.PkgReqBody;
import com.tencent.grobot.presenter.jce.PkgReqHead;
import com.tencent.grobot.presenter.jce.PkgRsp;
import com.tencent.grobot.presenter.jce.PkgRspBody;
import com.tencent.grobot.presenter.transport.JceUtils;
import com.tencent.grobot.presenter.transport.OutContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class PkgInterceptor implements IInterceptor {

    public static byte GZIP_COMPRESS = 0x01;

    @Override
    public OutContext encoderProcess(int seq, Object inContext) {
        if (inContext == null || !(inContext instanceof  PkgReqBody)){
            return null;
        }
        PkgReq pkgReq = new PkgReq();
        pkgReq.pkgReqHead = buildHeader(seq);
        pkgReq.reqEncData = compressData((PkgReqBody)inContext);
        // compressData returns null only when gzip writing throws IOException. In that case the
        // chain stops with this code.
        int code =  pkgReq.reqEncData != null ? 0 : PresenterCode.Code_Encoder_PkgReq_Error;
        return new OutContext(code, pkgReq);
    }

    @Override
    public OutContext decoderProcess(Object inContext) {
        if (inContext == null || !(inContext instanceof PkgRsp)){
            return null;
        }
        byte[] pkgRspData = decompressData((PkgRsp) inContext);
        // A failed decompress gives null bytes, which bytes2JceObj turns into null. So a corrupt
        // gzip payload ends with Code_Decoder_PkgRsp_Error.
        PkgRspBody rspBody = JceUtils.bytes2JceObj(pkgRspData, PkgRspBody.class);
        return new OutContext(rspBody != null ? 0 : PresenterCode.Code_Decoder_PkgRsp_Error, rspBody);
    }

    private PkgReqHead buildHeader(int seq){
        PkgReqHead head = new PkgReqHead();
        head.seq = seq;
        head.dictVersion = "";
        // Every request declares gzip compression, matching what compressData does.
        head.checkSum = "0".getBytes();
        head.compressType = GZIP_COMPRESS;
        return head;
    }

    private byte[] compressData(JceStruct dataBody) {
        byte[] rawData = JceUtils.jceObj2Bytes(dataBody);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = null;
        try {
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(rawData);
            // close() must come before toByteArray because it writes the gzip trailer. Reading any
            // earlier would return an incomplete stream.
            gzipOutputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private byte[] decompressData(JceStruct dataBody) {
        if (dataBody != null && dataBody instanceof PkgRsp){
            byte[] rawData = ((PkgRsp)dataBody).rspEncData;

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // A null rspEncData makes this constructor throw NullPointerException. It is not
            // caught here but in Chain.decodeProceed, which gives a null result.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(rawData);
            GZIPInputStream gzipInputStream = null;
            try {
                gzipInputStream = new GZIPInputStream(byteArrayInputStream);

                byte[] buffer = new byte[256];
                int n;
                // Reads 256 bytes at a time until read returns -1 at the end of the stream.
                while ((n = gzipInputStream.read(buffer)) >= 0) {
                    byteArrayOutputStream.write(buffer, 0, n);
                }
                return byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                return null;
            }
        }else{
            return null;
        }
    }

}
