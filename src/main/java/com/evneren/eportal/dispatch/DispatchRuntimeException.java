/*
 * Unchecked exception that carries a message along with the exception that caused it.
 */
package com.evneren.eportal.dispatch;

import com.evneren.exception.ChainedRuntimeException;

public class DispatchRuntimeException extends ChainedRuntimeException {

	public DispatchRuntimeException(String msg, Exception e) {
		super(msg, e);
	}
}
