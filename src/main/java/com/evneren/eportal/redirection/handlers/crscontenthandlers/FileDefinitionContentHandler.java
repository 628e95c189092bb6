/*
 * Replaces the response body with the contents of a local file. run hands the response object to
 * streamFileContent, which reads a file name from the handler's definition, opens that file and
 * sets the resulting FileInputStream as the response's input stream. The request argument is not
 * read. Whatever streamFileContent returns becomes run's result.
 */
package com.evneren.eportal.redirection.handlers.crscontenthandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.FileDefinition;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileDefinitionContentHandler extends CRSContentHandler {
   public boolean run(ProxyRequest aRequest, ProxyRequest aResponse) throws CRSException
   {
      if (CRSDebug.getDebug().willLog(DebugError.STATUS))
         CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "run",
                                        "Start-Handler");

      boolean applied = true;
   
      // applied is overwritten at once, so the handler's result is exactly streamFileContent's:
      // true once the file stream has been set on the response.
      applied = streamFileContent(aResponse);
      
      if (CRSDebug.getDebug().willLog(DebugError.STATUS))
         CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "run",
                                        "Stop-Handler");

      return applied;
   }
   
   /**
    * Returns false if the file is missing or cannot be opened; the exception is logged
    * and the response keeps its previous input stream.
    */
   private boolean streamFileContent(ProxyRequest aProxyRequest)
   {
      boolean applied = true;

      if(CRSDebug.getDebug().willLog(DebugError.STATUS))
         CRSDebug.getDebug().logMessage(DebugError.STATUS,getClass().getName(),"run","File Definition Handler running, content should not be binary" + "\n");

      // getDefinition() is cast to FileDefinition, so a handler built with any other definition
      // type fails here with a ClassCastException before any file is opened.
      FileDefinition cfd = (FileDefinition)getDefinition();

      InputStream stream;
      // The catch clauses test FileNotFoundException before its superclass IOException. Reversing
      // them would make the first clause unreachable, which Java rejects at compile time.
      try {
         File file = new File(cfd.getFilename());
         stream = new FileInputStream(file);
         aProxyRequest.getInputStream();
         aProxyRequest.setInputStream(stream); 
         
         } catch(FileNotFoundException e) {
            applied = false;
            if (CRSDebug.getDebug().willLog(DebugError.MINOR)) {
               CRSDebug.getDebug().logMessage(DebugError.MINOR, getClass().getName(), "outputFile", 
                            "File: ' " + cfd.getFilename() + "' was not found", e);
            } 
         } catch(IOException e) {
            applied = false;
            if (CRSDebug.getDebug().willLog(DebugError.MINOR)) {
               CRSDebug.getDebug().logMessage(DebugError.MINOR, getClass().getName(), "outputFile", 
                            "IOException occured while opening file: ' " + cfd.getFilename() + "'", e);
            } 
         }

      return applied;
   }
   
   /**
    * Binds the handler to the FileDefinition whose filename streamFileContent opens.
    */
   public FileDefinitionContentHandler(FileDefinition aDefinition)
   {
      super(aDefinition);
   }
   
   public FileDefinitionContentHandler() { }
}
