/*
 * Serializable mutable width and height pair in ints, with getters, setters and two constructors.
 */
package com.evneren.eportal.component.impl;

import java.io.Serializable;

public class Size
  implements Serializable
{
  private int m_width;
  private int m_height;

  public void setWidth(int width)
  {
    this.m_width = width;
  }

  public int getWidth() {
    return this.m_width;
  }

  public void setHeight(int height) {
    this.m_height = height;
  }

  public int getHeight() {
    return this.m_height;
  }

  /**
   * Height comes first, so new Size(20, 100) is 100 wide and 20 high.
   */
  public Size(int height, int width) {
    setHeight(height);
    setWidth(width);
  }

  /**
   * Leaves width and height at 0.
   */
  public Size() {
  }
}
