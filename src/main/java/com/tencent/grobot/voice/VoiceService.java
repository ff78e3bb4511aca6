/*
 * Service that passes each voice call straight through to one VoiceManager, so callers deal only
 * with this IService type.
 */
package com.tencent.grobot.voice;

import android.content.Context;

import com.tencent.grobot.core.IService;
import com.tencent.grobot.core.VoiceCallback;
import com.tencent.grobot.gcloud.GVoiceManager;

public class VoiceService implements IService {
	/**
	 * Created eagerly with the service and not reassigned in this class, so every call goes to the
	 * same GVoiceManager instance.
	 */
	VoiceManager voiceManager = new GVoiceManager();
	public void initVoice(Context context, String openId) {
		voiceManager.initVoice(context, openId);
	}

	public boolean startRecord(VoiceCallback callback) {
		return voiceManager.startRecord(callback);
	}

	public boolean stopRecord(int voice_id) {
		return voiceManager.stopRecord(voice_id);
	}

	/**
	 * Keeps its own name but returns the backend's isVoiceEnabled result unchanged.
	 */
	public boolean isVoiceEnable() {
		return voiceManager.isVoiceEnabled();
	}

	public void pollService() {
		voiceManager.pollVoice();
	}
}
