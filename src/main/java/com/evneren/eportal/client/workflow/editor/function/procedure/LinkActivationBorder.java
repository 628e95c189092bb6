/*
 * Border that reserves a bottom strip of the given height and paints a small triangle pointing
 * down, centred in that strip, in the RGB inverse of the component's background colour.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;

import javax.swing.border.AbstractBorder;

public class LinkActivationBorder extends AbstractBorder
{

    // Draws a small downward triangle in the inverse of the background colour.
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        int x2 = x + width / 2;
        // Example: y 0, height 30 and bottom inset 6 give the base at y 25 and the tip at 30, with
        // base corners 4 pixels either side of the centre.
        int y2 = ((y + height) - insets.bottom) + 1;
        int x1 = x2 + 4;
        int x3 = x2 - 4;
        int y3 = y + height;
        Polygon poly = new Polygon();
        poly.addPoint(x1, y2);
        poly.addPoint(x3, y2);
        poly.addPoint(x2, y3);
        Color oldColor = g.getColor();
        Color complement = c.getBackground();
        // Each channel is flipped, so a white background gives black.
        complement = new Color(255 - complement.getRed(), 255 - complement.getGreen(), 255 - complement.getBlue());
        g.setColor(complement);
        g.fillPolygon(poly);
        g.setColor(oldColor);
    }

    public boolean isBorderOpaque()
    {
        return true;
    }

    public Insets getBorderInsets(Component c, Insets test)
    {
        // Fills the caller's Insets when one is given, else returns a new one; the stored insets
        // are never handed out.
        if(test == null)
        {
            test = new Insets(insets.top, insets.left, insets.bottom, insets.right);
        } else
        {
            test.top = insets.top;
            test.left = insets.left;
            test.bottom = insets.bottom;
            test.right = insets.right;
        }
        return test;
    }

    public Insets getBorderInsets(Component c)
    {
        return (Insets)insets.clone();
    }

    public LinkActivationBorder(int height)
    {
        insets = new Insets(0, 0, height, 0);
    }

    private Insets insets;
}
