/*
 * Unchecked exception for an expired user session ID that can render itself as a fixed HTML error
 * page telling the user to reload the portal and enable cookies and javascript. The page goes to
 * either a byte stream or a character writer, and the byte-stream form wraps the stream and
 * delegates to the writer form.
 */
package com.evneren.eportal.user.wrapper;

import com.evneren.exception.ChainedRuntimeException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * 
 * Exception for an expired user session ID.
 * 
 */

public class UserIdException extends ChainedRuntimeException {

    /**
     * outputForm
     * Prints an error message
     * @param p_stream
     * @throws IOException
     */
    public void outputForm(OutputStream p_stream) throws IOException{
        PrintWriter l_out = new PrintWriter(p_stream);
        outputForm(l_out);
        // The flush is needed because the PrintWriter buffers its output, and the wrapper is not
        // closed, so the caller's stream stays open.
        l_out.flush();
    }
    
    /**
     * outputForm
     * Prints an error message
     * @param p_stream
     * @throws IOException
     */
    public void outputForm(Writer p_stream) throws IOException{
        // The page text is fixed, and the exception's message is not written into it.
        p_stream.write("<HTML>\n");
        p_stream.write("<META http-equiv=\"Pragma\" value=\"no-cache\"/>\n");
        p_stream.write("<HEAD><TITLE>Session ID expired</TITLE></HEAD>\n");
        p_stream.write("<BODY>\n");
        p_stream.write("Your session Id has expired<br>\n");
        p_stream.write("Reload the portal to continue<br>\n");
        p_stream.write("Please make sure that cookies and javascript1.1 support are enabled in your browser<br>\n");
        p_stream.write("</BODY>\n");
        p_stream.write("</HTML>\n");
    }
    
    public UserIdException(){
        super();
    }
    
    public UserIdException(String message){
        super(message);
    }
    
    public UserIdException(Throwable cause){
        super();
    }
    
    public UserIdException(String message,Throwable cause){
        this(message);
    }
}
