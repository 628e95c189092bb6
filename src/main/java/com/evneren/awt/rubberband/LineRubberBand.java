/*
 * Draws the rubber band as a straight line from the first point to the second.
 */
package com.evneren.awt.rubberband;

import java.awt.Graphics;
import java.awt.Point;

public class LineRubberBand extends RubberBand {

  public LineRubberBand(RubberBandCanvas canvas) {
    super(canvas);
  }

  protected void drawRubberBand(Graphics g, Point p1, Point p2) {
    g.drawLine(p1.x, p1.y, p2.x, p2.y);
  }

}
