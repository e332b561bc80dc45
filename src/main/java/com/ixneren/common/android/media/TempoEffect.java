/*
 * Pulls source buffers into a ring buffer and stretches one window into the output whenever
 * windowInput samples are held. A single call may append several windows, and it returns once any
 * exist. tail carries the previous window's overlap into the next crossfade, and readFraction
 * keeps the sub-sample part of each move; both persist across calls. At the source's end, short
 * windows are padded with silence until the held input is used up.
 */
package com.ixneren.common.android.media;

import java.util.Arrays;

/**
 * Changes speed and keeps pitch: an overlap-add time stretch of 40 ms windows whose read point
 * moves on by tempo times the output step. Each window is crossfaded into the end of the last one
 * over 8 ms, at the offset within 15 ms where the two match best.
 */
public final class TempoEffect implements AudioSource {

	/**
	 * At 44100 samples per second these are 1764, 352 and 661 samples, so outputStep is 1412.
	 */
	private static final int windowLength = sampleRate * 40 / 1000;
	private static final int overlapLength = sampleRate * 8 / 1000;
	private static final int seekLength = sampleRate * 15 / 1000;
	/**
	 * Output samples per window; the rest of the window is the tail that the next one fades from.
	 */
	private static final int outputStep = windowLength - overlapLength;

	private AudioSource source;
	private float tempo;
	/**
	 * Input samples that one window takes, with its seek range and the read point's move.
	 */
	private int windowInput;

	private ShortRingBuffer input = new ShortRingBuffer(1);
	private short[] tail = new short[overlapLength];
	/**
	 * Fraction of an input sample that the read point is past the start of the input held.
	 */
	private float readFraction;

	private short[] outBuffer = new short[4096];
	private SampleBuffer outSamples = new SampleBuffer(outBuffer);

	public TempoEffect(AudioSource source, float tempo) {
		this.source = source;
		this.tempo = tempo;
		// The window at the farthest seek offset reads up to seekLength + windowLength samples,
		// 2425. A faster tempo needs its whole move held instead, e.g. tempo 2 gives 2825.
		windowInput = Math.max(seekLength + windowLength, (int) (tempo * outputStep) + 1);
	}

	public final SampleBuffer nextBuffer() {
		int length = 0;
		boolean end = false;
		// Reads on until a window is ready, so an empty buffer is returned only at the source's end.
		while (length == 0 && !end) {
			SampleBuffer b = source.nextBuffer();
			end = b.length == 0;
			if (!end) {
				input.write(b.samples, b.length);
			}
			while (input.writeFrames >= windowInput || (end && input.writeFrames > 0)) {
				length = stretchWindow(length, end);
			}
		}

		outSamples.length = length;
		return outSamples;
	}

	/**
	 * Writes one window to the output at length and moves the read point on.
	 *
	 * @return the output length after it
	 */
	private int stretchWindow(int length, boolean end) {
		int held = input.writeFrames;
		if (held < windowInput) {
			// At the source's end the missing input is silence.
			int offset = input.reserveFrames(windowInput - held);
			// This happens only at the end, since nextBuffer otherwise waits for windowInput
			// samples. No addFrames follows, so the zeros only fill this window's reads.
			Arrays.fill(input.data, offset, offset + windowInput - held, (short) 0);
		}
		short[] data = input.data;
		int start = input.getReadSamples();
		start += bestOffset(data, start);

		// At tempo 1.1 the move is 1553.2, so 1553 samples are skipped and 0.2 carries to the next
		// window.
		float move = tempo * outputStep + readFraction;
		int skip = (int) move;
		readFraction = move - skip;
		int count = outputStep;
		if (end && held <= skip) {
			// The last window: only the output that the input left stands for.
			count = Math.min(outputStep, Math.round(held / tempo));
		}

		// copyOf keeps the windows already written in this call.
		if (length + count > outBuffer.length) {
			outBuffer = Arrays.copyOf(outBuffer, length + count + 4096);
			outSamples = new SampleBuffer(outBuffer);
		}
		for (int i = 0; i < count; ++i) {
			int sample = data[start + i];
			if (i < overlapLength) {
				// Linear crossfade: at i = 0 the sample is all tail, at i = 176 half each.
				sample = (tail[i] * (overlapLength - i) + sample * i) / overlapLength;
			}
			outBuffer[length + i] = (short) sample;
		}
		// The window's samples past outputStep become the next tail.
		System.arraycopy(data, start + outputStep, tail, 0, overlapLength);

		input.consume(skip);
		return length + count;
	}

	/**
	 * @return the offset within the seek range from start where the input best continues the tail
	 */
	private int bestOffset(short[] data, int start) {
		int best = 0;
		double bestScore = -Double.MAX_VALUE;
		for (int offset = 0; offset < seekLength; ++offset) {
			long correlation = 0;
			// Starting at 1 keeps the divide defined on silent input. The first window's tail is
			// all zeros, so every score is 0 and offset 0 wins.
			long energy = 1;
			for (int i = 0; i < overlapLength; ++i) {
				int sample = data[start + offset + i];
				// Each product fits in int, at most 32768 squared; the sums are long.
				correlation += sample * tail[i];
				energy += sample * sample;
			}
			double score = correlation / Math.sqrt(energy);
			if (score > bestScore) {
				bestScore = score;
				best = offset;
			}
		}
		return best;
	}

	public final int getDurationMs() {
		// Tempo 1.5 turns 3000 ms into 2000 ms.
		return (int) (source.getDurationMs() / tempo);
	}

	public final boolean hasMore() {
		return source.hasMore();
	}

	public final void release() {
		source.release();
	}
}
