/*
 * A blank sort icon, 8 by 4 pixels, that draws nothing. It holds an enabled flag that the arrow
 * subclasses read when they choose colors.
 */
package com.evneren.swing.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class SortEmptyIcon implements Icon {

    private boolean m_isEnabled;

    SortEmptyIcon() {
        // no implementation
    }

    public int getIconHeight() {
        // The height is half the width, which gives 4 pixels.
        return getIconWidth() / 2;
    }

    public int getIconWidth() {
        return 8;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // no implementation
    }

    public void setEnabled(boolean isEnabled) {
        // This only affects the colors that subclasses choose; the blank icon itself never paints.
        m_isEnabled = isEnabled;
    }


    public boolean isEnabled() {
        return m_isEnabled;
    }
}
