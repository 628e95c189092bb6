/*
 * Draws a titled border whose title is cut short and ended with "..." when it is wider than the
 * space inside the border. paintBorder places the text and the inner border according to
 * TitledBorder's numeric position and justification codes, then shortens the text if needed. It
 * then paints the inner border, using clipping to leave a gap behind the title when the title sits
 * on the border line. The textLoc field carries the computed text position between these steps and
 * is overwritten on each paint.
 */
package com.evneren.eportal.client.workflow.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class TruncatedTitledBorder
  extends TitledBorder
{
  /**
   * Baseline position of the title for the current paint; x is set only in the left, centre and
   * right cases of the justification switch.
   */
  private Point textLoc = new Point();
  
  // Narrows rectSrc to its intersection with the given area; true if anything is left
  private static boolean computeIntersection(Rectangle rectSrc, int x, int y, int width, int height)
  {
    int x1 = x;
    int y1 = y;
    int x2 = x1 + width;
    int y2 = y1 + height;
    
    x1 = Math.max(x1, rectSrc.x);
    y1 = Math.max(y1, rectSrc.y);
    x2 = Math.min(x2, rectSrc.x + rectSrc.width);
    y2 = Math.min(y2, rectSrc.y + rectSrc.height);
    
    rectSrc.x = x1;
    rectSrc.y = y1;
    
    // If the areas do not overlap, width or height ends up zero or negative and false is returned,
    // but rectSrc has still been changed, so callers reset it with setBounds before each call.
    rectSrc.width = (x2 - x1);
    rectSrc.height = (y2 - y1);
    if ((rectSrc.width > 0) && (rectSrc.height > 0)) {
      return true;
    }
    return false;
  }
  
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    Border border = getBorder();
    // With no title there is nothing to truncate or clip around, so the inner border is painted
    // over the full bounds.
    if ((getTitle() == null) || (getTitle().equals("")))
    {
      if (border != null) {
        border.paintBorder(c, g, x, y, width, height);
      }
      return;
    }
    // Starts 2 pixels inside the given bounds on each side; the position switch below then shrinks
    // it to make room for the label.
    Rectangle borderRect = new Rectangle(x + 2, y + 2, width - 4, 
      height - 4);
    int labelHeight;
    
    Font font = g.getFont();
    Color color = g.getColor();
    
    // Metrics must come from the title font, so that font is set before getFontMetrics; the
    // caller's font and colour are saved above and restored at the end.
    g.setFont(getFont(c));
    FontMetrics fontMetrics = g.getFontMetrics();
    int fontHeight = fontMetrics.getHeight();
    int descent = fontMetrics.getDescent();
    int ascent = fontMetrics.getAscent();
    String text = getTitle();
    int stringWidth = fontMetrics.stringWidth(text);
    Insets insets;
    if (border != null)
    {
      insets = border.getBorderInsets(c);
    }
    else
    {
      insets = new Insets(0, 0, 0, 0);
    }
    int titlePos = getTitlePosition();
    // Position codes follow TitledBorder: 0 default, 1 above top, 2 top, 3 below top, 4 above
    // bottom, 5 bottom, 6 below bottom. For 0 and 2 the border is moved down by about half the
    // ascent, so its line runs through the middle of the text.
    switch (titlePos)
    {
    case 1: 
      labelHeight = (ascent + descent + (Math.max(EDGE_SPACING, 
        TEXT_SPACING * 2) - 
        TEXT_SPACING));
      borderRect.y += labelHeight;
      borderRect.height -= labelHeight;
      textLoc.y = (borderRect.y - (descent + TEXT_SPACING));
      break;
    case 3: 
      textLoc.y = (borderRect.y + insets.top + ascent + TEXT_SPACING);
      
      break;
    case 2: 
    case 0: 
      labelHeight = (ascent / 2 + TEXT_SPACING - EDGE_SPACING);
      labelHeight = Math.max(0, labelHeight);
      borderRect.y += labelHeight;
      borderRect.height -= labelHeight;
      textLoc.y = (borderRect.y - descent + 
        (insets.top + ascent + descent) / 2);
      break;
    case 4: 
      textLoc.y = (borderRect.y + borderRect.height - 
        (insets.bottom + descent + TEXT_SPACING));
      break;
    case 5: 
      labelHeight = fontHeight / 2;
      borderRect.height -= labelHeight;
      textLoc.y = (borderRect.y + borderRect.height - 
        descent + (ascent + descent - insets.bottom) / 2);
      break;
    case 6: 
      labelHeight = fontHeight;
      borderRect.height -= labelHeight;
      textLoc.y = (borderRect.y + borderRect.height + ascent + 
        TEXT_SPACING);
      break;
    default: 
      break;
    }
    int just = getTitleJustification();
    // Justification becomes 1 left, 2 centre or 3 right. Codes 0 (default) and 4 (leading) become
    // left in a left-to-right component and right otherwise, and 5 (trailing) does the opposite.
    if (c.getComponentOrientation().isLeftToRight())
    {
      if ((just == 4) || (just == 0)) {
        just = 1;
      } else if (just == 5) {
        just = 3;
      }
    }
    else if ((just == 4) || (just == 0)) {
      just = 3;
    } else if (just == 5) {
      just = 1;
    }
    // Shorten the title with "..." when it does not fit inside the border
    if (stringWidth + TEXT_INSET_H > borderRect.width)
    {
      String title = getTitle();
      String etc = "...";
      // Example: if "..." measures 12 and TEXT_INSET_H is 5, pos starts at 17. With 8-pixel
      // characters and a width of 100, the eleventh character brings pos to 105, so i stops at 10
      // and ten characters are kept.
      int pos = fontMetrics.stringWidth(etc);
      pos += TEXT_INSET_H;
      int i = 0;
      for (; i < title.length(); i++)
      {
        pos += fontMetrics.charWidth(title.charAt(i));
        if (pos > borderRect.width) {
          break;
        }
      }
      // Only the drawn text is shortened; the stored title stays whole for wider paints.
      text = title.substring(0, i) + etc;
      stringWidth = fontMetrics.stringWidth(text);
    }
    switch (just)
    {
    case 1: 
      textLoc.x = (borderRect.x + TEXT_INSET_H + 
        insets.left);
      break;
    case 2: 
      textLoc.x = (borderRect.x + (borderRect.width - stringWidth) / 2);
      break;
    case 3: 
      textLoc.x = (borderRect.x + borderRect.width - (stringWidth + 
        TEXT_INSET_H + insets.right));
      break;
    case 0: 
    case 4: 
    case 5: 
    default: 
      break;
    }
    if (border != null)
    {
      // For top, bottom and default positions the title overlaps the border line, so the border is
      // painted up to three times through clips. The clips cover the area left of the text, the
      // area right of it, and the text's column below the line (top) or above it (bottom), which
      // leaves the line blank behind the text.
      if ((titlePos == 2) || (titlePos == 5) || (titlePos == 0))
      {
        Rectangle clipRect = new Rectangle();
        Rectangle saveClip = g.getClipBounds();
        
        clipRect.setBounds(saveClip);
        if (computeIntersection(clipRect, x, y, textLoc.x, height))
        {
          g.setClip(clipRect);
          border.paintBorder(c, g, borderRect.x, borderRect.y, 
            borderRect.width, borderRect.height);
        }
        clipRect.setBounds(saveClip);
        if (computeIntersection(clipRect, textLoc.x + stringWidth, 0, width - 
          stringWidth - textLoc.x, height))
        {
          g.setClip(clipRect);
          border.paintBorder(c, g, borderRect.x, borderRect.y, 
            borderRect.width, borderRect.height);
        }
        clipRect.setBounds(saveClip);
        if ((titlePos == 2) || (titlePos == 0))
        {
          if (computeIntersection(clipRect, textLoc.x, borderRect.y + 
            insets.top, stringWidth, height - 
            borderRect.y - insets.top))
          {
            g.setClip(clipRect);
            border.paintBorder(c, g, borderRect.x, borderRect.y, 
              borderRect.width, borderRect.height);
          }
        }
        else
        {
          if (computeIntersection(clipRect, textLoc.x, y, 
            stringWidth, height - insets.bottom - 
            (height - borderRect.height - borderRect.y)))
          {
            g.setClip(clipRect);
            border.paintBorder(c, g, borderRect.x, borderRect.y, 
              borderRect.width, borderRect.height);
          }
        }
        g.setClip(saveClip);
      }
      else
      {
        border.paintBorder(c, g, borderRect.x, borderRect.y, 
          borderRect.width, borderRect.height);
      }
    }
    g.setColor(getTitleColor());
    g.drawString(text, textLoc.x, textLoc.y);
    
    g.setFont(font);
    g.setColor(color);
  }
  
  /**
   * Every constructor forwards its arguments unchanged to TitledBorder, since truncation needs no
   * extra state.
   */
  public TruncatedTitledBorder(Border border, String title, int titleJustification, int titlePosition, Font titleFont, Color titleColor)
  {
    super(border, title, titleJustification, titlePosition, titleFont, 
      titleColor);
  }
  
  public TruncatedTitledBorder(Border border, String title, int titleJustification, int titlePosition, Font titleFont)
  {
    super(border, title, titleJustification, titlePosition, titleFont);
  }
  
  public TruncatedTitledBorder(Border border, String title, int titleJustification, int titlePosition)
  {
    super(border, title, titleJustification, titlePosition);
  }
  
  public TruncatedTitledBorder(Border border, String title)
  {
    super(border, title);
  }
  
  public TruncatedTitledBorder(Border border)
  {
    super(border);
  }
  
  public TruncatedTitledBorder(String title)
  {
    super(title);
  }
}
