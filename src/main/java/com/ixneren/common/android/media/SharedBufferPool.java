/*
 * Shared state for splitting one source across several PoolOutput readers. Output i owns
 * outputQueues[i], buffers holds every pooled buffer, and releasedCount counts closed outputs.
 */
package com.ixneren.common.android.media;

import java.util.ArrayList;

public final class SharedBufferPool {
	public PoolOutput[] outputs;
	AudioSource source;
	
	@SuppressWarnings("unchecked")
	ArrayList<PooledBuffer>[] outputQueues;
	
	ArrayList<PooledBuffer> buffers = new ArrayList<PooledBuffer>();
	int releasedCount = 0;
	 
	public SharedBufferPool(AudioSource source, int outputs) {
		this.source = source;
		outputQueues = new ArrayList[outputs];
		this.outputs = new PoolOutput[outputs];
		for (int i = 0; i < outputs; ++i) {
			outputQueues[i] = new ArrayList<PooledBuffer>();
			this.outputs[i] = new PoolOutput(this, i);
		}
	}
}
