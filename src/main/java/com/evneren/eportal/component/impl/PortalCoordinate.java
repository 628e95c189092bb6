/*
 * Serializable mutable pair of a column index and a component depth, held as plain ints.
 */
package com.evneren.eportal.component.impl;

import java.io.Serializable;

public class PortalCoordinate
  implements Serializable
{
  private int m_componentDepth;
  private int m_columnIndex;

  public void setComponentDepth(int depth)
  {
    this.m_componentDepth = depth;
  }

  public int getComponentDepth() {
    return this.m_componentDepth;
  }

  public void setColumnIndex(int index) {
    this.m_columnIndex = index;
  }

  public int getColumnIndex() {
    return this.m_columnIndex;
  }

  /**
   * Both values start at -1 rather than the int default 0, so a new coordinate differs from column
   * 0 at depth 0.
   */
  public PortalCoordinate()
  {
    setColumnIndex(-1);
    setComponentDepth(-1);
  }
}
