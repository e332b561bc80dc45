/*
 * Streams the controller's current source into an Android AudioTrack as mono 16-bit PCM until the
 * source runs dry or a stop is requested. Each pass pulls one buffer and blocks until all of it is
 * written. The volatile flag lets the controller stop this loop from another thread.
 */
package com.ixneren.common.android.media;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.ixneren.common.android.Log;

public final class PlaybackThread extends Thread {

	final PlayerController controller;

	volatile boolean stopRequested = false;
	AudioTrack audioTrack = null;	
	
	public PlaybackThread(PlayerController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public final void run() {
		audioTrack = new AudioTrack(
				controller.streamType,
				AudioConfig.getSampleRate(),
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT,
				AudioConfig.getBufferSize(),
				AudioTrack.MODE_STREAM);

		// If the track fails to initialize, the thread releases it and exits without playing.
		if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
			audioTrack.release();
			return;
		}
		
		audioTrack.play();
		
		// Buffer loop
		int emptyBufferCount = 0;
		while (!stopRequested) {
			SampleBuffer sb;	
			int len = 0;
			short[] samples = null;
			// The source is read again on every pass, so a change to controller.source takes
			// effect on the next buffer; a null buffer counts as empty.
			if (controller.source != null) {
				sb = controller.source.nextBuffer();
				if (sb != null) {
					len = sb.length;
					samples = sb.samples;
				}
			}
			
			// Play audio buffer blocking until completion
			if (len > 0) {
				// Fill the buffer
				int offset = 0;
				while (len > 0 && !stopRequested) {
					int count;
					count = audioTrack.write(samples, offset, len);
					if (count > 0) { // there was space for data.
						emptyBufferCount = 0;
						offset += count;
						len -= count;
					} else {
						// A write returning zero or a negative code counts as empty. After 100 in
						// a row, each retry sleeps 10 ms, and after 250 playback stops, after
						// about 1.5 s of sleeping in total.
						emptyBufferCount++;
						if (emptyBufferCount > 250) {
							Log.debug("PT too many zero writes. state: " + audioTrack.getState());
							stopRequested = true;
						} else if (emptyBufferCount > 100) {
							try {
								sleep(10);
							} catch (InterruptedException ignored) {
								//nothing to do
							}
						}
					}
				}				
			} else if (controller.source == null || !controller.source.hasMore()) {
				// Playback stops only on an empty buffer from a null or finished source; an empty
				// buffer from a source that still has more just loops to fetch again.
				stopRequested = true;
			}
		}
		
		audioTrack.stop();
		audioTrack.release();
	}

}
