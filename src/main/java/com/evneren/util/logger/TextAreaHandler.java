/*
 * Appends each log record, formatted by stringFormat, as a line of a Swing text area. The handler
 * creates its own area unless SetTextArea supplies another one.
 */
package com.evneren.util.logger;

import javax.swing.JTextArea;

public class TextAreaHandler extends AbstractHandler
{
  public TextAreaHandler()
  {
    area = new JTextArea();
  }

  public TextAreaHandler(String[] fields)
  {
    this();
  }

  public void SetTextArea(JTextArea f)
  {
    // Null is ignored, so the area is never replaced by null through this setter.
    if (f == null) return;
    area = f;
  }

  public JTextArea getTextArea()
  {
    return area;
  }

  // @see {@link AbstractHandler#_handleRecord}
  protected void _handleRecord(LogRecord record, Formatter formatter)
  {
    if ((formatter == null) || (area == null)) return;

    String text = formatter.stringFormat(record);
    // A newline ends each record so that consecutive records land on separate lines.
    area.append(text + "\n");
  }

  protected JTextArea area;
}
