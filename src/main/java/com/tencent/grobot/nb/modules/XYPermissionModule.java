/*
 * Lets Hippy script code check and request two runtime permissions, external storage write for
 * photos and audio recording. checkState and requestPermission both map type 1 to the photo
 * permission and every other value to the microphone. Checks resolve a numeric state at once;
 * requests cast the application context to Activity, post Activity.requestPermissions with request
 * code 100 to the main thread, and resolve from there.
 */
package com.tencent.grobot.nb.modules;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.tencent.grobot.GRobotApplication;
import com.tencent.grobot.common.HandlerUtils;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

@HippyNativeModule(name="XYPermissionModule")
public class XYPermissionModule extends HippyNativeModuleBase {

    static final String CLASSNAME = "XYPermissionModule";

    public XYPermissionModule(HippyEngineContext context) {
        super(context);
    }

    @HippyMethod(name = "checkState")
    public void checkState(int type,Promise promise) {
        // Any type other than 1, including 0 or negatives, checks the microphone; the int code
        // from the helper is resolved synchronously.
        switch (type) {
            case 1:
                promise.resolve(checkPhotoAuth());
                break;
            default:
                promise.resolve(checkMicrophoneAuth());
                break;
        }
        return;
    }

    @HippyMethod(name = "requestPermission")
    public void requestPermission(int type,Promise promise) {
        // Same type mapping as checkState: 1 requests the photo permission, any other value the
        // microphone.
        switch (type) {
            case 1:
                requestPhotoAuth(promise);
                break;
            default:
                requestMicrophoneAuth(promise);
                break;
        }
    }

    // 1 = granted, 0 = denied, 2 = no runtime permission model on this OS version
    public int checkMicrophoneAuth() {
        Context context = GRobotApplication.self();
        // Runtime permissions start at Android 6.0 (API 23); below it permissions are granted at
        // install, so 2 is returned without a check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED){
                return 1;
            } else {
                return 0;
            }
        } else {
            return 2;
        }
    }

    /**
     * Same codes as checkMicrophoneAuth, applied to WRITE_EXTERNAL_STORAGE: 1 granted, 0 denied, 2
     * below Android 6.0.
     */
    public int checkPhotoAuth() {
        Context context = GRobotApplication.self();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED){
                return 1;
            } else {
                return 0;
            }
        } else {
            return 2;
        }
    }

    /**
     * On Android 6.0 and above, GRobotApplication.self() must be an Activity, or the cast throws
     * ClassCastException. The request is posted to the main thread, which then resolves 1 without
     * waiting for the grant result. Below 6.0 it resolves 0.
     */
    public void requestPhotoAuth(final Promise promise) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = GRobotApplication.self();
            final Activity activity = (Activity) context;
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    promise.resolve(1);
                }
            });
            return;
        }
        promise.resolve(0);
    }

    /**
     * Mirrors requestPhotoAuth for RECORD_AUDIO: from Android 6.0 it casts the context to
     * Activity, posts the request and resolves 1 right after asking, without the user's answer;
     * below 6.0 it resolves 0, whereas checkMicrophoneAuth reports 2 there.
     */
    public void requestMicrophoneAuth(final Promise promise) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = GRobotApplication.self();
            final Activity activity = (Activity) context;
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                    promise.resolve(1);
                }
            });
            return;
        }
        promise.resolve(0);
    }
}
