/*
 * Pull contract for sample streams: fetch successive buffers, query duration and remaining data,
 * then release.
 */
package com.ixneren.common.android.media;

public interface AudioSource {
	public static final int sampleRate = AudioConfig.getSampleRate();
	
	public static final SampleBuffer silence = new SampleBuffer(null);
	
	public SampleBuffer nextBuffer();
	
	public int getDurationMs();
	
	public boolean hasMore();
	
	public void release();
}
