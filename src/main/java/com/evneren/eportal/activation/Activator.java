package com.evneren.eportal.activation;

import java.io.IOException;

/**
 * Interface for what the eportal command-line script does.
 *  
 */
public interface Activator
{
    /**
     * Actually run based on the environment
     * 
     * @param env
     * @throws IOException
     *  
     */
    public void run(ActivationEnvironment env) throws IOException;

}
