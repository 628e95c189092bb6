/*
 * Exception for home-folder failures; the message-and-cause form passes only the message up and
 * records the cause through setPreviousException.
 */
package com.evneren.eportal.component.ptm;

public class HomeFolderException extends PTMException {
   
    public HomeFolderException(String s, Throwable cause) {
        super(s);
        setPreviousException(cause);
    }
    
    public HomeFolderException(Throwable cause) { 
        super(cause);
    }
    
    public HomeFolderException(String message) { 
        super(message);
    }
    
    public HomeFolderException() { 
        super();
    }
   
}
