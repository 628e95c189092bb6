package com.evneren.util.logger;

/**
 * Decides whether a Handler takes a record.
 */
public interface Filter extends Configurable
{
	boolean passes(LogRecord record);
}
