package com.evneren.util.logger;

/**
 * Marker shared by the logging classes; the levels are plain bit masks (1 error, 2 warning,
 * 4 info, 8 debug) given where they are used.
 */
public interface LogConstants
{
}
