package com.evneren.eportal.directory;

import com.evneren.eportal.datamgr.UnknownReferenceException;

/**
 * Unknown object reference exception.
 *
 */
public class SDSUnknownReferenceExceptionNodeStub extends SDSExceptionNodeStub {
    
    /**
     * The cast holds because the only constructor accepts nothing but an
     * UnknownReferenceException.
     */
    public UnknownReferenceException getSDSUnknownReferenceException() {
        return (UnknownReferenceException) getSDSException();
    }
    /**
     * Constructor with info about why the node is stubbed.
     * @param nodeReference Reference to original node.
     * @param err Exception that caused stubification.
     */
    public SDSUnknownReferenceExceptionNodeStub(SDSNodeReference nodeReference, UnknownReferenceException err) {
        super(nodeReference, err);
    }
}
