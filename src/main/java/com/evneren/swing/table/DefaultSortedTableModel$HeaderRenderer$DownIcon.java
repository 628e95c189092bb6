/*
 * Draws the descending-sort arrow by reusing the parent icon's painting but filling the triangle
 * point-down.
 */
package com.evneren.swing.table;

import java.awt.Graphics;

class DefaultSortedTableModel$HeaderRenderer$DownIcon extends DefaultSortedTableModel$HeaderRenderer$UpIcon
{
   protected void paintUnitTriangle(Graphics g, int triangleWidth) {
      int scanLine = triangleWidth - 1;

      // Rows run from widest to narrowest. For width 4, row 0 spans x 0..6 and row 3 is the single
      // pixel at x 3.
      for (int i = triangleWidth - 1, y = 0; i >= 0; --i) {
         g.drawLine(scanLine - i, y, scanLine + i, y);
         ++y;
      }
   }
}
