/*
 * Base of this package's exceptions, extending PWTException; subclasses repeat its four
 * constructors, and the message-and-cause form stores the cause through setPreviousException.
 */
package com.evneren.eportal.component.ptm;

import com.evneren.eportal.component.PWTException;

public class PTMException extends PWTException {
   
    public PTMException(String s, Throwable cause) {
        super(s);
        setPreviousException(cause);
    }
    
    public PTMException(Throwable cause) { 
        super(cause);
    }
    
    public PTMException(String message) { 
        super(message);
    }
    
    public PTMException() { 
        super();
    }
   
}
