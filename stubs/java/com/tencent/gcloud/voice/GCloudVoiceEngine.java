// Stand-in for the voice engine's Java side, which the SDK reaches by reflection: it keeps the
// contexts it is initialised with.
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {

    private static final GCloudVoiceEngine INSTANCE = new GCloudVoiceEngine();

    private volatile Context context;
    private volatile Activity activity;

    public static GCloudVoiceEngine getInstance() {
        return INSTANCE;
    }

    public void init(Context appContext, Activity activity) {
        this.context = appContext;
        this.activity = activity;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }
}
