/*
 * Abstract voice backend: set up with a context and openId, start recording with a callback, stop
 * by a numeric voice_id, report whether voice is available, and poll.
 */
package com.tencent.grobot.voice;

import android.content.Context;

import com.tencent.grobot.core.VoiceCallback;

public abstract class VoiceManager {
	public abstract void initVoice(Context context, String openId);

	public abstract boolean startRecord(VoiceCallback callback);

	public abstract boolean stopRecord(int voice_id);

	public abstract boolean isVoiceEnabled();

	public abstract void pollVoice();
}
