/*
 * Callback with a single hook that reports that an image load has begun.
 */
package com.soltetia.cartoon.common.image2;

public interface BeginLoadListener {
	public void onBeginLoad();
}
