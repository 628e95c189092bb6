/*
 * Writes each DebugError as one line of text to a Writer and flushes after every record.
 * Constructors default to a threshold of -1 and System.out, and a threshold of -1 also sets the
 * debug level to 255.
 */
package com.evneren.eportal.redirection.util.debug;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

public class WriterOutput extends DebugOutput
{
    private Writer m_output = null;

  /**
   * Given a debug error object, send it
   * @param error the DebugError to be logged
   */
  public void logMessage(DebugError error)
  {
    String msgStr = convertError( error );

    try
    {
      m_output.write(msgStr);
      m_output.write("\n");
      // Flushing after each record makes each line visible right away, even if the process stops
      // later.
      m_output.flush();
    }
    catch (IOException e)
    {
      // Write failures are printed and dropped, so logging never passes an IOException to the
      // caller.
      e.printStackTrace();
    }
  }

    public Writer getWriter()
    {
        return m_output;
    }

    public void setWriter(Writer output)
    {
       m_output = output;
    }

    public WriterOutput()
  {
    this(-1,System.out);
  }

    public WriterOutput(Writer output)
    {
        this(-1,output);
    }

  public WriterOutput(int threshold)
  {
    this(threshold,System.out);
  }

  public WriterOutput(int threshold, OutputStream output)
  {
    // A PrintWriter records write errors instead of throwing IOException, so for these writers the
    // catch in logMessage does not see failures.
    this(threshold,new PrintWriter(output));
  }

  public WriterOutput(int threshold, Writer output)
  {
    super(threshold);
    // -1 means no threshold filter, and the debug level is then set to 255.
    if (threshold==-1)
    {
      setDebugLevel(255);
    }
    setWriter(output);
  }

}
