/*
 * Hooks into the GCloud app lifecycle to register the created activity with GRobot and to preload
 * the package later. The preload runs 5 s after activity creation and again 3 s after each resume.
 * The package URL and MD5 come from JNIManager when each delayed task runs. The other lifecycle
 * callbacks do nothing. When onResume follows onCreate right away, the 3 s resume preload runs
 * before the 5 s one from onCreate, so preloadPackage is called at least twice on launch.
 */
package com.tencent.grobot.gcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gcloud.plugin.GCloudAppLifecycleObserver;
import com.tencent.grobot.XYEnterManager;
import com.tencent.grobot.common.HandlerUtils;
import com.tencent.grobot.common.TLog;
import com.tencent.grobot.jni.JNIManager;

public class GRobotLifecycleListener extends GCloudAppLifecycleObserver {

    @Override
    public void onCreate(Bundle bundle) {
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // The activity may be null here. The log falls back to "empty", and GRobot's focus helper
        // returns early for null.
        TLog.d("GRobotLifecycleListener", "onCreate2 activity:" + (activity != null ? activity.getClass().getName() : "empty"));
        GRobot.setActivity(activity);
        // The delay keeps the preload off the activity's startup path. The URL and MD5 are read
        // when the task runs, not when it is scheduled, so values that JNIManager gets in the
        // meantime are used.
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TLog.e("GRobotLifecycleListener", "onCreate getPackageUrl");
                XYEnterManager.preloadPackage(JNIManager.getXYPackageUrl(), JNIManager.getXYPackageMD5());
            }
        }, 5000);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // A new task is posted on every resume and earlier ones are never removed. Quick
        // pause/resume cycles therefore queue several preloads, each 3 s after its own resume.
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TLog.e("GRobotLifecycleListener", "onResume getPackageUrl");
                XYEnterManager.preloadPackage(JNIManager.getXYPackageUrl(), JNIManager.getXYPackageMD5());
            }
        }, 3000);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
