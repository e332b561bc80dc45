/*
 * Central audio format: effects and sources read the rate through AudioSource's constant.
 * getBufferSize asks AudioTrack on every call, so it needs the Android runtime.
 */
package com.ixneren.common.android.media;

import android.media.AudioFormat;
import android.media.AudioTrack;

public final class AudioConfig {

	/**
	 * Samples per second of all audio in this package; needs no Android class, since
	 * AudioSource's constant calls it.
	 */
	public static int getSampleRate() {
		return 44100;
	}

	/**
	 * Byte size of the playback AudioTrack's buffer: the least that it takes for mono 16-bit audio
	 * at the sample rate.
	 */
	public static int getBufferSize() {
		return AudioTrack.getMinBufferSize(getSampleRate(), AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
	}
}
