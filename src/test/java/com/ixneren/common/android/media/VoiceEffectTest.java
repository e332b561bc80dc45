/*
 * Reads effect chains and WavWriter output to the end through readAll, which PlaybackTest also
 * uses. Each VoiceEffect must match its expected length, duration and pitch, and must give the
 * same samples when its tone arrives 100 at a time, so effects have to carry state across buffers.
 * Other cases time the ROBOT echo, check loud input for wrap-around, read back a WAV header, and
 * check that release reaches a source inside a DelayEffect.
 */
package com.ixneren.common.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class VoiceEffectTest {

	/**
	 * Per VoiceEffect, in declaration order: the output's length as a share of the input's, and
	 * its pitch for a 440 Hz tone.
	 */
	private static final double[][] expected = {
		{1, 440}, {4 / 3.0, 440}, {2 / 3.0, 440}, {1 / 2.0, 880}, {1 / 1.7, 748}, {1, 550},
		{1, 440}, {1, 440 / 1.3}, {1, 440 / 0.9}, {1, 440}, {10 / 7.0, 308}, {10 / 9.0, 660}};

	@Test
	public void eachEffectGivesTheLengthAndPitchOfItsChain() {
		int inputLength = readAll(new ToneSource(440, 2000)).length;
		for (VoiceEffect effect : VoiceEffect.values()) {
			AudioSource voice = VoiceEffect.applyEffect(effect, new ToneSource(440, 2000));
			short[] samples = readAll(voice);
			double[] lengthAndPitch = expected[effect.ordinal()];
			// At 44100 samples a second, as the minute WAV test expects, 2000 ms is 88200 samples
			// and the tolerance is 441.
			assertEquals(effect + " length", lengthAndPitch[0] * inputLength, samples.length, 0.005 * inputLength);
			assertEquals(effect + " duration", lengthAndPitch[0] * 2000, voice.getDurationMs(), 1);
			// Within 1 percent, so a pitch of 748 passes between about 740.5 and 755.5.
			assertEquals(effect + " pitch", lengthAndPitch[1], pitch(samples), 0.01 * lengthAndPitch[1]);
		}
	}

	@Test
	public void effectsCarryTheirInputAcrossSmallBuffers() {
		short[] tone = readAll(new ToneSource(440, 500));
		for (VoiceEffect effect : VoiceEffect.values()) {
			short[] whole = readAll(VoiceEffect.applyEffect(effect, new ToneSource(440, 500)));
			// inSmallBuffers reports the same 500 ms as the tone, so only the buffer size differs
			// between the two chains.
			short[] small = readAll(VoiceEffect.applyEffect(effect, inSmallBuffers(tone)));
			assertEquals(effect.toString(), whole.length, small.length);
			for (int i = 0; i < whole.length; ++i) {
				// Interpolation positions may round apart by a least step.
				assertEquals(effect + " at " + i, whole[i], small[i], 1);
			}
		}
	}

	@Test
	public void robotSweepsTheDelayOfItsEcho() {
		short[] clicks = new short[44100];
		clicks[0] = 16000;
		clicks[8820] = 16000;
		short[] out = readAll(VoiceEffect.applyEffect(VoiceEffect.ROBOT, inSmallBuffers(clicks)));
		// The echo of the click at 0 s comes 4 ms later; by 0.2 s the delay has moved by 2 ms.
		assertEquals(176, loudestAfter(out, 0), 1);
		assertEquals(88, loudestAfter(out, 8820), 1);
	}

	/**
	 * Offsets start at 1 and skip 0 so the click itself never wins; ties keep the earlier offset,
	 * and samples must reach click + 999.
	 */
	private static int loudestAfter(short[] samples, int click) {
		int loudest = 1;
		for (int i = 2; i < 1000; ++i) {
			if (Math.abs(samples[click + i]) > Math.abs(samples[click + loudest])) {
				loudest = i;
			}
		}
		return loudest;
	}

	@Test
	public void robotClipsLoudInputInsteadOfWrappingIt() {
		short[] loud = new short[4410];
		// Summing two such samples without clipping would wrap: 30000 + 30000 becomes -5536 as a
		// short, so any negative sample means overflow.
		Arrays.fill(loud, (short) 30000);
		for (short sample : readAll(VoiceEffect.applyEffect(VoiceEffect.ROBOT, inSmallBuffers(loud)))) {
			assertTrue(sample >= 0);
		}
	}

	/**
	 * Serves the samples 100 at a time.
	 */
	private static AudioSource inSmallBuffers(final short[] samples) {
		return new AudioSource() {
			private final SampleBuffer buffer = new SampleBuffer(new short[100]);
			private int position = 0;

			public SampleBuffer nextBuffer() {
				// The last call can be partial, and any call after the end gives length 0, which
				// ends readAll; the one array is reused, so callers must copy each buffer before
				// asking for the next.
				buffer.length = Math.min(100, samples.length - position);
				System.arraycopy(samples, position, buffer.samples, 0, buffer.length);
				position += buffer.length;
				return buffer;
			}

			public int getDurationMs() {
				return 500;
			}

			public boolean hasMore() {
				return position < samples.length;
			}

			public void release() {
			}
		};
	}

	@Test
	public void wavWriterWritesTheHeaderAndPadsAnEarlyEndWithSilence() throws Exception {
		final SampleBuffer half = new SampleBuffer(new short[441]);
		Arrays.fill(half.samples, (short) 1000);
		half.length = half.samples.length;
		AudioSource early = new AudioSource() {
			private boolean sent = false;

			public SampleBuffer nextBuffer() {
				// After 441 samples of 1000 (10 ms at 44100 Hz), only silence follows and hasMore
				// is false, though 20 ms is promised, so the writer must pad with zeros.
				SampleBuffer b = sent ? AudioSource.silence : half;
				sent = true;
				return b;
			}

			public int getDurationMs() {
				return 20;
			}

			public boolean hasMore() {
				return !sent;
			}

			public void release() {
			}
		};
		File file = File.createTempFile("voice", ".wav");
		file.deleteOnExit();
		new WavWriter(early, file).write();

		ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(44 + 882 * 2, wav.capacity());
		String ids = new String(wav.array(), 0, 44, "ISO-8859-1");
		assertEquals("RIFF WAVEfmt  data", ids.substring(0, 4) + " " + ids.substring(8, 16) + " " + ids.substring(36, 40));
		// The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data.
		assertEquals(36 + 882 * 2, wav.getInt(4));
		// Offsets 20, 22, 24 and 34 hold the format tag (1 for PCM), channels, sample rate and
		// bits per sample; 40 holds the data size.
		assertEquals(1, wav.getShort(20));
		assertEquals(1, wav.getShort(22));
		assertEquals(44100, wav.getInt(24));
		assertEquals(16, wav.getShort(34));
		assertEquals(882 * 2, wav.getInt(40));
		assertEquals(1000, wav.getShort(44 + 440 * 2));
		assertEquals(0, wav.getShort(44 + 441 * 2));
		assertEquals(0, wav.getShort(44 + 881 * 2));
	}

	@Test
	public void wavWriterSizesASourceOfAMinute() throws Exception {
		File file = File.createTempFile("minute", ".wav");
		file.deleteOnExit();
		new WavWriter(new ToneSource(440, 60000), file).write();

		ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(44 + 60 * 44100 * 2, wav.capacity());
		assertEquals(60 * 44100 * 2, wav.getInt(40));
	}

	@Test
	public void releasingAChainReleasesTheSourceInsideADelay() {
		// A one-element array lets the anonymous source set a flag, since a captured local cannot
		// be reassigned.
		final boolean[] released = {false};
		AudioSource source = new AudioSource() {
			public SampleBuffer nextBuffer() {
				return AudioSource.silence;
			}

			public int getDurationMs() {
				return 0;
			}

			public boolean hasMore() {
				return false;
			}

			public void release() {
				released[0] = true;
			}
		};
		new GainEffect(new DelayEffect(source, 100), 2.0f).release();
		assertTrue(released[0]);
	}

	static short[] readAll(AudioSource source) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Stops only on a buffer of length 0, not on hasMore, so a source that never gives one
		// never ends this loop; each buffer is copied out before the next call, since sources may
		// reuse it.
		for (SampleBuffer b = source.nextBuffer(); b.length > 0; b = source.nextBuffer()) {
			ByteBuffer bytes = ByteBuffer.allocate(b.length * 2);
			bytes.asShortBuffer().put(b.samples, 0, b.length);
			out.write(bytes.array(), 0, bytes.capacity());
		}
		byte[] bytes = out.toByteArray();
		short[] samples = new short[bytes.length / 2];
		ByteBuffer.wrap(bytes).asShortBuffer().get(samples);
		return samples;
	}

	/**
	 * Counts the rising zero crossings of the middle half, past the effects' start and end.
	 */
	private static double pitch(short[] samples) {
		int from = samples.length / 4;
		int to = samples.length * 3 / 4;
		int first = -1;
		int last = -1;
		int crossings = 0;
		for (int i = from; i < to; ++i) {
			if (samples[i - 1] < 0 && samples[i] >= 0) {
				if (first < 0) {
					first = i;
				} else {
					crossings++;
				}
				last = i;
			}
		}
		// For example 10 crossings 1002 samples apart give 10 × 44100 / 1002 ≈ 440.1 Hz; fewer
		// than two crossings give 0 / 0, which is NaN.
		return crossings * (double) AudioSource.sampleRate / (last - first);
	}
}
