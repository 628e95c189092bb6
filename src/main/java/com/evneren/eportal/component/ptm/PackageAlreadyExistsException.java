/*
 * Checked exception declared by PackageService.createPackage; its four constructors forward to
 * PTMException, and the message-and-cause form attaches the cause with setPreviousException.
 */
package com.evneren.eportal.component.ptm;

public class PackageAlreadyExistsException extends PTMException {

    public PackageAlreadyExistsException(String s, Throwable cause) {
        super(s);
        setPreviousException(cause);
    }
    
    public PackageAlreadyExistsException(Throwable cause) { 
        super(cause);
    }
    
    public PackageAlreadyExistsException(String message) { 
        super(message);
    }
    
    public PackageAlreadyExistsException() { 
        super();
    }
  
}
