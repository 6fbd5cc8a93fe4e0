/*
 * Receives touch callbacks: an activity check, a point hit test, then down, move, cancel, release,
 * end and reset events.
 */
package com.zk.adengine.lk_sdk.interfaces;

public interface GestureListener {

	public boolean isActive();
	public boolean hitTest(float x, float y);
	public void onDown(float x, float y);
	public void onMove(float x, float y);
	public void onCancel();
	public void onRelease();
	public void onEnd();
	public void onReset();
}
