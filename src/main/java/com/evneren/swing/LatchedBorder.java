package com.evneren.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;

/**
 *  The border of the latch that is displayed when the palette
 *  has been latched.
 */
class LatchedBorder extends UnLatchedBorder {
    /** The constant area size. */
    private static final int POINT_SIZE = 8;

    /**
     * Create a latched border.
     */
    public LatchedBorder(final int barWidth) {
        super(barWidth);
    }

    //
    // Public accessors
    //

    /**
     * Reinitialize the insets parameter with this Border's current Insets.
     * @param c the component for which this border insets value applies
     * @param insets the Insets object to be reinitialized and returned
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        // Widens the left inset by POINT_SIZE to cover the dart's point. For example, an inherited
        // left inset of 10 becomes 18, and that value becomes LatchBarPanel's latchWidth.
        Insets newInsets = super.getBorderInsets(c, insets);
        newInsets.left += POINT_SIZE;
        return newInsets;
    }

    /** Paints the latch. */
    public void paintBorder(Component c, Graphics g, int x, int y, int width,
                            int height) {
        int dx = barWidth;
        int dy = height;

        // Nothing is painted when the height is below POINT_SIZE or the bar width is below
        // POINT_SIZE. The bar width is first clipped to the component width.
        if (dy < POINT_SIZE) {
            return;
        } else if (dx > width) {
            dx = width;
        }

        if (dx < POINT_SIZE) {
            return;
        }

        //
        // Translate the origin to draw the border from.
        //
        Color oldColor = g.getColor();
        // Coordinates below are relative to the border origin; the translation is undone at the
        // end.
        g.translate(x, y);

        //
        // Create polygon to draw and fill.
        //
        Polygon latchPolygon = new Polygon();
        latchPolygon.addPoint(0, 0);
        latchPolygon.addPoint(0, dy - 1);
        latchPolygon.addPoint(dx - 1, dy - 1);
        // The top edge runs POINT_SIZE past dx, giving the slanted right side. For example, dx=10
        // and dy=20 give (0,0), (0,19), (9,19), (17,0).
        latchPolygon.addPoint(dx + POINT_SIZE - 1, 0);

        //
        // Draw the outline of the dart.
        //
        g.setColor(latchDarkShadowColor);
        g.drawPolygon(latchPolygon);

        //
        // Fill the dart
        //
        g.setColor(latchColor);
        g.fillPolygon(latchPolygon);

        //
        // Highlights
        //
        g.setColor(latchHighlightColor);
        g.drawLine(1, 1, 1, dy - 2);
        g.drawLine(2, 1, dx + POINT_SIZE - 3, 1);

        //
        // Shadows
        //
        g.setColor(latchLightShadowColor);
        g.drawLine(2, dy - 2, dx - 2, dy - 2);
        g.drawLine(dx - 1, dy - 3, dx + POINT_SIZE - 2, 1);

        //
        // Final half of the dart
        //
        g.setColor(latchDarkShadowColor.darker());
        int x2 = 3;
        int end = dy - 3;
        // Each step moves one column right and trims one pixel from both ends. With dy=20, columns
        // x=3 to 10 are drawn, and the loop stops when i reaches end at 9.
        for (int i = 1; i < end; i++, end--, x2++) {
            g.drawLine(x2, i, x2, end);
        }
        g.setColor(latchHighlightColor.brighter());
        g.drawLine(3, dy - 3, x2, end);

        //
        // Restore what we have touched
        //
        g.setColor(oldColor);
        // Undoes the earlier translate so the caller's Graphics is left as it was.
        g.translate(-x, -y);
    }
}
