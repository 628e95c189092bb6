/*
 * Draws an upward triangle as the sort arrow, with a highlight copy offset by one pixel and a
 * darker triangle on top. The subclass overrides only the triangle shape. The size comes from
 * SortEmptyIcon, so all three icons are 8 by 4.
 */
package com.evneren.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.UIManager;

class SortUpIcon extends SortEmptyIcon {

    SortUpIcon() {
        super();
    }

    protected void paintUnitTriangle(Graphics g, int unit) {
        int i = unit - 1;
        // For unit 4, row j covers x from 3−j to 3+j, so row 0 is a single point and row 3 spans
        // 0–6.
        for (int j = 0; j < unit; j++) {
            g.drawLine(i - j, j, i + j, j);
        }
    }

    private void paintShadow(Graphics g, int unit) {
        Color color = g.getColor();
        g.setColor(UIManager.getColor("controlLtHighlight"));
        // The highlight copy is shifted down and to the right to act as a bevel, and the main
        // triangle is then drawn over it at the original position.
        g.translate(1, 1);
        paintUnitTriangle(g, unit);

        g.translate(-1, -1);

        if (isEnabled()) {
            g.setColor(UIManager.getColor("controlDkShadow"));
        } else {
            g.setColor(UIManager.getColor("controlShadow"));
        }

        paintUnitTriangle(g, unit);

        // The caller's color is restored so later painting on the shared Graphics is unaffected.
        g.setColor(color);
    }

    public void paintIcon(Component component, Graphics g, int x, int y) {
        g.translate(x, y);
        // With width 8 the unit is 4, which fills the 4-pixel height.
        paintShadow(g, getIconWidth() / 2);
        g.translate(-x, -y);
    }
}
