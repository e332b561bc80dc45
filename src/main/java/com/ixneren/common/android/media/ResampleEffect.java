/*
 * Wraps another AudioSource and pulls from it on demand. nextBuffer appends source buffers to a
 * ring buffer, and resample turns what is held into output and drops the input it has stepped
 * past. position carries the fractional read point between calls. At the source's end the rest is
 * emitted and the state resets. The one output buffer is reused, and is replaced only when a call
 * needs more room.
 */
package com.ixneren.common.android.media;

import java.util.Arrays;

/**
 * Changes speed and pitch together by reading the input at factor samples per output sample,
 * interpolating between them: 2 plays twice as fast an octave up. Where factor is above 1 the
 * input is low-passed first, so that it doesn't alias.
 */
public final class ResampleEffect implements AudioSource {

	/**
	 * Zero samples added at the source's end so that the filter passes on the input that it
	 * holds: HammingSincFilter's 32 taps.
	 */
	private static final int filterLength = 32;

	private AudioSource source;
	private float factor;
	private HammingSincFilter filter = null;

	private ShortRingBuffer input = new ShortRingBuffer(1);
	private short[] filtered = new short[4096];
	/**
	 * Read position, in samples from the start of the input held.
	 */
	private double position = 0;

	private short[] outBuffer = new short[4096];
	private SampleBuffer outSamples = new SampleBuffer(outBuffer);

	public ResampleEffect(AudioSource source, float factor) {
		this.source = source;
		this.factor = factor;
		if (factor > 1) {
			filter = new HammingSincFilter();
			// The cutoff is half of 1/factor, e.g. 0.25 for factor 2; at a factor of 1 or below,
			// no filter runs.
			filter.cutoff = 0.5 / factor;
			filter.designKernel();
		}
	}

	public final SampleBuffer nextBuffer() {
		int length = 0;
		boolean end = false;
		// Reads on until there is output, so an empty buffer is returned only at the source's end.
		while (length == 0 && !end) {
			SampleBuffer b = source.nextBuffer();
			end = b.length == 0;
			if (!end) {
				input.write(b.samples, b.length);
			} else if (filter != null) {
				// Reserve, fill with zeros, then addFrames, so the padding counts as held input.
				int offset = input.reserveFrames(filterLength);
				Arrays.fill(input.data, offset, offset + filterLength, (short) 0);
				input.addFrames(filterLength);
			}
			length = resample(end);
		}

		outSamples.length = length;
		return outSamples;
	}

	/**
	 * Interpolates the output from the input held and drops the input that it has passed.
	 *
	 * @return the output length
	 */
	private int resample(boolean end) {
		short[] data = input.data;
		int start = input.getReadSamples();
		int count = input.writeFrames;
		if (filter != null) {
			if (filtered.length < count) {
				filtered = new short[count + 4096];
			}
			// Each filtered sample is made of the filter's length of input from its own index on.
			count = filter.filterSamples(0, filtered, start, data, count);
			data = filtered;
			start = 0;
		}

		// Within the input, each output sample needs the sample after its position too; at the
		// end the last sample stands for it.
		int last = end ? count : count - 1;
		int length = 0;
		// Makes room for every position below last: 9 samples ahead at factor 2 needs 5 outputs.
		if (outBuffer.length < (last - position) / factor + 1) {
			outBuffer = new short[(int) ((last - position) / factor) + 4096];
			outSamples = new SampleBuffer(outBuffer);
		}
		while (position < last) {
			int i = (int) position;
			double fraction = position - i;
			// Clamped so the end flush never reads past the held samples; there the last sample is
			// held flat.
			int next = Math.min(i + 1, count - 1);
			outBuffer[length++] = (short) (data[start + i] + (data[start + next] - data[start + i]) * fraction);
			position += factor;
		}

		if (end) {
			input.clear();
			position = 0;
		} else {
			// At factor 0.5 with 5 held, positions 0 to 3.5 give 8 outputs and position reaches 4.
			// The first 4 samples are dropped, and the fifth stays as the next left point.
			int passed = (int) position;
			input.consume(passed);
			position -= passed;
		}
		return length;
	}

	public final int getDurationMs() {
		// 3000 ms at factor 2 reports 1500 ms.
		return (int) (source.getDurationMs() / factor);
	}

	public final boolean hasMore() {
		return source.hasMore();
	}

	public final void release() {
		source.release();
	}
}
