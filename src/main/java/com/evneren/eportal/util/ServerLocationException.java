/*
 * Wraps a failure to start the ORB on a given host and port, keeping the underlying cause as the
 * previous exception.
 */
package com.evneren.eportal.util;

import com.evneren.exception.ChainedException;

public class ServerLocationException extends ChainedException
{

    public ServerLocationException(String hostport, Throwable t)
    {
        super("Unable to start ORB on the server and port identified by " +
                 hostport  +
                 " please verify the host and port specified in the config.properties file.");
        setPreviousException(t);
    }

}
