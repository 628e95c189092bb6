package com.evneren.eportal.activation;

/**
 * A default process handler that does not block waiting for the
 * process to complete.
 */
public class NonBlockingProcessHandler extends DefaultProcessHandler
{
    public NonBlockingProcessHandler() {
        // The caller continues while the process runs; its exit is not awaited.
        super(false);   // don't block
    }
}
