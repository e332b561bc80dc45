/*
 * Makes another source stutter. For a stretch it drops one sample in every eight, then it
 * duplicates one sample in every seven, switching modes roughly every 200 such events. The
 * counters persist across calls, so the pattern runs on over buffer boundaries, and output goes
 * into one reused buffer.
 */
package com.ixneren.common.android.media;

public final class StutterEffect implements AudioSource {

	private AudioSource source;
	
	private short[] buffer = new short[4096];
	private SampleBuffer outBuffer = new SampleBuffer(buffer);
	
	private int countdown;
	private boolean forward = true;
	private int stepSize = 6;
	private int repeatLength = 200;
	private int repeatPeriod;
	
	public StutterEffect(AudioSource source) {
		this.source = source;
		countdown = stepSize + 1;
		repeatPeriod = repeatLength;
	}
	
	public final SampleBuffer nextBuffer() {
		SampleBuffer input = source.nextBuffer();
		int length = input.length;
		// At most one extra sample is added per seven input samples, so this bound with its margin
		// always suffices.
		int bufferLength = length + length / stepSize + 2;
		
		if (bufferLength > this.buffer.length) {
			this.buffer = new short[bufferLength + 100];
			this.outBuffer = new SampleBuffer(this.buffer);
		}
		
		int pos = 0;
		int dstPos = 0;
		short[] samples = input.samples;
		while (pos < length) {
			
			short a = samples[pos];

			boolean sampleConsumed = false;
			countdown--;
			// Trace: countdown starts at 7, so the eighth sample triggers an event; a drop resets
			// it to 7 and a duplicate to 6.
			if (countdown < 0) {
				repeatLength--;
				if (repeatLength < 0) {
					forward = !forward;
					repeatLength = repeatPeriod;
				}
				
				if (forward) {
					// drop this sample
					countdown = stepSize + 1;
					sampleConsumed = true;
				} else {
					this.buffer[dstPos++] = a;
					this.buffer[dstPos++] = a;
					countdown = stepSize; 
					sampleConsumed = true;
				}
			}
			
			if (!sampleConsumed) {
				this.buffer[dstPos++] = a;
			}
			
			pos++;			
		}
	
		outBuffer.length = dstPos;
		return outBuffer;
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
