package com.evneren.eportal.redirection.handlers.crsoutputhandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.TextBlockDefinition;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;

/**
 *
 * This class will output a block of text in the output.
 */

public class TextBlockDefinitionOutputHandler extends CRSOutputHandler{

    /**
     * This method starts the text block output
     */
    public boolean run(ProxyRequest theInputData, ProxyRequest theOutputData) throws CRSException {

        // Start and stop markers are logged only at debug level STATUS.
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                           this.getClass().getName(),
                                           "run",
                                           "Start-Handler");
        }

        // run always returns true; nothing in outputTextBlock reports failure back to the caller.
        outputTextBlock(theOutputData);
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                           this.getClass().getName(),
                                           "run",
                                           "Stop-Handler");
        }
        
        return(true);
    }
    
    /**
     * This method will handle the output of the text block information on the local system's output stream.  
     * <p>  
     * Since we are adding this stream directly, the contentLength needs to be updated.
     * @param theOutput The current location of the output stream
     */
    private void outputTextBlock(ProxyRequest theOutput) {
        
        int tBytesConverted=0;
        
        try {
            // add an arbitrary block of text into the data
            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                               this.getClass().getName(),
                                               "outputHeader",
                                               "Text Block Handler Running, content should not be binary");
            }
            
            OutputStream tOutputStream = theOutput.getOutputStream();
            // getDefinition() must be a TextBlockDefinition, otherwise this throws
            // ClassCastException. getBytes() uses the platform default charset, so the byte count
            // can differ from the character count.
            byte[] tByteArray = ((TextBlockDefinition)getDefinition()).getTextBlock().getBytes();
            try {
                tOutputStream.write(tByteArray,0,tByteArray.length);
                tOutputStream.flush();
            } catch (SocketException se) {
            }
            tBytesConverted += tByteArray.length;
            
            // The content length grows by bytes written, not characters: an existing length of 100
            // plus a 12-byte block gives 112.
            int tNewLength = theOutput.getContentLength() + tBytesConverted;
            theOutput.setContentLength(tNewLength);
            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                               this.getClass().getName(),
                                               "outputHeader",
                                               "Wrote "+tBytesConverted+" contentLength is now "+tNewLength);
            }
        
        
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
        
    /**
     * constructor
     */
    public TextBlockDefinitionOutputHandler() {
        super();
    }
    
    /**
     * constructor
     */
    public TextBlockDefinitionOutputHandler(TextBlockDefinition theTextBlockDefinition) {
        super(theTextBlockDefinition);
    }
}
