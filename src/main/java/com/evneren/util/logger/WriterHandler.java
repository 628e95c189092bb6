/*
 * Writes each log record, formatted by stringFormat, to the Writer passed at construction and
 * flushes after every record so output is not held in buffers.
 */
package com.evneren.util.logger;

import java.io.IOException;
import java.io.Writer;

public class WriterHandler extends AbstractHandler {
    protected Writer writer;

    public WriterHandler(Writer writer) {
        this.writer = writer;
    }

    public WriterHandler() {
        // Always throws, so a handler can only be built around a Writer.
        throw new RuntimeException("This should not be called!");
    }

    // @see {@link AbstractHandler#_handleRecord}
    protected void _handleRecord(LogRecord record, Formatter formater) {
        if ((formater == null) || (writer == null)) return;

        String text = formater.stringFormat(record);
        try {
            // No separator is added; record boundaries come only from the formatter's text.
            writer.write(text);
            writer.flush();
        } catch (IOException e) {
            // On a write failure the message goes to standard output, the record is lost and the
            // caller is not told.
            System.out.println(e.getMessage());
        }
    }
}
