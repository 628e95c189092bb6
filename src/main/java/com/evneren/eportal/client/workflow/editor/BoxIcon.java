package com.evneren.eportal.client.workflow.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class BoxIcon implements Icon {
    /**
     * Triangle vertex multipliers. x is scaled by half the width and y by the full height.
     */
    private static final int[] xRaw = new int[] { 0, 1, 2 };
    private static final int[] yRaw = new int[] { 1, 0, 1 };
    private static final int DEFAULT_SIZE = 6;

    private Color color;
    
    private int width;
    private int height;
    
    private boolean colorable;

    /**
     * Whether the icon can support being colored
     * 
     * @param colorable <code>true</code> colorable; <code>false</code> otherwise
     */
    public void setColorable(boolean colorable) {
        this.colorable = colorable;
    }

    /**
     * Indicates whether the icon supports being colored
     * 
     * @return <code>true</code> colorable; <code>false</code> otherwise
     */
    public boolean isColorable() {
        return colorable;
    }

    /**
     * Changes the color of the icon
     * 
     * @param color		New color
     */
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Indicates the color of the icon
     * 
     * @return Set color
     */
    public Color getColor() {
        return color;
    }

    /**
     * Clear any pigment that has been set
     */
    public void clear() {
        setColor(null);
    }

    /**
     * Indicate the size of the icon
     * 
     * @param width		Icon display width
     * @param height		Icon display height
     */
    public void setSize(int width, int height) {
        // Sizes must be positive. Every constructor goes through this, so a non-positive size is
        // rejected at creation.
        if (width <= 0) {
            throw new IllegalArgumentException("Icon width can not be zero or negative");
        }

        if (height <= 0) {
            throw new IllegalArgumentException("Icon height can not be zero or negative");
        }

        this.width = width;
        this.height = height;
    }

    public int getIconHeight() {
        return height;
    }

    public int getIconWidth() {
        return width;
    }

    public void paintIcon(Component component, Graphics gfx, int x, int y) {

        // Colorable icons draw a box that is filled when a color is set. Others draw an outline
        // triangle.
        if (isColorable()) {
            if (color != null) {
                // The Graphics color is restored so the outline and later painting use the
                // caller's color.
                Color priorColor = gfx.getColor();
                gfx.setColor(color);
                gfx.fill3DRect(x, y, width, height, true);
                gfx.setColor(priorColor);
            }

            // drawRect covers width+1 by height+1 pixels, so subtracting one keeps the outline
            // inside the icon bounds.
            gfx.drawRect(x, y, width - 1, height - 1);
            
            return;
        }

        int points = xRaw.length;

        int[] xPoints = new int[points];
        int[] yPoints = new int[points];

        // For the default 6x6 at (0,0): xhalf = 2 and yall = 5, giving points (0,5), (2,0), (4,5).
        int xhalf = (width - 1) / 2;
        int yall = (height - 1);

        for (int i = points - 1; i >= 0; i--) {
            xPoints[i] = x + xRaw[i] * xhalf;
            yPoints[i] = y + yRaw[i] * yall;
        }

        gfx.drawPolygon(xPoints, yPoints, points);
    }

    public BoxIcon(Color color, int width, int height) {
        super();
        
        setSize(width, height);

        setColor(color);
        
        // New icons are always colorable. The triangle appears only after setColorable(false).
        setColorable(true);
    }

    public BoxIcon(Color color) {
        this(color, DEFAULT_SIZE, DEFAULT_SIZE);
    }

    public BoxIcon() {
        this(null, DEFAULT_SIZE, DEFAULT_SIZE);
    }

}
