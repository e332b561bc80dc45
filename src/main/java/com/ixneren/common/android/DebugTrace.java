/*
 * Writes the caller as class.method:line through Log.debug, so the entry lands under the Log tag.
 */
package com.ixneren.common.android;

public final class DebugTrace {

	/**
	 * Logs at debug level the method that called it.
	 */
	public static void trace() {
		// [0] is this method, [1] its caller.
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		Log.debug(caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
	}
}
