/*
 * Growable FIFO of interleaved 16-bit frames held in one linear array. Unread data starts at
 * readOffset frames and spans writeFrames frames. Before each write, the array is compacted or
 * reallocated so new data always lands right after the unread data.
 */
package com.ixneren.common.android.media;

public final class ShortRingBuffer {
	short[] data;
	int channels;

	private int capacity = 0; // in bytes
	int writeFrames = 0;
	private int readOffset = 0;

	public ShortRingBuffer(int channels) {
		this.channels = channels;
		ensureCapacity(32);
	}

	public final void write(short[] samples, int frames) {
		int offset = reserveFrames(frames);
		System.arraycopy(samples, 0, data, offset, channels * frames);
		writeFrames += frames;
	}
	
	/**
	 * Commits frames that a caller has already written straight into data, at the offset returned
	 * by reserveFrames.
	 */
	public final void addFrames(int frames) {
		ensureCapacity(writeFrames + frames);
		writeFrames += frames;
	}
	
	public final int reserveFrames(int frames) {
		ensureCapacity(writeFrames + frames);

		return writeFrames * channels;
	}
	
	public final int getReadSamples() {
		return readOffset * channels;
	}
	
	private void ensureCapacity(int requestFrames) {
		if (requestFrames > capacity / (channels * 2)) {
			// Round up to 4k aligned boundary
			int newCapacity = channels * requestFrames * 2 + 4095;
			newCapacity &= 0xFFFFF000;

			capacity = newCapacity;
			// The buffer is always 16 bit audio so can access shorts directly
			short[] newData = new short[capacity / 2];
			if (writeFrames > 0) {
				// Move all existing data to the new data array
				System.arraycopy(data, getReadSamples(), newData, 0, writeFrames * channels);			
			}
			data = newData;
			readOffset = 0;
		} else if (data != null && readOffset > 0) {
			// Move all audio to the start of the array.
			System.arraycopy(data, getReadSamples(), data, 0, channels * writeFrames);
			readOffset = 0;
		}
	}

	public final int read(short[] buffer, int count) {
		if (count > writeFrames) {
			count = writeFrames;
		}

		System.arraycopy(data, getReadSamples(), buffer, 0, channels * count);
		return consume(count);
	}

	final int consume(int count) {
		int ret = count;
		// Consuming all unread frames empties the buffer; the leftover readOffset is reset by the
		// next compaction.
		if (count >= writeFrames) {
			ret = writeFrames;
			writeFrames = 0;
		} else {
			writeFrames -= count;
			readOffset += count;
		}
		return ret;
	}
	
	public final void clear() {
		writeFrames = 0;
		readOffset = 0;
	}
}
