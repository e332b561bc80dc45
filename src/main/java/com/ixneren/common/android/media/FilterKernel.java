/*
 * Plain holder for a fixed-point filter's taps, block count and shift.
 */
package com.ixneren.common.android.media;

public final class FilterKernel  {
	int shift = 0;
	short scale = 0;
	int tapCount = 0;
	int blockCount = 0;
	short taps[];
}
