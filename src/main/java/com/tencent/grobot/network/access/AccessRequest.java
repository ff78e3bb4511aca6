/*
 * Holds one request's id, its headers in insertion order and an optional body. These are filled in
 * through Builder and read back by HttpConnectionStack when sending.
 */
package com.tencent.grobot.network.access;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request: its id, headers and POST body. Built with Builder.
 */
public class AccessRequest {

    private final int requestId;
    private final Map<String, String> headers;
    private final byte[] body;

    private AccessRequest(Builder builder) {
        this.requestId = builder.requestId;
        // The builder's own map is kept, not a copy, so headers added to the builder after build()
        // also appear here.
        this.headers = builder.headers;
        this.body = builder.body;
    }

    public int getRequestId() {
        return requestId;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public static class Builder {
        /**
         * Stays 0 when requestId is never called.
         */
        private int requestId;
        private final Map<String, String> headers = new LinkedHashMap<>();
        /**
         * Stays null without post(); HttpConnectionStack then sends an empty POST.
         */
        private byte[] body;

        public Builder requestId(int requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder addHeader(String name, String value) {
            // Adding the same name twice keeps the later value at the first one's position.
            headers.put(name, value);
            return this;
        }

        /**
         * The bytes sent as the POST body.
         */
        public Builder post(byte[] body) {
            this.body = body;
            return this;
        }

        public AccessRequest build() {
            return new AccessRequest(this);
        }
    }
}
