package com.evneren.swing.text.html;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small square of one colour with a dark outline, shown beside the colour menu items.
 */
class ColoredSquare implements Icon {
	private static final int SIZE = 12;
	private Color color;

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color old = g.getColor();
		g.setColor(color);
		g.fillRect(x, y, SIZE - 1, SIZE - 1);
		g.setColor(Color.darkGray);
		g.drawRect(x, y, SIZE - 1, SIZE - 1);
		g.setColor(old);
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}

	ColoredSquare(Color c) {
		color = c;
	}
}
