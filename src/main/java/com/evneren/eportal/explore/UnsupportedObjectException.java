/*
 * Wraps another exception by passing it straight to the ChainedException constructor.
 */
package com.evneren.eportal.explore;

import com.evneren.exception.ChainedException;

public class UnsupportedObjectException extends ChainedException {

    public UnsupportedObjectException(Exception exception) {
		super(exception);
	}
}
