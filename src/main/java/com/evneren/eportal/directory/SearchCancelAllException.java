package com.evneren.eportal.directory;

/**
 * Cancel search exception. Used during tree building to notify the caller that the tree
 * building operation must be canceled, regardless of where it is in recursion.
 *
 */
public class SearchCancelAllException extends SDSException {
    
    /**
     * Constructor with a message.
     * @param msg The exception message.
     */
    public SearchCancelAllException(String msg) {
        // Carries only a message. Unlike the branch cancel, no test result goes with it.
        super(msg); 
    }
    
}
