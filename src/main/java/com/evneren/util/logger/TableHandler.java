/*
 * A handler whose record handling only passes each record to the formatter's fieldFormat method.
 * Its begin and end event-type hooks do nothing.
 */
package com.evneren.util.logger;

import java.util.ArrayList;
import java.util.Collection;

public class TableHandler extends AbstractHandler {

  Collection clients;

  public TableHandler() {
  }

  public TableHandler(String[] fields) {
    this();
    clients = new ArrayList(1);
  }

  public void beginEventTypeHandling(Logger logger) {
  }

  public void endEventTypeHandling(Logger logger) {
  }

  // @see {@link AbstractHandler#_handleRecord}
  protected void _handleRecord(LogRecord record, Formatter formatter) {
    // With no formatter, the record is silently skipped.
    if (formatter != null) {
      formatter.fieldFormat(record);
    }
  }
}
