/*
 * Plays sources through PlayerController under Robolectric, with ShadowPlayingAudioTrack recording
 * every sample the playback thread writes to its AudioTrack. The finite case waits for the thread
 * to end and compares the recorded samples with a fresh ToneSource read by
 * VoiceEffectTest.readAll. The endless case waits until the thread is pulling buffers, then stops
 * the controller and checks that the thread ends and is dropped.
 */
package com.ixneren.common.android.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayingAudioTrack.class)
public class PlaybackTest {

	@Test
	public void playPlaysAFiniteSourceInOrderThenStopsTheTrackAndEnds() throws Exception {
		PlayerController controller = new PlayerController(new ToneSource(440, 500));
		controller.play();
		PlaybackThread thread = controller.playbackThread;
		// The 10 s timeout keeps a hung thread from blocking the run; such a thread then fails the
		// isAlive check instead.
		thread.join(10000);

		assertFalse(thread.isAlive());
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, thread.audioTrack.getPlayState());
		ShadowPlayingAudioTrack track = Shadow.extract(thread.audioTrack);
		short[] played = new short[track.played.size()];
		for (int i = 0; i < played.length; ++i) {
			played[i] = track.played.get(i);
		}
		assertArrayEquals(VoiceEffectTest.readAll(new ToneSource(440, 500)), played);
	}

	@Test
	public void stopEndsPlaybackOfAnEndlessSource() throws Exception {
		// Three nextBuffer calls prove the thread is inside its loop before stop is called.
		final CountDownLatch playing = new CountDownLatch(3);
		final SampleBuffer buffer = new SampleBuffer(new short[1024]);
		buffer.length = buffer.samples.length;
		PlayerController controller = new PlayerController(new AudioSource() {
			public SampleBuffer nextBuffer() {
				playing.countDown();
				return buffer;
			}

			public int getDurationMs() {
				return Integer.MAX_VALUE;
			}

			// Never reports an end, so only stop can finish playback.
			public boolean hasMore() {
				return true;
			}

			public void release() {
			}
		});
		controller.play();
		PlaybackThread thread = controller.playbackThread;
		assertTrue(playing.await(10, TimeUnit.SECONDS));

		controller.stop();
		thread.join(10000);

		assertFalse(thread.isAlive());
		assertNull(controller.playbackThread);
	}
}
