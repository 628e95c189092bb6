/*
 * Unchecked login proxy exception built on the chained runtime base class; the message-and-cause
 * constructor passes only the message up, then attaches the cause through setPreviousException.
 */
package com.evneren.eportal.loginproxy;

import com.evneren.exception.ChainedRuntimeException;

public class LPSRuntimeException extends ChainedRuntimeException {
    public LPSRuntimeException(String p_string, Throwable p_previous) {
        super(p_string);
        setPreviousException(p_previous);
    }

    public LPSRuntimeException(Throwable p_previous) {
        super(p_previous);
    }

    public LPSRuntimeException(String p_string) {
        super(p_string);
    }

    public LPSRuntimeException() {
    }
}
