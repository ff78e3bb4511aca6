/*
 * Checks the two ways a usage event leaves the SDK. LogBridge.report turns a page's JSON report
 * into a snake_case record and hands it to the game through ShadowJNIManager. ReportEngine batches
 * events into a LogReq and sends it to a local ReportServer. Each test first calls open(PARAMS)
 * from GameTestBase, whose account values (open-1, qq, game 100) appear in the expected records.
 * The engine tests point the SDK at the server through the grobot.server.domain system property.
 * They then wait up to ten seconds on a queue that the engine's completion callback fills, because
 * the result arrives asynchronously.
 */
package com.tencent.grobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.grobot.presenter.business.engine.ReportEngine;
import com.tencent.grobot.presenter.jce.LogParams;
import com.tencent.grobot.presenter.jce.LogReq;
import com.tencent.grobot.ui.LogBridge;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.ReportServer;
import standin.ShadowJNIManager;

public class ReportTest extends GameTestBase {

    /**
     * The event is itself JSON text, and report() puts it into the outer message as a quoted
     * string value rather than a nested object.
     */
    private static final String EVENT = "{\"moduleId\":\"m1\",\"clickId\":\"c1\",\"content\":\"hi\",\"extension\":\"x\"}";

    private static String report(String event) throws Exception {
        // Wraps an event string with session id s-9, which comes back in the record as session_id.
        return new JSONObject().put("event", event).put("sessionId", "s-9").toString();
    }

    @Test
    public void logBridgeReportReachesGame() throws Exception {
        open(PARAMS);
        LogBridge.report(report(EVENT));

        // Each captured entry is a String[] of event name and JSON record. The camelCase event
        // keys come back in snake_case, and log_id, user_id, user_type and game_id come from the
        // account opened above, not from the event.
        assertEquals(1, ShadowJNIManager.reportedEvents.size());
        assertEquals("ReportBusinessLog", ShadowJNIManager.reportedEvents.get(0)[0]);
        JSONObject record = new JSONObject(ShadowJNIManager.reportedEvents.get(0)[1]);
        assertEquals("m1", record.getString("module_id"));
        assertEquals("c1", record.getString("click_id"));
        assertEquals("hi", record.getString("content"));
        assertEquals("x", record.getString("extension"));
        assertEquals("open-1", record.getString("log_id"));
        assertEquals("open-1", record.getString("user_id"));
        assertEquals("qq", record.getString("user_type"));
        assertEquals("100", record.getString("game_id"));
        assertEquals("s-9", record.getString("session_id"));
    }

    @Test
    public void reportRules() throws Exception {
        open(PARAMS);
        // None of these three reports reaches the game: an event that is not JSON, an event
        // without extension, and a report with no sessionId.
        LogBridge.report(report("not json"));
        LogBridge.report(report("{\"moduleId\":\"m1\",\"clickId\":\"c1\",\"content\":\"hi\"}"));
        LogBridge.report("{\"event\":" + JSONObject.quote(EVENT) + "}");
        assertTrue(ShadowJNIManager.reportedEvents.isEmpty());

        // ticket type 3 (no itopGameId) keeps the login type
        GRobotApplication.getInstance().init(page, "{\"gameId\":\"100\",\"itopOpenId\":\"open-1\",\"loginType\":1}");
        LogBridge.report(report(EVENT));
        // The list was still empty, so index 0 is the report sent after re-init; loginType 1 gives
        // user_type wx, where PARAMS gave qq.
        assertEquals("wx", new JSONObject(ShadowJNIManager.reportedEvents.get(0)[1]).getString("user_type"));
    }

    @Test
    public void reportEngineSendsToServer() throws Exception {
        open(PARAMS);
        ReportServer server = ReportServer.start();
        // Sends the SDK's requests to the local server; the finally block clears the property
        // again so later tests are not pointed at a stopped server.
        System.setProperty("grobot.server.domain", server.url());
        try {
            DeviceUtils.setGUID("");
            ReportEngine engine = new ReportEngine();
            BlockingQueue<int[]> finished = new LinkedBlockingQueue<>();
            // The callback gets the sequence number that reportActionInfo returned and a result
            // code, 0 on success; the queue carries it to the test.
            engine.register((seq, result) -> finished.add(new int[]{seq, result}));
            int seq = engine.reportActionInfo(Arrays.asList("{\"moduleId\":3,\"clickId\":4,\"extension\":\"e1\"}",
                    "{\"moduleId\":5,\"clickId\":6,\"extension\":\"e2\"}"), "cert");

            // poll gives null if no callback came within 10 seconds, which fails assertNotNull
            // instead of hanging the test.
            int[] done = finished.poll(10, TimeUnit.SECONDS);
            assertNotNull(done);
            assertEquals(seq, done[0]);
            assertEquals(0, done[1]);
            assertEquals(1, server.received().size());
            LogReq req = server.received().get(0);
            assertEquals("cert", req.certificate);
            // Both events travel in one request in list order. Numeric JSON values become the int
            // moduleId and clickId, and an event without content gets xiaoyue-sdk.
            assertEquals(2, req.log.size());
            LogParams second = req.log.get(1);
            assertEquals(5, second.moduleId);
            assertEquals(6, second.clickId);
            assertEquals("e2", second.extension);
            assertEquals("xiaoyue-sdk", second.content);
            assertEquals(3, req.log.get(0).moduleId);
            // the client sent an empty guid, so the server made one and the SDK kept it
            assertFalse(DeviceUtils.getGUID().isEmpty());
        } finally {
            server.stop();
            System.clearProperty("grobot.server.domain");
        }
    }

    @Test
    public void reportEngineRules() throws Exception {
        open(PARAMS);
        ReportServer server = ReportServer.start();
        System.setProperty("grobot.server.domain", server.url());
        try {
            ReportEngine engine = new ReportEngine();
            BlockingQueue<int[]> finished = new LinkedBlockingQueue<>();
            engine.register((seq, result) -> finished.add(new int[]{seq, result}));
            // A null list is refused at once, with -1 in place of a sequence number.
            assertEquals(-1, engine.reportActionInfo(null, "cert"));

            // moduleId=1 is not JSON and is skipped, so only the second event is sent (one log,
            // moduleId 7). Unlike LogBridge, the engine accepts an event with no content or
            // extension.
            engine.reportActionInfo(Arrays.asList("moduleId=1", "{\"moduleId\":7,\"clickId\":8}"), "c");
            assertEquals(0, finished.poll(10, TimeUnit.SECONDS)[1]);
            assertEquals(1, server.received().get(0).log.size());
            assertEquals(7, server.received().get(0).log.get(0).moduleId);
            // The server refuses a log without its certificate, and the engine says so.
            engine.reportActionInfo(Arrays.asList("{\"moduleId\":1}"), null);
            assertEquals(1, finished.poll(10, TimeUnit.SECONDS)[1]);

            server.stop();
            // With the server stopped the send cannot connect, and the callback still fires, with
            // a non-zero result.
            engine.reportActionInfo(Arrays.asList("{\"moduleId\":1}"), "c");
            int[] failed = finished.poll(10, TimeUnit.SECONDS);
            assertTrue(failed[1] != 0);
        } finally {
            server.stop();
            System.clearProperty("grobot.server.domain");
        }
    }
}
