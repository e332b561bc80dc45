/*
 * One reader of a SharedBufferPool. When its own queue is empty, it pulls the next buffer from the
 * shared source, copies it into a pooled buffer, queues that buffer to every output, then takes
 * its own head. Outputs that read less often build up queued buffers, and the source is released
 * only after every output has called release.
 */
package com.ixneren.common.android.media;

import java.util.ArrayList;

public final class PoolOutput implements AudioSource {
	private boolean closed;
	
	final SharedBufferPool pool;
	private int index;
	
	PoolOutput(SharedBufferPool pool, int index) {
		this.pool = pool;
		closed = false;
		this.index = index;
	}
	
	public final SampleBuffer nextBuffer() {
		ArrayList<PooledBuffer> q = pool.outputQueues[index];
		if (q.isEmpty()) {
			// Queue buffers for all!
			
			// Grab in buffer for fill
			SampleBuffer input = pool.source.nextBuffer();
			int inputLength = input.length;
			
			// First find an unused buffer (if any)
			PooledBuffer shared = null;
			for (int i = 0; i < pool.buffers.size(); ++i) {
				PooledBuffer b = pool.buffers.get(i);
				// A buffer is free once every output has dequeued it, because each dequeue
				// decrements users.
				if (b.users <= 0) {
					shared = b;
					break;
				}
			}
			
			// If no unused buffer, allocate a new one
			if (shared == null) {
				shared = new PooledBuffer(inputLength);
				pool.buffers.add(shared);
			} else if (shared.buffer.samples.length < inputLength) {
				shared.buffer = new SampleBuffer(new short[inputLength + 100]);
			}
			
			// Stuff the buffer
			if (inputLength > 0) {
				System.arraycopy(input.samples, 0, shared.buffer.samples, 0, inputLength);
			}
			shared.buffer.length = inputLength;

			// Queue it to all outputs
			shared.users = pool.outputs.length;
			for (int i = 0; i < pool.outputs.length; ++i) {
				pool.outputQueues[i].add(shared);
			}			
		}
		
		PooledBuffer pooled = q.remove(0);
		--pooled.users;
		
		return pooled.buffer;
	}
	
	public final int getDurationMs() {
		return pool.source.getDurationMs();
	}
	
	public final boolean hasMore() {
		return pool.source.hasMore();
	}
	
	public final void release() {
		if (!closed) {
			closed = true;
			++pool.releasedCount; 
			if (pool.releasedCount == pool.outputs.length) {
				pool.source.release();
			}
		}
	}
}
