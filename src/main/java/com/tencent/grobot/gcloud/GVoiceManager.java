/*
 * Drives GVoice speech-to-text through VoiceEngine by sending JSON commands and reading the
 * returned ErrNo. Each command is commonInPrefix + an "api" body + commonSuffix. initVoice sets
 * app info, Init, mode and ApplyMessageKey in that order once per instance, then prepares the file
 * paths. startRecord checks the microphone permission before recording to recordingPath, and
 * stopRecord ends the recording. Asynchronous results come in through OnGVoiceServiceNotify, which
 * routes them by api name on the main thread: an upload result can start SpeechToText, and text
 * results reach the static callback. Most state is static and shared by all instances; only
 * context, hasInit and isRecording belong to one instance.
 */
package com.tencent.grobot.gcloud;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.grobot.common.HandlerUtils;
import com.tencent.grobot.common.TLog;
import com.tencent.grobot.common.ToastUtils;
import com.tencent.grobot.core.VoiceCallback;
import com.tencent.grobot.jni.VoiceEngine;
import com.tencent.grobot.voice.VoiceManager;

import java.io.File;

import org.json.JSONObject;

public class GVoiceManager extends VoiceManager {
    private static final String TAG = "voice.manager";
    /**
     * Static, so each instance's first initVoice overwrites the engine, the paths and openID for
     * all instances.
     */
    private static VoiceEngine voiceEngine;
    private static String recordingPath, downloadPath;
    private static String openID = "";
    private static final String appID = "YOUR_GVOICE_APP_ID", appKey = "YOUR_GVOICE_APP_KEY";
    private Context context;
    /**
     * hasInit belongs to one instance, so a second instance runs the full setup again. isRecording
     * is the only thing that lets stopRecord send a stop command.
     */
    private boolean hasInit = false, isRecording = false;
    private static final int GVOICE_TIME_OUT = 10000;
    /**
     * Only the callback from the most recent startRecord gets results, including those for earlier
     * recordings still in flight.
     */
    private static VoiceCallback callback;
    /**
     * isCancel is set by stopRecord(1) and cleared by the next OnSpeechToText or
     * OnStreamSpeechToText notification, which it drops. isVoiceFuncEnabled is written by
     * initVoice, by a denied permission in startRecord and by OnApplyMessageKey.
     */
    private static boolean isCancel = false, isVoiceFuncEnabled = false;

    private static final String commonInPrefix = "{\"version\":\"1\",\"type\":\"in\",\"api\":{";
    private static final String commonOutPrefix = "{\"version\":\"1\",\"type\":\"out\",\"api\":{";
    private static final String commonSuffix = "}}";
    private String initApi = "\"name\":\"Init\",\"args\":{}";
    private String modeApi = "\"name\":\"SetMode\",\"args\":{\"mode\":" + 3 + "}";
    /**
     * The timeout is in milliseconds: 10000 ms, which is 10 s. The same value is used for upload
     * and SpeechToText.
     */
    private String applyApi = "\"name\":\"ApplyMessageKey\",\"args\":{\"msTimeout\":" + String.valueOf(GVOICE_TIME_OUT) + "}";

    /**
     * 0 is the success ErrNo. -1 is also what getRetCode returns when the reply cannot be read, so
     * unreadable replies count as failures.
     */
    public interface VoiceResult {
        int VOICE_SUCCEED = 0;
        int VOICE_NOT_RECOGNIZED = -1;

    }

