/*
 * Draws the triangle upside down from SortUpIcon's, giving a downward arrow with the same shadow
 * painting.
 */
package com.evneren.swing.table;

import java.awt.Graphics;

class SortDownIcon extends SortUpIcon {

    SortDownIcon() {
        super();
    }

    protected void paintUnitTriangle(Graphics g, int unit) {
        int i = unit - 1;
        int k = 0;
        // For unit 4, the rows are spans 0–6, 1–5, 2–4 and 3–3, so the point is at the bottom.
        for (int j = unit - 1; j >= 0; j--) {
            g.drawLine(i - j, k, i + j, k);
            k++;
        }
    }
}
