/*
 * WavWriter drains the effect chain built over a ToneSource into the file. release is called only
 * after writing is done. The summary then reports the written file's size and the chain's own
 * computed duration.
 */
package com.ixneren.common.android.media;

import java.io.File;
import java.io.IOException;

/**
 * Writes three seconds of a 440 Hz tone through the voice effect named by the first argument to
 * the WAV file named by the second.
 */
public final class VoiceEffectExample {

	public static void main(String[] args) throws IOException {
		VoiceEffect effect = VoiceEffect.valueOf(args[0]);
		File file = new File(args[1]);
		AudioSource voice = VoiceEffect.applyEffect(effect, new ToneSource(440, 3000));
		new WavWriter(voice, file).write();
		voice.release();
		System.out.println(effect + ": wrote " + file.length() + " bytes, " + voice.getDurationMs() + " ms, to " + file);
	}
}
