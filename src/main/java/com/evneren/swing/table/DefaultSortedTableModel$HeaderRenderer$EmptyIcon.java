/*
 * Serves as the blank header icon for unsorted columns: it paints nothing but still takes up 8 by
 * 4 pixels, so header text stays aligned with columns that do show an arrow. It also holds an
 * enabled flag that subclasses read when choosing colours.
 */
package com.evneren.swing.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class DefaultSortedTableModel$HeaderRenderer$EmptyIcon extends Object implements Icon
{
   private boolean m_isEnabled;

   /**
    * Height is half the width, so 8 gives 4.
    */
   public int getIconHeight() {
      return this.getIconWidth() / 2;
   }

   public int getIconWidth() {
      return 8;
   }

   /**
    * Painting nothing is intended here, because this icon only reserves space.
    */
   public void paintIcon(Component c, Graphics g, int x, int y) {
   }

   public void setEnabled(boolean isEnabled) {
      this.m_isEnabled = isEnabled;
   }

   public boolean isEnabled() {
      return this.m_isEnabled;
   }
}
