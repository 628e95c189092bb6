/*
 * Declared by PackageService target and package operations; its constructors forward to
 * PTMException, and a paired cause is attached through setPreviousException.
 */
package com.evneren.eportal.component.ptm;

public class PackageNotFoundException extends PTMException {

    public PackageNotFoundException(String s, Throwable cause) {
        super(s);
        setPreviousException(cause);
    }
    
    public PackageNotFoundException(Throwable cause) { 
        super(cause);
    }
    
    public PackageNotFoundException(String message) { 
        super(message);
    }
    
    public PackageNotFoundException() { 
        super();
    }

}
