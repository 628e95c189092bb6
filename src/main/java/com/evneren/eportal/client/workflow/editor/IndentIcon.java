/*
 * Icon wrapper that paints another icon shifted right by an indent and reports a width widened by
 * the same amount, so one instance can be reconfigured for each rendered row.
 */
package com.evneren.eportal.client.workflow.editor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class IndentIcon implements Icon
{

    private int indent;

    /**
     * Starts null, so setIcon must be called before any size or paint query.
     */
    private Icon icon;

    private final int INDENT_WIDTH = 10;

    public IndentIcon()
    {
    }

    public int getIconHeight()
    {
        return icon.getIconHeight();
    }

    public int getIconWidth()
    {
        return icon.getIconWidth() + indent;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        icon.paintIcon(c, g, x + indent, y);
    }

    void setIcon(Icon icon)
    {
        this.icon = icon;
    }

    void setIndentLevel(int level)
    {
        // Each level adds ten pixels; for example level 3 gives indent 30, so a 16-pixel-wide icon
        // reports width 46 and is painted at x plus 30.
        indent = level * INDENT_WIDTH;
    }
}
