/*
 * Drives the page-facing XYStoreModule through promises to save, load and delete chat messages
 * kept per account and per group. batch builds the HippyArray a page would save, and load flattens
 * a result into "timestamp:value" text so each expectation fits in one string. The single test
 * walks one account through saves, bounded loads and a delete. It then opens a second account to
 * show that it sees none of the first one's messages.
 */
package com.tencent.grobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;

import org.junit.Test;

public class StoreTest extends GameTestBase {

    /**
     * Every entry gets the same timestamp; the store spreads a batch over consecutive values, so
     * batch(1000, a, b, c) is stored as 1000, 1001 and 1002.
     */
    private static HippyArray batch(long timestamp, String... values) {
        HippyArray array = new HippyArray();
        for (String value : values) {
            HippyMap map = new HippyMap();
            map.pushLong("timestamp", timestamp);
            map.pushString("value", value);
            array.pushMap(map);
        }
        return array;
    }

    /** What a load gave as "timestamp:value" entries, or the rejection code. */
    private String load(Object... args) {
        // Two arguments (count, before) select loadMsg; three (count, group, before) select
        // loadMsgWithGroup.
        Promise p = callWithPromise("XYStoreModule", args.length == 2 ? "loadMsg" : "loadMsgWithGroup", args);
        if (p.isRejected()) {
            return "rejected " + ((HippyMap) p.getResult()).getString("code");
        }
        HippyArray rows = (HippyArray) p.getResult();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.size(); i++) {
            HippyMap row = rows.getMap(i);
            sb.append(i > 0 ? " " : "").append(row.getLong("timestamp")).append(':').append(row.getString("value"));
        }
        return sb.toString();
    }

    @Test
    public void pageSavesLoadsAndDeletesMessagesPerAccountAndGroup() {
        open(PARAMS);
        // Nothing has been saved yet for this account, so the load is rejected with code 1.
        assertEquals("rejected 1", load(10, 5000L));
        // A save resolves with the number of messages stored, 0 for an empty batch.
        assertEquals(0, callWithPromise("XYStoreModule", "save", new HippyArray()).getResult());
        assertEquals(3, callWithPromise("XYStoreModule", "save", batch(1000, "a", "b", "c")).getResult());
        callWithPromise("XYStoreModule", "saveWithGroup", batch(1500, "g"), "g1");

        assertEquals("1000:a 1001:b 1002:c", load(10, 5000L));
        // The timestamp bound is exclusive, and the count keeps the newest entries below it. Below
        // 1002 are 1000 and 1001, both within a count of 2, and results come oldest first.
        assertEquals("1000:a 1001:b", load(2, 1002L));
        assertEquals("1001:b 1002:c", load(2, 5000L));
        assertEquals("1500:g", load(10, "g1", 5000L));

        // delete removes messages older than the given timestamp and resolves with how many it
        // removed: only 1000:a lies below 1001.
        assertEquals(1, callWithPromise("XYStoreModule", "delete", 1001L).getResult());
        assertEquals("1001:b 1002:c", load(10, 5000L));
        assertEquals("1500:g", load(10, "g1", 5000L));

        // Another open id is another account, which has no messages in either store.
        open(PARAMS.replace("open-1", "open-2"));
        assertEquals("rejected 1", load(10, 5000L));
        assertTrue(load(10, "g1", 5000L).startsWith("rejected"));
    }
}
