/*
 * Modulated-delay effect. Each input sample is written, with feedback, into two circular delay
 * lines whose read positions sweep back and forth in milliseconds. The left line's interpolated
 * output is then blended with the dry signal. Sweep and delay state persist across calls, so the
 * modulation stays continuous over buffer boundaries. Output goes into one reused buffer that
 * grows when a source buffer is larger.
 */
package com.ixneren.common.android.media;

public final class WarbleEffect implements AudioSource {

	private float leftDelay;
	private float rightDelay;

	private int writePos;

	private float mix;
	
	private short [] outBuffer = new short[4096];
	private SampleBuffer outSamples = new SampleBuffer(outBuffer);
	/**
	 * Both delay lines share this array: the left one uses offsetLeft plus 0 to 16383, and the
	 * right one uses offsetRight (half the length) plus the same range.
	 */
	private float[] delayLine = new float[34818];
	private int offsetLeft;
	private int offsetRight = delayLine.length / 2;

	private AudioSource source;
	
	private float rate;

	private float leftPos;
	private float rightPos;
	
	/**
	 * Direction 0 moves a position down and 1 moves it up. Both start at 0, so the sweep first
	 * shortens the delays.
	 */
	private int leftDirection;
	private int rightDirection;
	private float swing;
	private boolean linearSweep;
	private float phase;
	private float phaseOffset;
		
	private float depth;
	private float feedback;
	
	public WarbleEffect(AudioSource source, float depth, float phaseOffset,
			float mix, float feedback) {
		this.source = source;
		this.mix = mix;			
		this.depth = depth;
		this.phaseOffset = phaseOffset;
		this.feedback = feedback;

		leftPos = depth;
		rightPos = depth + phaseOffset;
		leftDelay = leftPos / sampleRate;
		rightDelay = rightPos / sampleRate;

		// Positions sweep between depth - swing and depth + swing, that is from 0.1 ms to 2 *
		// depth - 0.1 ms; depth 4 gives 0.1 to 7.9 ms.
		swing = depth - 0.1f;
		// Positions move 0.01 ms per ms of sound.
		rate = 10.0f / sampleRate;
		linearSweep = true;
		phase = 0.0f;
	}

