/*
 * Package-private exception that only wraps another throwable as its cause, with no message of its
 * own.
 */
package com.evneren.eportal;

import com.evneren.exception.ChainedRuntimeException;

class FilesImportException extends ChainedRuntimeException {
	FilesImportException(Throwable cause) {
		super(cause);
	}
}
