package com.evneren.util.logger;

import com.evneren.util.config.IConfigNode;

/**
 * Logger whose records carry a single String field, "Message", as declared in PARAMS.
 */
public class SimpleStringLogger extends BaseLogger {
    /**
     * Each record's value array must match this list in order and length, which here means one
     * String.
     */
    private final static LogParam[] PARAMS = new LogParam[]{
                new LogParam("Message", String.class)
            };

    /**
     * Creates a new SimpleStringLogger
     */
    public SimpleStringLogger() {
        super(PARAMS);
    }

    public void logError(String value) {
        // quick check to see if we were even interested in this (level 1: error)
        if (!isLogging(1L)) return;

        // Built only after the check above passes for the same level, so disabled levels never
        // allocate a record.
        LogRecord record = new LogRecord(this, 1L,
                                            new Object[]{value});

        processRecord(record);
    }

    public void logWarning(String value) {
        // quick check to see if we were even interested in this (level 2: warning)
        if (!isLogging(2L)) return;

        LogRecord record = new LogRecord(this, 2L,
                                            new Object[]{value});

        processRecord(record);
    }

    public void logInfo(String value) {
        // quick check to see if we were even interested in this (level 4: info)
        if (!isLogging(4L)) return;

        LogRecord record = new LogRecord(this, 4L,
                                            new Object[]{value});

        processRecord(record);
    }

    public void saveConfig(IConfigNode node) {
        super.saveBaseLoggerConfig(node);
    }

    public void loadConfig(IConfigNode node) {
        super.loadBaseLoggerConfig(node);
    }
}
