/*
 * Namespace for the KeepMethods marker; the class itself has no members.
 */
package com.ixneren.common.android;

public final class Proguard {

	/**
	 * Marks a class whose methods are called by name, such as init(Object...), so that ProGuard
	 * keeps them.
	 */
	public interface KeepMethods {
	}
}
