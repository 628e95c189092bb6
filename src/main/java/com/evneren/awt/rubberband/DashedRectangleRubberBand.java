/*
 * Draws the rubber band as a dashed rectangle outline over the bounds the base class derives from
 * the two points.
 */
package com.evneren.awt.rubberband;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

public class DashedRectangleRubberBand extends RubberBand {

  private Stroke stroke = new BasicStroke(
    1.0f, BasicStroke.CAP_BUTT,
    BasicStroke.JOIN_BEVEL, 0.0f,
    new float[]{4.0f, 2.0f}, 0.0f);

  public DashedRectangleRubberBand(RubberBandCanvas canvas) {
    super(canvas);
  }

  protected void drawRubberBand(Graphics g, Point p1, Point p2) {
    ((Graphics2D) g).setStroke(stroke);
    Rectangle r = getRubberBandBounds(p1, p2);
    ((Graphics2D) g).draw(r);
  }

}
