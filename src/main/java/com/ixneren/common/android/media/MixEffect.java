/*
 * Blends an overlay source into a main source sample by sample. The overlay's read position
 * carries across calls, so the two sources may deliver buffers of different sizes. Output length,
 * duration and hasMore follow the main source only, and main samples pass through unchanged once
 * the overlay is exhausted. Results go into one reused buffer, so callers must use each returned
 * buffer before calling again.
 */
package com.ixneren.common.android.media;

public final class MixEffect implements AudioSource {

	private AudioSource first;
	private AudioSource second;
	
	private float firstGain;
	private float secondGain;
	
	private short[] mixBuffer = new short[1024];
	private SampleBuffer mixOutput = new SampleBuffer(mixBuffer);
	
	public MixEffect(AudioSource main, AudioSource overlay) {
		this.first = main;
		this.second = overlay;
		
		firstGain = 0.7f;
		firstGain = Math.min(1, Math.max(0, firstGain));
		// Default weights are 0.7 for the main source and 0.3 for the overlay; the clamp leaves
		// 0.7 as it is.
		secondGain = 1.0f - firstGain;
	}
	
	public MixEffect(AudioSource main, AudioSource overlay,
			float firstWeight, float secondWeight) {
		
		this.first = main;
		this.second = overlay;
		
		// Each weight is clamped to [0, 1] on its own, so the two need not sum to 1.
		firstGain = Math.min(1, Math.max(0, firstWeight));
		secondGain = Math.min(1, Math.max(0, secondWeight));
	}	
	
    boolean overlayActive = true;
    SampleBuffer currentBuffer = null;
    short[] currentSamples = null;
    int sampleIndex;
    
	public final SampleBuffer nextBuffer() {
		
		// Fetch from main
		SampleBuffer firstBuffer;
		firstBuffer = first.nextBuffer();
		if (firstBuffer.length == 0) {
			return firstBuffer;
		}
		
		int length = firstBuffer.length;
		short[] firstBufferSamples = firstBuffer.samples;
		
		// The mix buffer grows to the main buffer's length plus 100 spare samples.
		if (length > mixBuffer.length) {
			mixBuffer = new short[length + 100];
			mixOutput = new SampleBuffer(mixBuffer);
		}
		
		if (currentBuffer == null) {
			currentBuffer = second.nextBuffer();
			currentSamples = currentBuffer.samples;
			sampleIndex = 0;
			// Once the overlay returns an empty buffer, overlayActive stays false and the overlay is not
			// read again.
			overlayActive = currentBuffer.length > 0;
		}
		
		for (int i = 0; i < length; ++i) {
			int firstSample = firstBufferSamples[i];
			if (overlayActive && sampleIndex >= currentBuffer.length) {
				currentBuffer = second.nextBuffer();
				currentSamples = currentBuffer.samples;
				sampleIndex = 0;
				overlayActive = currentBuffer.length > 0;
			}
			
			short s;
			if (overlayActive) {
				int secondSample = currentSamples[sampleIndex++];
				float a = firstSample * firstGain;
				float b = secondSample * secondGain;
				// With the default weights, main 1000 and overlay 2000 give 700 + 600 = 1300. The
				// cast truncates toward zero before the clamp to the 16-bit range.
				int mixed = (int)(a + b);
				mixed = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mixed));
				s = (short) mixed;
			} else {
				s = (short) firstSample;
			}
			
			mixBuffer[i] = s;
		}
		
		mixOutput.length = length;
		return mixOutput;
	}
	
	public final int getDurationMs() {
		return first.getDurationMs();
	}
	
	public final boolean hasMore() {
		return first.hasMore();
	}
	
	public final void release() {
		first.release();
		second.release();
	}		
}
