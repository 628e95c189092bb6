/*
 * Node stub that holds a security exception for a node reference and returns it typed as
 * SDSSecurityException.
 */
package com.evneren.eportal.directory;

public class SDSSecurityExceptionNodeStub extends SDSExceptionNodeStub {
	/**
	 * The cast relies on the constructor having stored an SDSSecurityException.
	 */
	public SDSSecurityException getSDSSecurityException() {
		return (SDSSecurityException) getSDSException();
	}

	public SDSSecurityExceptionNodeStub(SDSNodeReference aReference, SDSSecurityException anException) {
		// just a reuse
		super(aReference, anException);
	}
}
