/*
 * Draws the rubber band as a solid rectangle outline over the bounds the base class derives from
 * the two points.
 */
package com.evneren.awt.rubberband;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class RectangleRubberBand extends RubberBand {

  public RectangleRubberBand(RubberBandCanvas canvas) {
    super(canvas);
  }

  protected void drawRubberBand(Graphics g, Point p1, Point p2) {
    Rectangle r = getRubberBandBounds(p1, p2);
    g.drawRect(r.x, r.y, r.width, r.height);
  }

}
