/*
 * Reusable buffer of at least 4096 samples, with a count of outputs yet to dequeue it.
 */
package com.ixneren.common.android.media;

final class PooledBuffer {
	SampleBuffer buffer;
	int users;
	
	public PooledBuffer(int bufferLength) {
		int realBufferLength = Math.max(4096, bufferLength);
		buffer = new SampleBuffer(new short[realBufferLength]);
	}
}
