package com.evneren.util.logger;

import java.util.Collection;
import java.util.List;

/**
 * Performs a logging action and creates a LogRecord to represent the log. The
 * LogRecord is then either deleted or sent to other classes, such as a Handler,
 * to process the record.
 *
 */
public interface Logger extends LogConstants {

  /**
   * Compares the parameters of <code>data</code> to the parameters used in
   * this logger. Returns true if the parameters are valid.
   *
   * @param data Parameter data.
   */
  boolean checkParams(Object[] data);

  /**
   * Total number of parameters in Logger.
   *
   */
  int getParamCount();

  /**
   * Breaks the link to handler so records from this logger no longer reach it.
   */
  void unAssignHandler(Handler handler);

  /**
   * Returns the Formatter associated with <code>handler</code> at the time
   * this Logger was assigned <code>handler</code>.
   *
   * @param handler Handler
   */
  Formatter getFormatter(Handler handler);

  /**
   * Returns the handlers that this logger sends records to.
   *
   */
  Collection getHandlers();

  /**
   * Links handler to this logger. formatter is kept for that handler and returned later by
   * getFormatter(handler).
   */
  void assignHandler(Handler handler, Formatter formatter);

  /**
   * Returns true if this logger will process a log record for the level
   * <code>mask</code>.
   *
   * @param mask Log level to test.
   * @return boolean
   */
  boolean isLogging(long mask);

  /**
   * Returns true if this logger is logging any events, false if no logging is
   * occuring.
   *
   * @return boolean
   */
  boolean isLogging();

  /**
   * Updates all the internal masks.
   *
   * @param mask Composite log level.
   */
  void setMask(long mask);

  /**
   * Returns the composite log level that this logger is using.
   *
   * @return long
   */
  long getMask();

  /**
   * Returns the parameters that this logger logs.
   *
   * @return List
   */
  List getParams();

  /**
   * Returns the parameter classes that this logger logs.
   *
   * @return List
   */
  List getClasses();

  /**
   * Returns the names of the parameters (if any).
   *
   */
  String[] getParamNames();

  /**
   * Logs the parameter data at the given level.
   *
   * @param logLevel Level of the message.
   * @param params Logging parameter data.
   */
  void log(long logLevel, Object[] params) throws RecordInvalidException;

  /**
   * Processes a log record.
   *
   * @param record LogRecord
   */
  void processRecord(LogRecord record) throws RecordInvalidException;

  /**
   * Sets the LogManager for this logger.
   *
   * @param manager LogManager
   */
  void setManager(LogManager manager);

}
