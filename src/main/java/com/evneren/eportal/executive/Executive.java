package com.evneren.eportal.executive;

/**
 * Executes service calls described by an ExecutiveCallBundle.
 */

public interface Executive
{
    public final String EXECUTIVE_NAME = "executive";
    
    /**
     * Runs the service method described by the bundle and returns the outcome.
     */
    public ExecutiveReturnBundle execute(ExecutiveCallBundle method) throws ExecutiveException;
}
