/*
 * Sample array plus the count of valid leading samples in it.
 */
package com.ixneren.common.android.media;

public final class SampleBuffer {
	short[] samples;
	int length;

	public SampleBuffer(short[] samples) {
		this.samples = samples;
	}	
}
