package com.ixneren.common.android.media;

import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Test stand-in for the audio device: a Robolectric shadow of AudioTrack whose 16-bit writes,
 * which Robolectric's own shadow doesn't take, are kept in played while the track plays. A track
 * that doesn't play takes nothing.
 */
@Implements(AudioTrack.class)
public class ShadowPlayingAudioTrack extends ShadowAudioTrack {
	@RealObject
	private AudioTrack track;
	final List<Short> played = Collections.synchronizedList(new ArrayList<Short>());

	@Implementation
	protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
		// Takes nothing unless playing; a real streaming AudioTrack accepts writes before play()
		// into its buffer.
		if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
			return 0;
		}
		for (int i = 0; i < size; ++i) {
			played.add(data[offset + i]);
		}
		return size;
	}
}
