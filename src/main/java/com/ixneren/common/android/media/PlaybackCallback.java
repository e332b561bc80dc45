/*
 * Empty interface that declares no methods.
 */
package com.ixneren.common.android.media;

public interface PlaybackCallback {
}