    @Override
    public void initVoice(Context ctx, String id) {
        // A null context leaves everything unchanged. Any later call with a context replaces the
        // stored context, even after setup has run.
        if (ctx == null)
            return;
        context = ctx;
        TLog.d(TAG, "initVoice");
        if (!hasInit) {
            hasInit = true;
            // An empty id falls back to the current time in milliseconds as a string, so each such
            // setup gets a different openID.
            openID = !TextUtils.isEmpty(id) ? id : String.valueOf(System.currentTimeMillis());
            voiceEngine = VoiceEngine.getInstance();
            String setAppInfoApi = "\"name\":\"SetAppInfo\",\"args\":{\"appID\":\"" + appID + "\"," +
                    "\"appKey\":\"" + appKey + "\"," +
                    "\"openID\":\"" + openID + "\"}";
            boolean isExist = VoiceEngine.isGVoiceExist();
            // The four commands run in this order, and each runs even if an earlier one failed.
            // Each result is kept only for the combined check below.
            int setAppRetCode = getRetCode(commonInPrefix + setAppInfoApi + commonSuffix);
            int initRetCode = getRetCode(commonInPrefix + initApi + commonSuffix);
            int modeRetCode = getRetCode(commonInPrefix + modeApi + commonSuffix);
            int applyRetCode = getRetCode(commonInPrefix + applyApi + commonSuffix);
            TLog.d(TAG, "initVoice isGVoiceExist = " + isExist + "  setAppRetCode = " + setAppRetCode +
                    " initRetCode = " + initRetCode + "  modeRetCode = " + modeRetCode +
                    " applyRetCode = " + applyRetCode);
            // Voice is enabled only if the engine exists and all four commands returned 0. A later
            // OnApplyMessageKey notification or a permission denial can change this.
            isVoiceFuncEnabled = isExist && setAppRetCode == VoiceResult.VOICE_SUCCEED
                    && initRetCode == VoiceResult.VOICE_SUCCEED
                    && modeRetCode == VoiceResult.VOICE_SUCCEED
                    && applyRetCode == VoiceResult.VOICE_SUCCEED;
            // If getExternalCacheDir returns null, new File(null, name) gives a relative path that
            // is just the file name.
            File dir = ctx.getExternalCacheDir();
            if (dir != null && !dir.exists())
                dir.mkdirs();
            File addFile = new File(dir, "recording.dat");
            File localFile = new File(dir, "download.dat");
            // Leftover files from an earlier session are deleted before the paths are stored.
            if (addFile.exists())
                addFile.delete();
            if (localFile.exists())
                localFile.delete();
            recordingPath = addFile.getAbsolutePath();
            downloadPath = localFile.getAbsolutePath();
        } else {
            // Later calls on an initialized instance only re-enable the engine and skip all setup
            // commands.
            if (voiceEngine != null)
                VoiceEngine.enableGVoice();
        }
    }

    @Override
    public boolean startRecord(VoiceCallback biz) {
        // The callback is stored before the permission check, so even a call that is refused
        // replaces the previous callback.
        callback = biz;
        if (!isPermissionGranted()) {
            // A missing permission also turns off isVoiceEnabled until something sets it again.
            isVoiceFuncEnabled = false;
            return false;
        }
        TLog.d(TAG, "startRecode callback = " + callback);
        String startRecordApi = "\"name\":\"StartRecording\",\"args\":{\"filePath\":\"" + recordingPath + "\"}";
        int ret = getRetCode(commonInPrefix + startRecordApi + commonSuffix);
        // isRecording becomes true only on ErrNo 0. A failed start leaves stopRecord refusing to
        // act.
        isRecording = ret == VoiceResult.VOICE_SUCCEED;
        return isRecording;
    }

