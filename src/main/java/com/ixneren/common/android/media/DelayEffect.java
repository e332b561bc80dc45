/*
 * Puts a run of silence in front of another source, then passes that source's buffers through
 * unchanged. The reported duration includes the delay.
 */
package com.ixneren.common.android.media;

public final class DelayEffect implements AudioSource {

	private static short[] silenceBuffer = new short[4096];
	private int delayMs;
	private int remainingSilence;
	private AudioSource source;
	private SampleBuffer silenceSamples = new SampleBuffer(silenceBuffer);
	
	public DelayEffect(AudioSource source, int delayMs) {
		this.source = source;
		this.delayMs = delayMs;
		// Converts the delay to a sample count; for example, 250 ms at 8000 Hz gives 2000 samples.
		remainingSilence = AudioSource.sampleRate * delayMs / 1000;
	}
	
	public final SampleBuffer nextBuffer() {
		if (remainingSilence > 0) {
			// Send silence
			int silenceCount = Math.min(silenceBuffer.length, remainingSilence);
			silenceSamples.length = silenceCount;
			remainingSilence -= silenceCount;
			return silenceSamples;
		} else {
			// Send source
			return source.nextBuffer();
		}
	}
	
	public final int getDurationMs() {
		return source.getDurationMs() + delayMs;
	}
	
	public final boolean hasMore() {
		return source.hasMore();
	}
	
	public final void release() {
		source.release();
	}
}
