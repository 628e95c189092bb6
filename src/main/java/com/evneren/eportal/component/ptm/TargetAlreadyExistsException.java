/*
 * Declared by both PackageService.createTarget overloads; its four constructors forward to
 * PTMException, and the message-and-cause form attaches the cause with setPreviousException.
 */
package com.evneren.eportal.component.ptm;

public class TargetAlreadyExistsException extends PTMException {

    public TargetAlreadyExistsException(String s, Throwable cause) {
        super(s);
        setPreviousException(cause);
    }
    
    public TargetAlreadyExistsException(Throwable cause) { 
        super(cause);
    }
    
    public TargetAlreadyExistsException(String message) { 
        super(message);
    }
    
    public TargetAlreadyExistsException() { 
        super();
    }
  
}