    private boolean isPermissionGranted() {
        // Below API 23 (M), permissions are granted at install time, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasAudioPermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.RECORD_AUDIO);
            if (hasAudioPermission == PackageManager.PERMISSION_GRANTED)
                return true;
            ToastUtils.getInstance().showTextToast(context, "请开启录音权限后重试", Toast.LENGTH_SHORT);
            // context must be an Activity here, or the cast throws. The request (code 100) is
            // posted to the main thread and this call still returns false, so the user has to try
            // recording again after granting.
            final Activity activity = (Activity) context;
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                            100);
                }
            });
            return false;
        }
        return true;
    }

    @Override
    public boolean stopRecord(int action) {
        TLog.d(TAG, "stopRecode code:" + action);
        // If nothing is recording, the method returns false without sending a command and leaves
        // isCancel as it was.
        if (!isRecording)
            return false;
        // action 1 cancels the recording; its recognition result is then dropped
        isCancel = action == 1;
        isRecording = false;
        String stopRecordApi = "\"name\":\"StopRecording\",\"args\":{}";
        int ret = getRetCode(commonInPrefix + stopRecordApi + commonSuffix);
        return ret == VoiceResult.VOICE_SUCCEED;
    }

    @Override
    public void pollVoice() {
    }

    /**
     * Sends a command synchronously and returns api.return.ErrNo from the reply. For example, a
     * reply of {"api":{"return":{"ErrNo":0}}} gives 0. An empty reply, unparsable JSON or a
     * missing key (org.json getters throw on a missing key) leaves -1, and the exception is only
     * printed.
     */
    public static int getRetCode(String jsonString) {
        int retCode = -1;
        TLog.d(TAG, "getRetCode jsonString:" + jsonString);
        try {
            String retStr = VoiceEngine.handleActionSync(jsonString);
            TLog.d(TAG, "getRetCode retString:" + retStr);
            if (!TextUtils.isEmpty(retStr)) {
                JSONObject jsonObject = new JSONObject(retStr);
                if (null != jsonObject) {
                    JSONObject retObject = jsonObject.getJSONObject("api");
                    if (null != retObject) {
                        JSONObject returnObject = retObject.getJSONObject("return");
                        if (null != returnObject) {
                            retCode = returnObject.getInt("ErrNo");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retCode;
    }

    @Override
    public boolean isVoiceEnabled() {
        return isVoiceFuncEnabled;
    }

    private static void uploadRecordedFile(String filePath) {
        TLog.d(TAG, "uploadRecordedFile voicePath :" + filePath);
        if (voiceEngine != null) {
            String uploadFileApi = "\"name\":\"UploadRecordedFile\",\"args\":{\"filePath\":\"" + filePath + "\",\"msTimeout\":" + GVOICE_TIME_OUT + "}";
            // The upload is asynchronous. Its outcome comes back as an "OnUploadFile"
            // notification.
            VoiceEngine.handleActionAsync(commonInPrefix + uploadFileApi + commonSuffix);
        }
    }

    public static void OnGVoiceServiceNotify(final String retString) {
        TLog.d(TAG, "OnGVoiceServiceNotify retString :" + retString);
        // Handling is posted 20 ms later on the main thread, so the callback and the static flags
        // are only touched on that thread. Bad JSON or a missing "api", "name" or "return" key
        // ends handling without notifying the callback.
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(retString);
                    if (null == jsonObject) {
                        return;
                    }
                    JSONObject retObject = jsonObject.getJSONObject("api");
                    if (null == retObject) {
                        return;
                    }
                    String name = retObject.getString("name");
                    JSONObject returnObject = retObject.getJSONObject("return");
                    if (TextUtils.isEmpty(name)) {
                        return;
                    }

                    if (name.equals("OnSpeechToText")) {
                        // A cancel drops exactly one recognition result: the first one after
                        // stopRecord(1), whether plain or streamed, and then clears the flag.
                        if (!isCancel) OnSpeechToText(returnObject);
                        else isCancel = false;
                    } else if (name.equals("OnApplyMessageKey")) {
                        OnApplyMessageKey(returnObject);
                    } else if (name.equals("OnUploadFile")) {
                        OnUploadFile(returnObject);
                    } else if (name.equals("OnStreamSpeechToText")) {
                        if (!isCancel) OnStreamSpeechToText(returnObject);
                        else isCancel = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 20);
    }

    /**
     * Passes the raw code and text to the callback. Fields are read in order, so if "code" reads
     * but "result" is missing, the callback gets that code with "". If both are missing, it gets
     * -1 and "".
     */
    private static void OnSpeechToText(JSONObject jsonObject) {
        TLog.d(TAG, "OnSpeechToText ");
        int completeCode = -1;
        String retString = "";
        try {
            if (jsonObject != null) {
                completeCode = jsonObject.getInt("code");
                retString = jsonObject.getString("result");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            TLog.d(TAG, "onSpeechToText retString :" + completeCode + ",result:" + retString);
            if (callback != null) callback.onSpeechToText(completeCode, retString);
        }
    }

    private static void OnApplyMessageKey(JSONObject jsonObject) {
        TLog.d(TAG, "OnApplyMessageKey ");
        int completeCode = -1;
        try {
            if (jsonObject != null) {
                completeCode = jsonObject.getInt("code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            TLog.d(TAG, "OnApplyMessageKey completeCode :" + completeCode);
            // Only code 12289 counts as success. Any other code, including -1 when "code" is
            // missing, turns voice off.
            boolean isSucceed = completeCode == 12289;
            TLog.d(TAG, "OnApplyMessageKey isSucceed:" + isSucceed);
            isVoiceFuncEnabled = isSucceed;
        }
    }

    private static void OnUploadFile(JSONObject jsonObject) {
        TLog.d(TAG, "OnUploadFile ");
        int completeCode = -1;
        String filePath = "", fileID = "";
        try {
            if (jsonObject != null) {
                completeCode = jsonObject.getInt("code");
                filePath = jsonObject.getString("filePath");
                fileID = jsonObject.getString("fileID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            TLog.d(TAG, "OnUploadFile completeCode :" + completeCode + ",filePath:" + filePath + ",fileID :" + fileID);
            // Only code 12293 leads to a SpeechToText request for the uploaded fileID. If that
            // request does not return ErrNo 0, the callback gets NOT_RECOGNIZED at once. If it
            // succeeds, no callback is made here.
            if (completeCode == 12293) {
                TLog.d(TAG, "speechToText fileId :" + fileID);
                String speechToTextApi = "\"name\":\"SpeechToText\",\"args\":{\"fileID\":\"" + fileID + "\",\"msTimeout\":" + GVOICE_TIME_OUT + "}";
                int code = getRetCode(commonInPrefix + speechToTextApi + commonSuffix);
                if (code != VoiceResult.VOICE_SUCCEED) {
                    if (callback != null)
                        callback.onSpeechToText(VoiceResult.VOICE_NOT_RECOGNIZED, "");
                }
            } else {
                // Any other upload code, or a result with missing fields, is reported to the
                // callback as not recognized with empty text.
                if (callback != null)
                    callback.onSpeechToText(VoiceResult.VOICE_NOT_RECOGNIZED, "");
            }
        }
    }

    private static void OnStreamSpeechToText(JSONObject jsonObject) {
        TLog.d(TAG, "OnStreamSpeechToText ");
        int completeCode = -1;
        String filePath = "", retString = "";
        try {
            if (jsonObject != null) {
                completeCode = jsonObject.getInt("code");
                filePath = jsonObject.getString("filePath");
                retString = jsonObject.getString("result");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            TLog.d(TAG, "OnStreamSpeechToText OnStreamSpeechToText :" + completeCode + ",voicePath:" + filePath + ",result :" + retString);
            // Only code 20481 passes the text to the callback as a success. Every other code, or
            // missing fields, gives NOT_RECOGNIZED and "", and any text that was read is
            // discarded.
            if (completeCode == 20481) {
                TLog.d(TAG, "OnStreamSpeechToText OnStreamSpeechToText : callback = " + callback);
                if (callback != null) callback.onSpeechToText(VoiceResult.VOICE_SUCCEED, retString);
            } else {
                if (callback != null) callback.onSpeechToText(VoiceResult.VOICE_NOT_RECOGNIZED, "");
            }
        }
    }
}
