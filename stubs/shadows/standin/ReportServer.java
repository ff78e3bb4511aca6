/*
 * Stand-in for the report server behind ServerConfig's domains: a small HTTP server on 127.0.0.1
 * that reads the framed, gzip'd report request with the project's own structs, keeps the LogReq
 * entries it got, and answers each request body with a LogRes in a framed PkgRsp.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.grobot.presenter.jce.LogReq;
import com.tencent.grobot.presenter.jce.LogRes;
import com.tencent.grobot.presenter.jce.PkgReq;
import com.tencent.grobot.presenter.jce.PkgReqBody;
import com.tencent.grobot.presenter.jce.PkgRsp;
import com.tencent.grobot.presenter.jce.PkgRspBody;
import com.tencent.grobot.presenter.jce.PkgRspHead;
import com.tencent.grobot.presenter.jce.ReqBody;
import com.tencent.grobot.presenter.jce.RspBody;
import com.tencent.grobot.presenter.jce.RspHead;
import com.tencent.grobot.presenter.transport.JceUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ReportServer {

    /** Path of the LogReq interface. */
    static final String LOG_PATH = "/api/xiaoyue/helper/log";
    /** Frame: this flag, one version byte, a 4-byte big-endian length, then the packet. */
    static final byte[] FLAG = "XIAOYUE".getBytes(StandardCharsets.US_ASCII);
    static final byte VERSION = 0x01;
    static final byte GZIP = 0x01;

    private final HttpServer server;
    private final List<LogReq> received = new CopyOnWriteArrayList<>();

    private ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(LOG_PATH, this::handle);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ReportServer start() throws IOException {
        ReportServer reportServer = new ReportServer();
        reportServer.server.start();
        return reportServer;
    }

    /** "http://127.0.0.1:PORT", the value for the grobot.server.domain property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The LogReq entries received so far, in arrival order. */
    public List<LogReq> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            byte[] answer = answer(exchange.getRequestBody().readAllBytes());
            if (answer == null) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        } finally {
            exchange.close();
        }
    }

    /** Returns the framed answer, or null when the request is not a readable framed PkgReq. */
    private byte[] answer(byte[] data) {
        int headLen = FLAG.length + 5;
        if (data.length < headLen || !Arrays.equals(Arrays.copyOf(data, FLAG.length), FLAG)
                || data[FLAG.length] != VERSION) {
            return null;
        }
        int length = ByteBuffer.wrap(data, FLAG.length + 1, 4).getInt();
        if (length != data.length - headLen) {
            return null;
        }
        PkgReq pkgReq = JceUtils.bytes2JceObj(Arrays.copyOfRange(data, headLen, data.length), PkgReq.class);
        if (pkgReq == null || pkgReq.reqEncData == null) {
            return null;
        }
        PkgReqBody reqBody;
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(pkgReq.reqEncData))) {
            reqBody = JceUtils.bytes2JceObj(in.readAllBytes(), PkgReqBody.class);
        } catch (IOException e) {
            return null;
        }
        if (reqBody == null) {
            return null;
        }

        ArrayList<RspBody> bodies = new ArrayList<>();
        for (ReqBody body : reqBody.body) {
            LogReq logReq = JceUtils.bytes2JceObj(body.businessReqBody, LogReq.class);
            if (logReq == null) {
                bodies.add(new RspBody(body.cmdId, 1, "unreadable LogReq", null));
                continue;
            }
            received.add(logReq);
            bodies.add(new RspBody(body.cmdId, 0, "", JceUtils.jceObj2Bytes(new LogRes("ok"))));
        }
        // The client's guid is kept; a client without one is given a new one.
        String guid = reqBody.head.guid == null || reqBody.head.guid.isEmpty()
                ? UUID.randomUUID().toString() : reqBody.head.guid;
        PkgRspBody rspBody = new PkgRspBody(new RspHead(reqBody.head.seq, 0, guid), bodies);

        PkgRspHead rspHead = new PkgRspHead(pkgReq.pkgReqHead.seq, GZIP,
                pkgReq.pkgReqHead.dictVersion, pkgReq.pkgReqHead.checkSum);
        byte[] packet = JceUtils.jceObj2Bytes(new PkgRsp(rspHead, gzip(JceUtils.jceObj2Bytes(rspBody))));
        return ByteBuffer.allocate(headLen + packet.length)
                .put(FLAG).put(VERSION).putInt(packet.length).put(packet).array();
    }

    private static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
