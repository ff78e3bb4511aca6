/*
 * Stand-in for the voice engine in the native library "grobot" behind VoiceEngine. It answers the
 * JSON calls GVoiceManager makes ({"api":{"return":{"ErrNo":N}}}, 0 for success), notifies
 * OnApplyMessageKey (12289) after ApplyMessageKey, and plays a microphone that "hears" the
 * grobot.voice.text system property: StartRecording writes that text to args.filePath and
 * StopRecording reads it back and notifies OnStreamSpeechToText (20481) with it.
 */
package standin;

import com.tencent.grobot.gcloud.GVoiceManager;
import com.tencent.grobot.jni.VoiceEngine;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(VoiceEngine.class)
public class ShadowVoiceEngine {

    private static final int OK = 0;
    private static final int ERROR = 1;

    /** Switched by enableGVoice/disableGVoice and Init; recording needs it on. */
    public static volatile boolean enabled = true;
    /** The file of the recording under way, null when none. */
    private static String recordingPath;

    @Implementation
    protected static boolean isGVoiceExist() {
        return true;
    }

    @Implementation
    protected static void enableGVoice() {
        enabled = true;
    }

    @Implementation
    protected static void disableGVoice() {
        enabled = false;
    }

    @Implementation
    protected static void handleActionAsync(String actionStr) {
    }

    @Implementation
    protected static String handleActionSync(String actionStr) {
        int errNo;
        try {
            JSONObject api = new JSONObject(actionStr).getJSONObject("api");
            errNo = handle(api.getString("name"), api.optJSONObject("args"));
        } catch (JSONException | IOException e) {
            errNo = ERROR;
        }
        return "{\"api\":{\"return\":{\"ErrNo\":" + errNo + "}}}";
    }

    private static int handle(String name, JSONObject args) throws JSONException, IOException {
        switch (name) {
            case "SetAppInfo":
            case "SetMode":
                return OK;
            case "Init":
                enabled = true;
                return OK;
            case "ApplyMessageKey":
                GVoiceManager.OnGVoiceServiceNotify(
                        "{\"api\":{\"name\":\"OnApplyMessageKey\",\"return\":{\"code\":12289}}}");
                return OK;
            case "StartRecording":
                if (!enabled) {
                    return ERROR;
                }
                recordingPath = args.getString("filePath");
                String heard = System.getProperty("grobot.voice.text", "");
                Files.write(Paths.get(recordingPath), heard.getBytes(StandardCharsets.UTF_8));
                return OK;
            case "StopRecording":
                if (recordingPath == null) {
                    return ERROR;
                }
                String path = recordingPath;
                recordingPath = null;
                String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
                JSONObject ret = new JSONObject().put("code", 20481).put("filePath", path).put("result", text);
                JSONObject api = new JSONObject().put("name", "OnStreamSpeechToText").put("return", ret);
                GVoiceManager.OnGVoiceServiceNotify(new JSONObject().put("api", api).toString());
                return OK;
            default:
                return ERROR;
        }
    }

    /** Back to a new game; the tests call it before each test. */
    public static void reset() {
        enabled = true;
        recordingPath = null;
    }
}
