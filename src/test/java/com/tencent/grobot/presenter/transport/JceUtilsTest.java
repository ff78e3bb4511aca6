/*
 * Tests JceUtils' conversions between JCE structs and bytes, and the Chain that wraps and unwraps
 * server packets. frame() builds a response the way the tests expect a server to: the PkgRspBody
 * is encoded and gzipped, placed in a PkgRsp with HEAD, and given a 12-byte header. The tests
 * cover round trips and the null results for null input or a struct with a null field. They also
 * cover the result codes that decodeProceed and encodeProceed give for a bad flag, an uncompressed
 * body, a failing head or body, and a null struct.
 */
package com.tencent.grobot.presenter.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.qq.taf.jce.JceStruct;
import com.tencent.grobot.GameTestBase;
import com.tencent.grobot.presenter.jce.LogParams;
import com.tencent.grobot.presenter.jce.LogReq;
import com.tencent.grobot.presenter.jce.LogRes;
import com.tencent.grobot.presenter.jce.PkgRsp;
import com.tencent.grobot.presenter.jce.PkgRspBody;
import com.tencent.grobot.presenter.jce.PkgRspHead;
import com.tencent.grobot.presenter.jce.RspBody;
import com.tencent.grobot.presenter.jce.RspHead;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class JceUtilsTest extends GameTestBase {

    /**
     * HEAD has seq 1 and compressType 1; with this head, a body that is not gzipped gives -203.
     */
    private static final PkgRspHead HEAD = new PkgRspHead(1, (byte) 1, "", "0".getBytes());

    private static byte[] frame(PkgRsp rsp) {
        byte[] packet = JceUtils.jceObj2Bytes(rsp);
        // The header is the 7-byte XIAOYUE flag, one byte of value 1 and the packet length as a
        // 4-byte big-endian int, so 7 + 1 + 4 = 12 bytes come before the packet.
        return ByteBuffer.allocate(12 + packet.length).put("XIAOYUE".getBytes()).put((byte) 1)
                .putInt(packet.length).put(packet).array();
    }

    private static byte[] frame(RspHead head, RspBody... bodies) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream before out is read, and closing writes the
        // gzip trailer; reading earlier would give a truncated body.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(JceUtils.jceObj2Bytes(new PkgRspBody(head, new ArrayList<>(Arrays.asList(bodies)))));
        }
        return frame(new PkgRsp(HEAD, out.toByteArray()));
    }

    @Test
    public void roundTrips() {
        // é checks that non-ASCII text survives the string encoding; the second entry's null
        // extension must come back null.
        ArrayList<LogParams> log = new ArrayList<>(Arrays.asList(new LogParams(1, 2, "c", "é"), new LogParams(3, 4, "d", null)));
        LogReq req = JceUtils.bytes2JceObj(JceUtils.jceObj2Bytes(new LogReq("cert", log)), LogReq.class);
        assertEquals("cert", req.certificate);
        assertEquals(2, req.log.size());
        assertEquals("é", req.log.get(0).extension);
        assertEquals(3, req.log.get(1).moduleId);
        assertEquals(4, req.log.get(1).clickId);
        assertEquals("d", req.log.get(1).content);
        assertNull(req.log.get(1).extension);

        // The clone is a new object with equal fields.
        PkgRspHead copy = JceUtils.cloneJceObj(HEAD, PkgRspHead.class);
        assertNotSame(HEAD, copy);
        assertEquals(1, copy.seq);
        assertEquals(1, copy.compressType);
        assertArrayEquals("0".getBytes(), copy.checkSum);

        List<? extends JceStruct> list = JceUtils.bytes2JceList(JceUtils.jceListObj2Bytes(log), LogParams.class);
        assertEquals(2, list.size());
        assertEquals("c", ((LogParams) list.get(0)).content);
        assertEquals(4, ((LogParams) list.get(1)).clickId);
    }

    @Test
    public void missingOrNullGivesNull() {
        // A LogReq without its list and a PkgRspHead without its checkSum fail to decode, and
        // JceUtils returns null rather than throwing; cloning a LogRes with a null field behaves
        // the same way.
        assertNull(JceUtils.bytes2JceObj(JceUtils.jceObj2Bytes(new LogReq("cert", null)), LogReq.class));
        assertNull(JceUtils.bytes2JceObj(JceUtils.jceObj2Bytes(new PkgRspHead(1, (byte) 1, "", null)), PkgRspHead.class));
        assertNull(JceUtils.cloneJceObj(new LogRes(null), LogRes.class));
        assertNull(JceUtils.bytes2JceObj(null, LogReq.class));
        assertNull(JceUtils.cloneJceObj(null, LogReq.class));
        assertNull(JceUtils.bytes2JceList(null, LogParams.class));
        assertNull(JceUtils.jceObj2Bytes(null));
        assertNull(JceUtils.jceListObj2Bytes(null));
    }

    @Test
    public void chainDecodeRules() throws Exception {
        Chain chain = new Chain();
        byte[] logRes = JceUtils.jceObj2Bytes(new LogRes("ok"));
        // A good response gives result 0 and, as outContext, a list holding each body's raw
        // payload bytes.
        OutContext ok = chain.decodeProceed(frame(new RspHead(1, 0, "g-1"), new RspBody(1, 0, "", logRes)));
        assertEquals(0, ok.result);
        assertArrayEquals(logRes, (byte[]) ((List<?>) ok.outContext).get(0));

        byte[] noFlag = frame(new RspHead(1, 0, "g-1"));
        // Changing the first flag byte makes the frame unrecognised, giving -204, the same code as
        // the empty array below.
        noFlag[0] = 'x';
        assertEquals(-204, chain.decodeProceed(noFlag).result);
        assertEquals(-203, chain.decodeProceed(frame(new PkgRsp(HEAD, "plain".getBytes()))).result);
        // A non-zero head result, here 7, is passed through unchanged.
        assertEquals(7, chain.decodeProceed(frame(new RspHead(1, 7, ""), new RspBody(1, 0, "", logRes))).result);

        // One failing body among good ones fails the whole answer with that body's result, 5, and
        // no output.
        OutContext failed = chain.decodeProceed(frame(new RspHead(1, 0, "g-1"),
                new RspBody(1, 0, "", logRes), new RspBody(2, 5, "bad", logRes)));
        assertEquals(5, failed.result);
        assertNull(failed.outContext);

        assertEquals(-204, chain.decodeProceed(new byte[0]).result);

        List<JceStruct> withNull = new ArrayList<>(Arrays.asList(new LogRes("ok"), null));
        // A null struct in the request list cannot be encoded and gives -101.
        assertEquals(-101, chain.encodeProceed(1, withNull).result);
        // Before any game parameters the request still encodes.
        newProcess();
        assertEquals(0, chain.encodeProceed(1, new ArrayList<>(Arrays.asList(new LogRes("ok")))).result);
    }
}
