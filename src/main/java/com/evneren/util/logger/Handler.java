package com.evneren.util.logger;

/**
 * Receives the records of the loggers it is assigned to and writes them somewhere, using the
 * formatter each logger paired with it.
 */
public interface Handler extends Configurable
{
	void handleRecord(LogRecord record, Formatter formatter);

	void beginLoggerHandling(Logger logger);

	void endLoggerHandling(Logger logger);
}
