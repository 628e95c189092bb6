package com.evneren.util.logger;

/**
 * The system debug logger: records of Module, Class, Method, Category and Message at a level
 * (8 when none is given).
 */
public interface Debugger extends Logger
{
	void logRecord(Class theClass, String msg);

	void logRecord(long level, String module, String theClass, String method, String category, String msg);
}
