/*
 * Plain holder for one stored record: its timestamp and its string payload.
 */
package com.tencent.grobot.nb.model;

public class NBStoreModel {
    public long timestamp;
    public String value;
}
