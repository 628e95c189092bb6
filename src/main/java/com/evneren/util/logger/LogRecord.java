package com.evneren.util.logger;

import java.io.Serializable;

/**
 * Represents a log action in an application. This record is passed between
 * method calls to tell them what to log and how to log it.
 *
 */
public class LogRecord implements Serializable {

  /** Level of Log Record. */
  private long m_logLevel = 0L;
  /** Time for the Record. */
  private long m_timeStamp = System.currentTimeMillis();
  /** Parameter data associated with the record. */
  private Object[] m_params = null;

  /** Name of logger that created the record. */
  private String m_loggerName;
  /**
   * Transient, so a deserialized record has no logger and getLogger returns null. m_loggerName
   * survives serialization.
   */
  private transient Logger m_logger;

  /** Get log level.

   * @return long
   */
  public long getLevel() {
    return m_logLevel;
  }

  /** Set logger of this record.

   * @param logger Logger
   */
  void setLogger(Logger logger) {
    m_logger = logger;
  }

  /** Get logger of this record.

   * @return Logger
   */
  public Logger getLogger() {
    // Null for records built from a logger name until setLogger is called from this package.
    return m_logger;
  }

  /** Get log level's parameters.

   * @return Object[]
   */
  public Object[] getParams() {
    return m_params;
  }

  /** Get timestamp of this record.

   * @return long
   */
  public long getTimeStamp() {
    return m_timeStamp;
  }

  /**
   * Constructor
   *
   * @param loggerName String
   * @param level long
   * @param params Object[]
   */
  public LogRecord(String loggerName, long level, Object[] params) {
    // The timestamp is taken when the record is built, not when it is handled.
    this();
    m_loggerName = loggerName;
    m_logLevel = level;
    m_params = params;
  }

  /**
   * Constructor
   *
   * @param logger Logger
   * @param level long
   * @param params Object[]
   */
  public LogRecord(Logger logger, long level, Object[] params) {
    this(logger, level);
    m_params = params;
  }

  /**
   * Constructor
   *
   * @param logger Logger
   * @param level long
   */
  public LogRecord(Logger logger, long level) {
    // m_loggerName is not set by the Logger-based constructors.
    this();
    m_logger = logger;
    m_logLevel = level;
  }

  /**
   * Constructor
   */
  public LogRecord() {
    super();
  }
}
