package com.evneren.awt.rubberband;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public interface RubberBandCanvas {

  public boolean canDrawRubberBand(RubberBand rubberBand);

  public Graphics getGraphics();

  public Rectangle getVisibleRect(Rectangle r);

  public Color getBackground();

  /**
   * Receives the band that finished, its start and end points, and whether it was cancelled
   * (released without being stretched).
   */
  public void areaBounded(RubberBand rubberBand,
                          int startX, int startY, int endX, int endY,
                          boolean cancelled);

}
