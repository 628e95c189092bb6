/*
 * Copies the file named by a file definition onto the response output stream and adds the bytes
 * written to the response's content length. run delegates to outputFile and reports success
 * whatever happens there. outputFile streams the file in chunks; a missing or unreadable file is
 * logged at MINOR level and the content length is not updated.
 */
package com.evneren.eportal.redirection.handlers.crsoutputhandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.FileDefinition;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;

public class FileDefinitionOutputHandler extends CRSOutputHandler {

  public FileDefinitionOutputHandler(){ 
  }
  
  public FileDefinitionOutputHandler(FileDefinition d){
     super(d);
  }
  
  /**
  * Writes the file named by the definition to the response output stream.
  */
  public boolean run(ProxyRequest request, ProxyRequest response) throws CRSException {
    if (CRSDebug.getDebug().willLog(DebugError.STATUS)){
	  CRSDebug.getDebug().logMessage(DebugError.STATUS,getClass().getName(), "run", "Start-Handler");
    }

	outputFile(response);

	if (CRSDebug.getDebug().willLog(DebugError.STATUS)){
	  CRSDebug.getDebug().logMessage(DebugError.STATUS,getClass().getName(), "run", "Stop-Handler");
	}
	
	// Returns true even if the file was missing or the copy stopped early; those failures are only
	// logged.
	return true;
  }//end run//
    
    /**
     * Reads 1024-byte chunks and writes and flushes each one to the response stream; a
     * SocketException on a write ends the copy, and the chunk that failed is not counted in
     * fileSize.
     */
    private void outputFile(ProxyRequest response){
        FileDefinition fileDefinition = getFileDefinition();
        OutputStream out = null;
        int fileSize = 0;
        
        try{
            if (CRSDebug.getDebug().willLog()){
                CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "outputFile",
                        "File Handler Running, content should not be binary");
            }
            
            out = response.getOutputStream();            
            
            File file = new File(fileDefinition.getFilename());
            byte[] buffer = new byte[1024];
            int read = 0;
            
            FileInputStream inFile = null;
            
            try{
                inFile = new FileInputStream(file);
                while ((read = inFile.read(buffer,0,1024)) != -1){
                    try{
                        out.write(buffer,0,read);
                        out.flush();
                    } catch (SocketException e){
                        break;
                    }
                    fileSize += read;
                }
                
            // Reached after a complete copy or one cut short by a SocketException; e.g. a content
            // length of 500 plus a 2048-byte file written in full gives 2548.
            int contentLength = response.getContentLength() + fileSize;
            response.setContentLength(contentLength);
            
            if (CRSDebug.getDebug().willLog()){
                CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "outputFile",
                        "Wrote " + fileSize + " bytes content is now " + contentLength + " bytes.");
            }
            
            } catch (FileNotFoundException fnfe) {
                if (CRSDebug.getDebug().willLog(DebugError.MINOR)){
                    CRSDebug.getDebug().logMessage(DebugError.MINOR,getClass().getName(), "outputFile",
                            "File: ' " + fileDefinition.getFilename() + "' was not found", fnfe);
                }
            } catch (IOException io){
                // A read or write failure after some chunks were written also lands here, so those
                // bytes reach the stream without being added to the content length.
                if (CRSDebug.getDebug().willLog(DebugError.MINOR)){
                    CRSDebug.getDebug().logMessage(DebugError.MINOR,getClass().getName(), "outputFile",
                            "IOException occured while opening file: ' " + fileDefinition.getFilename() + "'", io);
                }
            } finally {
                // inFile is null when opening failed, so only a file that was opened gets closed;
                // a failure while closing is ignored.
                if (inFile != null){
                    try{
                        inFile.close();
                    } catch (IOException e){
                    }
                }
            }
        } catch (IOException e){
            // Only IOExceptions thrown before the inner try reach this catch; they are printed,
            // not logged.
            e.printStackTrace();
        }
        
    }
    
    /**
     * Casts the handler's definition; a definition of any other type throws ClassCastException
     * here.
     */
    private FileDefinition getFileDefinition(){
        return (FileDefinition)getDefinition();
    }
}//end FileDefinitionOutputHandler//
