package com.evneren.swing;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A component consisting of 2 intergraded JLabels. One label displays an <code>Icon</code> and then the second
 * displays a <code>Icon</code> and <code>String</code>.
 *
 * @see javax.swing.JLabel
 **/
public class JLabelIndicator extends JPanel {
  /**
   * The left label shows icon, the right label shows text and indicatorIcon.
   */
  private JLabel rightLabel;
  private JLabel leftLabel;
  private Icon   icon;
  private String text;
  private Icon   indicatorIcon;

  /**
   * Creates a <code>JLabelIndicator</code> object.
   **/
  public JLabelIndicator() {
    // Created after JPanel's constructor has already run updateUI, which sets the font and
    // foreground.
    super();
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    leftLabel = new JLabel();
    leftLabel.setBorder(new EmptyBorder(0,0,0,2));
    rightLabel = new JLabel();
    add(leftLabel);
    add(rightLabel);
  }
  
  /**
   * Method is overriden to set the foreground property for both constituent JLabels.
   *
   * @param foreground <code>Color.</code>
   **/
  public void setForeground(Color foreground) {
    // The labels are still null when JPanel's constructor installs colours, so that call is
    // ignored. A null colour leaves both labels unchanged, and the panel's own foreground is never
    // set.
    if(foreground == null || rightLabel == null || leftLabel == null)
      return;
    rightLabel.setForeground(foreground);
    leftLabel.setForeground(foreground);
  }

  /**
   * Method is overriden to set the font property for the right label.
   *
   * @param font <code>Font.</code>
   **/
  public void setFont(Font font) {
    // Only the right label takes the font; the left label keeps its own, and the panel's font is
    // not changed.
    if(rightLabel == null || font == null)
      return;
    rightLabel.setFont(font);
  }

  /**
   * Sets the text property for the right label.
   *
   * @param text the text of the rightLabel.
   **/
  public void setText(String text) {
    this.text = text;
    rightLabel.setText(this.text);
  }

  /**
   * Sets the icon property for the left label. 
   *
   * @param icon the <code>Icon</code> of the leftlabel.
   **/
  public void setIcon(Icon icon) {
    this.icon =icon;
    leftLabel.setIcon(this.icon);
  }

  /**
   * Sets the icon property for the right label. Often used to display an icon like "+" for opening a hierarchy.
   *
   * @param indicatorIcon the <code>Icon</code> of the right label.
   **/
  public void setIndicatorIcon(Icon indicatorIcon) {
    this.indicatorIcon = indicatorIcon;
    rightLabel.setIcon(this.indicatorIcon);
  }
}
