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
   * Receives the band that finished and the area it enclosed as x, y, width and height.
   */
  public void areaBounded(RubberBand rubberBand,
                          int x, int y, int w, int h,
                          boolean xrubberband_valid_size);

}
