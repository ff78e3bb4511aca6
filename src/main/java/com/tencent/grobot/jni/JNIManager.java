/*
 * Loads the native grobot library when the class is first initialized and exposes static native
 * methods for URL callbacks, package URL and MD5 lookup, and event reporting.
 */
package com.tencent.grobot.jni;

import com.tencent.grobot.common.TLog;

public class JNIManager {

    public static JNIManager sInstance = null;

    /**
     * Lazily creates the shared instance; synchronized so that concurrent first calls build only
     * one. Any first use of the class also runs the library-loading static block.
     */
    public static synchronized JNIManager getsInstance() {
        if (sInstance == null) {
            sInstance = new JNIManager();
        }
        return sInstance;
    }

    static {
        try {
            TLog.e("grobot_so", "load library!");
            System.loadLibrary("grobot");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static native void urlCallback(String callbackStr);

    public static native String getXYPackageUrl();

    public static native String getXYPackageMD5();

    public static native void reportEvent(String eventId, String params);

    public static native void reportClose();
}
