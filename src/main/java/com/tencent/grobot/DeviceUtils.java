package com.tencent.grobot;

import android.os.Build;

/**
 * Version and device details sent in request heads, and the GUID the server hands back.
 */
public class DeviceUtils {

    /**
     * The SDK's version text.
     */
    public static final String verName = "1.0.0";

    /**
     * Empty until the first successful response sets it.
     */
    private static volatile String guid = "";

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getGUID() {
        return guid;
    }

    public static void setGUID(String id) {
        guid = id;
    }
}
