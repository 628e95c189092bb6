/*
 * Declared by PackageService target lookups, updates and deletions; its constructors forward to
 * PTMException, and a paired cause is attached through setPreviousException.
 */
package com.evneren.eportal.component.ptm;

public class TargetNotFoundException extends PTMException {
 
    public TargetNotFoundException(String s, Throwable cause) {
        super(s);
        setPreviousException(cause);
    }
    
    public TargetNotFoundException(Throwable cause) { 
        super(cause);
    }
    
    public TargetNotFoundException(String message) { 
        super(message);
    }
    
    public TargetNotFoundException() { 
        super();
    }
   
}
