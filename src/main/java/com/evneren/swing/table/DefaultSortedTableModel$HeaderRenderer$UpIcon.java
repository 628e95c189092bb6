/*
 * Draws the ascending-sort arrow as a filled triangle with an etched look. paintIcon moves to the
 * icon's origin, and paintTriangle then calls the overridable paintUnitTriangle twice: once offset
 * for the highlight and once in the foreground colour.
 */
package com.evneren.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.UIManager;

class DefaultSortedTableModel$HeaderRenderer$UpIcon extends DefaultSortedTableModel$HeaderRenderer$EmptyIcon
{
   /**
    * Each row i runs from scanLine-i to scanLine+i, so the triangle points up. For width 4 the
    * rows are 1, 3, 5 and 7 pixels wide, with the tip at x 3.
    */
   protected void paintUnitTriangle(Graphics g, int triangleWidth) {
      int scanLine = triangleWidth - 1;

      for (int i = 0; i < triangleWidth; ++i) {
         g.drawLine(scanLine - i, i, scanLine + i, i);
      }
   }

   private void paintTriangle(Graphics g, int triangleWidth) {
      Color origColor = g.getColor();
      // The highlight is drawn first, one pixel down and right, so the main triangle drawn after
      // it covers most of it and leaves an edge showing.
      g.setColor( UIManager.getColor("controlLtHighlight"));
      g.translate(1, 1);
      this.paintUnitTriangle(g, triangleWidth);
      g.translate(-1, -1);

      if (this.isEnabled()) {
         g.setColor(UIManager.getColor("controlDkShadow"));
      } else {
         g.setColor(UIManager.getColor("controlShadow"));
      }

      this.paintUnitTriangle(g, triangleWidth);
      // The caller's colour is restored so that later painting on the shared Graphics is
      // unaffected.
      g.setColor(origColor);
   }

   public void paintIcon(Component c, Graphics g, int x, int y) {
      g.translate(x, y);
      // With the 8-pixel width this gives 4 rows, and the base is 7 pixels wide.
      this.paintTriangle(g, this.getIconWidth() / 2);
      g.translate(-x, -y);
   }
}