	public final SampleBuffer nextBuffer() {
		
		// Fetch samples
		SampleBuffer b = source.nextBuffer();
		
		// Allocate out Buffer
		int length = b.length;
		if (length > outBuffer.length) {
			outBuffer = new short[length + 100];
			outSamples = new SampleBuffer(outBuffer);
		}
		
		// Iterate samples
		for (int i = 0; i < length; ++i) {
            // Samples are normalised to [-1, 1), so the delay lines hold floats.
            float sample = b.samples[i] / 32768.0f;

            // Read positions trail writePos by the current delay in samples and wrap into the
            // 16384-slot circular range.
            float leftReadPos  = (writePos - leftDelay);
            float rightReadPos = (writePos - rightDelay);

            if (leftReadPos  < 0) {
            	leftReadPos  += 16384;
            }

            if (rightReadPos < 0) {
            	rightReadPos += 16384;
            }

            int leftPosInt = (int) (leftReadPos);
            int rightPosInt = (int) (rightReadPos);

            // One slot before and two after the integer position feed a four-point cubic
            // interpolation; each neighbour wraps at the ends of the line.
            int leftPosIntM1 = leftPosInt - 1;
            int rightPosIntM1= rightPosInt - 1;
            int leftPosIntP1 = leftPosInt + 1;
            int rightPosIntP1 = rightPosInt + 1;
            int leftPosIntP2 = leftPosInt + 2;
            int rightPosIntP2 = rightPosInt + 2;
			
            if (leftPosIntM1 < 0) {
            	leftPosIntM1 = 16383;
            }

            if (rightPosIntM1 < 0) {
            	rightPosIntM1 = 16383;
            }

            if (leftPosIntP1 >= 16384) {
            	leftPosIntP1 = 0;
            }

            if (rightPosIntP1 >= 16384) {
            	rightPosIntP1 = 0;
            }

            if (leftPosIntP2 >= 16384) {
            	leftPosIntP2 = 0;
            }

            if (rightPosIntP2 >= 16384) {
            	rightPosIntP2 = 0;
            }

            // Read values from delay line
            float y0L  = delayLine[leftPosInt + offsetLeft];
            float y0R  = delayLine[rightPosInt + offsetRight];
            
            float ymL1 = delayLine[leftPosIntM1 + offsetLeft]; 
            float ymR1 = delayLine[rightPosIntM1 + offsetRight];
            
            float y1L  = delayLine[leftPosIntP1 + offsetLeft];
            float y1R  = delayLine[rightPosIntP1 + offsetRight];
            
            float y2L  = delayLine[leftPosIntP2 + offsetLeft]; 
            float y2R  = delayLine[rightPosIntP2 + offsetRight];

            // Interpolate values (cubic)
            float mu = leftReadPos - leftPosInt;

            float outL = ((((y2L - ymL1) * 0.5f + (y0L - y1L) * 1.5f) * mu
                    + (ymL1 - 2.5f * y0L + 2.0f * y1L - 0.5f * y2L)) * mu
                    + 0.5f * (y1L - ymL1)) * mu + y0L;

            mu = rightReadPos - rightPosInt;

            float outR = ((((y2R - ymR1) * 0.5f + (y0R - y1R) * 1.5f) * mu
                    + (ymR1 - 2.5f * y0R + 2.0f * y1R - 0.5f * y2R)) * mu
                    + 0.5f * (y1R - ymR1)) * mu + y0R;

            // Add current samples to delay line.
            float leftMix = sample + feedback * outL;
            float rightMix = sample + feedback * outR;

            delayLine[offsetLeft + writePos] = leftMix;
            delayLine[offsetRight + writePos] = rightMix;

            // Mix the dry input with the left delayed output
            float mixed = (sample * (1.0f - mix)) + (outL * mix);

            // writePos also wraps at 16384, which keeps each line's write slot inside its own
            // region.
            ++writePos;
            if (writePos >= 16384) {
            	writePos = 0;
            }

            if (linearSweep) {

	            // Update the position.
	            if (leftDirection != 0) {
	                    leftPos += rate;
	            } else {
	                    leftPos -= rate;
	            }
	
	            if (rightDirection != 0) {
	                    rightPos += rate;
	            } else {
	                    rightPos -= rate;
	            }
	
	            // Change direction if necessary.
	            if (leftPos >= depth + swing) {
	                    leftDirection = 0;
	            }
	
	            if (rightPos >= depth + swing) {
	                    rightDirection = 0;
	            }
	
	            if (leftPos <= depth - swing) {
	                    leftDirection = 1;
	            }
	
	            if (rightPos <= depth - swing) {
	                    rightDirection = 1;
	            }
            } else {
                leftPos = depth + ((depth - 0.1f) * ((float) Math.sin(phase)));
                rightPos = depth + ((depth - 0.1f) * ((float) Math.sin(phase + phaseOffset)));
                phase += rate;
                if (phase > (float) (2 * Math.PI)) {
                	phase = 0;
                }
            }

            // Positions are in milliseconds; for example, 4.0 ms at 8000 Hz gives a delay of 32
            // samples.
            leftDelay = (leftPos / 1000) * AudioSource.sampleRate;
            rightDelay = (rightPos / 1000) * AudioSource.sampleRate;
            
            // The float sample is scaled back from [-1, 1), clamped to the 16-bit range, and
            // truncated by the cast.
            outBuffer[i] = (short) Math.max(-32768.0f, Math.min(32767.0f, mixed * 32768.0f));
		}				
		
		outSamples.length = length;
		return outSamples;		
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
