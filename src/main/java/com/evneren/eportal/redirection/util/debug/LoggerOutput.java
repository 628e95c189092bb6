package com.evneren.eportal.redirection.util.debug;

import com.evneren.eportal.logger.servlet.crs.CRSLogger;

/**
 * Passes the raw DebugError to the shared CRSLogger without using a formatter.
 */
public class LoggerOutput extends DebugOutput
{
    private static CRSLogger m_myLogger = CRSLogger.getInstance();

  /**
   * Given a debug error object, send it to the logger instance
   * @param error the DebugError to be logged
   */
  public void logMessage(DebugError error)
  {
    m_myLogger.logMessage(error);
  }

    /**
   * Create the DebugOutput object without a threshold filter
   */

  public LoggerOutput()
  {
    // -1 means no threshold filter.
    this(-1);
  }

  /**
   * Create the DebugOutput object with the given filter threshold
   * @param threshold the filter threshold
   */

  public LoggerOutput(int threshold)
  {
    super(threshold);
  }

}
