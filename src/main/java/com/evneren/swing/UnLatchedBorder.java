/*
 * Paints a bevelled vertical bar down the left edge of a component as a Swing border, coloured
 * with the look and feel's scroll bar thumb colours. The constructor stores the bar width and
 * reads four colours from UIManager. The insets methods reserve that width on the left, and
 * paintBorder draws the frame, fill, bevel lines and a small diagonal mark into that strip.
 */
package com.evneren.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * A border that simulates the thumb of a one-bar slider, using the color
 * schemes specified for ScrollBar in the UIManager.
 */
class UnLatchedBorder
    extends AbstractBorder
{
    //============================================ INSTANCE VARIABLES
    protected Color latchDarkShadowColor;
    protected Color latchLightShadowColor;
    protected Color latchHighlightColor;
    protected Color latchColor;

    /**
     * Serves both as the left inset and as the width of the painted bar.
     */
    protected int barWidth;

    //====================================== INSTANCE CREATION
    public UnLatchedBorder(int width)
    {
        setWidth(width);
        // Colours are read once here, so a later look-and-feel change only shows after
        // configureColors is called again.
        configureColors();
    }

    //====================================== COLOR METHODS
    protected void configureColors()
    {
        latchColor = UIManager.getColor("ScrollBar.thumb");
        latchHighlightColor = UIManager.getColor("ScrollBar.thumbHighlight");
        latchLightShadowColor = UIManager.getColor("ScrollBar.thumbLightShadow");
        latchDarkShadowColor = UIManager.getColor("ScrollBar.thumbDarkShadow");
    }

    //====================================== PROPERTY METHODS
    public boolean isBorderOpaque()
    {
        return true;
    }

    //======================================== ABSTRACT BORDER IMPLEMENTATION
    public Insets getBorderInsets(Component c, Insets insets)
    {
        insets.left = barWidth;
        // Only the left side reserves space, so the component's content starts just right of the
        // bar.
        insets.right = insets.top = insets.bottom = 0;
        return insets;
    }
    public Insets getBorderInsets(Component c)
    {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));

    }
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        // Nothing is painted when the area is narrower than the bar.
        if (width < barWidth)
        {
            return;
        }

        int barLength = barWidth;

        Color oldColor = g.getColor();

        // Translating lets all drawing use origin-relative coordinates; it and the colour are
        // restored at the end.
        g.translate(x, y);

        g.setColor(latchDarkShadowColor);
        g.drawRect(0, 0, barLength - 1, height - 1);

        g.setColor(latchColor);
        g.fillRect(0, 0, barLength - 1, height - 1);

        g.setColor(latchHighlightColor);
        g.drawLine(1, 1, 1, height - 2);
        g.drawLine(2, 1, barLength - 3, 1);

        g.setColor(latchLightShadowColor);
        g.drawLine(2, height - 2, barLength - 2, height - 2);
        g.drawLine(barLength - 2, 1, barLength - 2, height - 3);

        g.setColor(latchDarkShadowColor.darker());
        // With barLength 10 the loop draws rows 3 to 5, shrinking from x 1..7 to 3..5, and stops
        // at j 4, k 6.
        int i = 1;
        int j = barLength - 3;
        int k = 3;
        while (i < j)
        {
            g.drawLine(i, k, j, k);
            i++;
            j--;
            k++;
        }
        g.setColor(latchHighlightColor.brighter());
        // Traces the staircase's right edge from (barLength-3, 3) to where the loop stopped.
        g.drawLine(barLength - 3, 3, j, k);

        g.setColor(oldColor);
        g.translate(-x, -y);
    }

    public void setWidth(int width)
    {
        barWidth = width;
    }
}
