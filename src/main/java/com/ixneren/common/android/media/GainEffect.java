/*
 * Multiplies every sample of another source by a fixed gain. The result is written back into the
 * source's own buffer, and that same buffer is returned.
 */
package com.ixneren.common.android.media;

public final class GainEffect implements AudioSource {

	private AudioSource source;
	private float gain;
	
	public GainEffect(AudioSource source, float gain) {
		super();
		this.source = source;

		this.gain = gain;
	}
	
	public final SampleBuffer nextBuffer() {
		SampleBuffer b = source.nextBuffer();
		
		int length = b.length;
		short[] samples = b.samples;
		for (int i = 0; i < length; ++i) {
			// The product is truncated toward zero, then clamped to the 16-bit range; with gain
			// 2.0, 20000 becomes 40000 and is clamped to 32767.
			float d = samples[i] * gain;
			int val = (int) d;
			if (val > Short.MAX_VALUE) {
				val = Short.MAX_VALUE;
			} else if (val < Short.MIN_VALUE) {
			   val = Short.MIN_VALUE;
			}
			samples[i] = (short) val;
		}
		
		return b;
	}
	
	public final int getDurationMs() {
		return source.getDurationMs();
	}
	
	public final boolean hasMore() {
		return source.hasMore();
	}
	
	public final void release() {
		source.release();
	}
}
