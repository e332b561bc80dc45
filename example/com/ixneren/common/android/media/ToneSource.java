/*
 * Synthesises a sine tone as an AudioSource. Each nextBuffer call fills the one reused buffer with
 * up to 4096 samples, all within ±8000. Once the duration's samples are used up, it returns length
 * 0.
 */
package com.ixneren.common.android.media;

/**
 * A sine tone of a given frequency and length, in buffers of 4096 samples.
 */
public final class ToneSource implements AudioSource {

	private final double phaseStep;
	private final int durationMs;
	private int remaining;
	private int index = 0;

	private short[] buffer = new short[4096];
	private SampleBuffer outSamples = new SampleBuffer(buffer);

	public ToneSource(double frequency, int durationMs) {
		this.phaseStep = 2 * Math.PI * frequency / sampleRate;
		this.durationMs = durationMs;
		// The product is widened to long before the multiply, so long durations don't overflow
		// int; 3000 ms at 44100 gives 132300 samples.
		remaining = (int) ((long) sampleRate * durationMs / 1000);
	}

	public final SampleBuffer nextBuffer() {
		int count = Math.min(buffer.length, remaining);
		for (int i = 0; i < count; ++i) {
			// index keeps counting across calls, so the phase runs on unbroken from one buffer to
			// the next.
			buffer[i] = (short) (8000 * Math.sin(phaseStep * index++));
		}
		remaining -= count;
		outSamples.length = count;
		return outSamples;
	}

	public final int getDurationMs() {
		return durationMs;
	}

	public final boolean hasMore() {
		return remaining > 0;
	}

	public final void release() {
	}
}
