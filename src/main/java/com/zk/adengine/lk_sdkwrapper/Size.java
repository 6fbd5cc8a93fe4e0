/*
 * Plain mutable holder for an integer width and height, both zero initially.
 */
package com.zk.adengine.lk_sdkwrapper;

public final class Size {

  public int width;
  public int height;
}
