/*
 * Contract for an ad element driven by the engine: lifecycle calls (reset, start, stop), size and
 * position changes, extra alpha and rotation on three axes, visibility and a resource string, plus
 * access to its EngineUtil.
 */
package com.zk.adengine.lk_sdk.interfaces;

import com.zk.adengine.lk_sdk.EngineUtil;

public interface AdElement {

	public void reset();
	public void start();
	public void stop();
	
	public void setSize(float width, float height);
	public void setPosition(float x, float y);
	public void translate(float dx, float dy);
	
	public void setActive(float isActive);
	public void setExtraAlpha(float alpha);
	public void setExtraRotation(float rotation);
	public void setExtraRotationY(float rotation);
	public void setExtraRotationX(float rotation);

	public void setVisibility(float isVisible);
	
	public void setResource(String resString);
	
	public EngineUtil getEngineUtil();
}
