package com.evneren.awt.rubberband;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

/**
 * A band stretched with the mouse over a RubberBandCanvas: a press anchors it, each drag erases
 * and redraws it in XOR mode, and the release erases it and hands the start and end points to
 * the canvas. Subclasses draw its shape.
 */
public abstract class RubberBand implements MouseInputListener {

  private RubberBandCanvas canvas;
  private Point anchor;
  private Point stretched;
  private boolean active;
  private boolean moved;

  public RubberBand(RubberBandCanvas canvas) {
    this.canvas = canvas;
    anchor = new Point();
    stretched = new Point();
  }

  /**
   * Draws the band between the two points; called with the graphics already in XOR mode.
   */
  protected abstract void drawRubberBand(Graphics g, Point p1, Point p2);

  /**
   * The rectangle the two points span, whichever corners they are.
   */
  public Rectangle getRubberBandBounds(Point p1, Point p2) {
    return new Rectangle(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y),
                         Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
  }

  private void draw() {
    Graphics g = canvas.getGraphics();
    if (g == null) {
      return;
    }
    try {
      Rectangle visible = canvas.getVisibleRect(null);
      if (visible != null) {
        g.clipRect(visible.x, visible.y, visible.width, visible.height);
      }
      g.setColor(Color.black);
      g.setXORMode(canvas.getBackground());
      drawRubberBand(g, anchor, stretched);
    }
    finally {
      g.dispose();
    }
  }

  public void mousePressed(MouseEvent e) {
    if (!canvas.canDrawRubberBand(this)) {
      return;
    }
    anchor.setLocation(e.getPoint());
    stretched.setLocation(anchor);
    active = true;
    moved = false;
    draw();
  }

  public void mouseDragged(MouseEvent e) {
    if (!active) {
      return;
    }
    draw();
    stretched.setLocation(e.getPoint());
    moved = moved || !stretched.equals(anchor);
    draw();
  }

  /**
   * A band released where it was pressed, without moving, is handed on as cancelled.
   */
  public void mouseReleased(MouseEvent e) {
    if (!active) {
      return;
    }
    draw();
    active = false;
    stretched.setLocation(e.getPoint());
    moved = moved || !stretched.equals(anchor);
    canvas.areaBounded(this, anchor.x, anchor.y, stretched.x, stretched.y, !moved);
  }

  public void mouseMoved(MouseEvent e) {
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

}
