/*
 * Runtime exception for an expired session id that can render itself as a small HTML page telling
 * the user to reload the portal and enable cookies and JavaScript. The stream overload wraps the
 * stream in a PrintWriter, delegates to the writer overload and then flushes.
 */
package com.evneren.eportal.redirection.validators;

import com.evneren.exception.ChainedRuntimeException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

public class UserIdException extends ChainedRuntimeException {
    public UserIdException() {
        super();
    }

    public UserIdException(java.lang.String reason) {
        super(reason);
    }

    public UserIdException(Throwable cause) {
        this();
    }

    public UserIdException(String message, Throwable cause) {
        this(message);
    }

    public void outputForm(OutputStream out) throws IOException {
        PrintWriter writer = new PrintWriter(out);
        outputForm(writer);
        // PrintWriter buffers its output, so without this flush the page could stay unwritten; the
        // stream itself is left open for the caller.
        writer.flush();
    }

    public void outputForm(Writer writer) throws IOException {
        writer.write("<HTML>\n");
        writer.write("<META http-equiv=\"Pragma\" value=\"no-cache\"/>\n");
        writer.write("<HEAD><TITLE>Session ID expired</TITLE></HEAD>\n");
        writer.write("<BODY>\n");
        writer.write("Your session Id has expired<br>\n");
        writer.write("Reload the portal to continue<br>\n");
        writer.write(
                "Please make sure that cookies and javascript1.1 support are " +
                "enabled in your browser<br>\n");
        writer.write("</BODY>\n");
        writer.write("</HTML>\n");
    }
}
