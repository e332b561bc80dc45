/*
 * Holds the source and stream type that the playback thread reads. Each call to play starts a
 * fresh thread; stop signals that thread and halts its track.
 */
package com.ixneren.common.android.media;

import android.media.AudioManager;
import android.media.AudioTrack;

public final class PlayerController {
	public PlaybackThread playbackThread = null;
	public AudioSource source;
	int streamType = AudioManager.STREAM_MUSIC;
	private PlaybackCallback listener = null;

	public PlayerController(AudioSource source) {
		this.source = source;
	}

	public final void play() {
		playbackThread = new PlaybackThread(this);
		playbackThread.start();
	}

	public final void stop() {
		if (playbackThread != null) {
			playbackThread.stopRequested = true;
			if ((playbackThread.audioTrack != null) && (playbackThread.audioTrack.getState() == AudioTrack.STATE_INITIALIZED)) {
				// The thread releases the track itself, possibly at the same moment, so an
				// IllegalStateException here is caught and ignored.
				try {
					playbackThread.audioTrack.pause();
					playbackThread.audioTrack.stop();
				} catch (IllegalStateException e) {
					
				}
			}

			playbackThread = null;
		}
	}
}
