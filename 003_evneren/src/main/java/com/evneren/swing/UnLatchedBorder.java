/*
 * Paints an opaque bevelled bar, barWidth pixels wide, down a component's left edge in the
 * look-and-feel's scroll bar thumb colors, with a small downward triangle near the top. The
 * constructor sets the width and then reads the colors, so both are ready before the first paint,
 * and the insets reserve only that left strip.
 */
package com.evneren.swing;

import com.evneren.awt.dnd.csg3CatchImpl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

class UnLatchedBorder
    extends AbstractBorder
{
    protected Color latchDarkShadowColor;
    protected Color latchLightShadowColor;
    protected Color latchHighlightColor;
    protected Color latchColor;
    protected int barWidth;


    /**
     * Colors are read from UIManager when this is called, so calling it again after a
     * look-and-feel change picks up the new thumb colors.
     */
    protected void configureColors()
    {
        try
        {
            latchColor = UIManager.getColor("ScrollBar.thumb");
            latchHighlightColor = UIManager.getColor("ScrollBar.thumbHighlight");
            latchLightShadowColor = UIManager.getColor("ScrollBar.thumbLightShadow");
            latchDarkShadowColor = UIManager.getColor("ScrollBar.thumbDarkShadow");
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
    }

    public boolean isBorderOpaque()
    {
        return true;
    }

    /**
     * Reuses the caller's Insets object and overwrites all four sides, so only the left inset is
     * ever nonzero.
     */
    public Insets getBorderInsets(Component component, Insets insets)
    {
        try
        {
            insets.bottom = 0;
            insets.right = 0;
            insets.top = 0;
            insets.left = barWidth;
            return insets;
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
    }

    public Insets getBorderInsets(Component component)
    {
        Insets insets;
        try
        {
            insets = new Insets(0, 0, 0, 0);
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
        return getBorderInsets(component, insets);
    }

    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
    {
        try
        {
            // Areas narrower than the bar are skipped. This return comes before the translate, so
            // the origin needs no undoing.
            if(width < barWidth)
                return;
            int latchWidth = barWidth;
            Color color = graphics.getColor();
            graphics.translate(x, y);
            graphics.setColor(latchDarkShadowColor);
            graphics.drawRect(0, 0, latchWidth - 1, height - 1);
            graphics.setColor(latchColor);
            graphics.fillRect(0, 0, latchWidth - 1, height - 1);
            graphics.setColor(latchHighlightColor);
            graphics.drawLine(1, 1, 1, height - 2);
            graphics.drawLine(2, 1, latchWidth - 3, 1);
            graphics.setColor(latchLightShadowColor);
            graphics.drawLine(2, height - 2, latchWidth - 2, height - 2);
            graphics.drawLine(latchWidth - 2, 1, latchWidth - 2, height - 3);
            graphics.setColor(latchDarkShadowColor.darker());
            // Draw a downward-pointing triangle of shrinking lines
            int lineY = 3;
            int lineEnd = latchWidth - 3;
            // Each pass moves down a row and narrows the line by one pixel at each end. With
            // barWidth 10 it draws x 1..7 at y 3, x 2..6 at y 4 and x 3..5 at y 5, leaving lineY 6
            // and lineEnd 4.
            for(int lineStart = 1; lineStart < lineEnd; lineStart++)
            {
                graphics.drawLine(lineStart, lineY, lineEnd, lineY);
                lineY++;
                lineEnd--;
            }

            graphics.setColor(latchHighlightColor.brighter());
            // Uses the loop's final lineY and lineEnd, so with barWidth 10 this highlight runs
            // from (7,3) to (4,6) along the triangle's right slope.
            graphics.drawLine(latchWidth - 3, 3, lineEnd, lineY);
            graphics.setColor(color);
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
        graphics.translate(-x, -y);
    }

    public void setWidth(int width)
    {
        barWidth = width;
    }

    public UnLatchedBorder(int width)
    {
        setWidth(width);
        configureColors();
    }
}
