/*
 * Every read, skip and available call returns 1 whatever its arguments, and mark, reset and close
 * keep no state.
 */
package com.evneren.eportal.loginproxy.client;

import java.io.InputStream;

/**
 * Placeholder input stream that reports fixed values for every call.
 *
 **/
public class LPSInputStream extends InputStream
{

    public long skip(long count) {
        return 1;
    }

    public void reset() { }

    /**
     * Reports one byte read but never writes into the buffer, so the caller's array keeps its
     * earlier contents.
     */
    public int read(byte[] buffer, int offset, int length) {
        return 1;
    }

    /**
     * Never returns -1, so read loops never reach end of stream.
     */
    public int read() {
        return 1;
    }

    public boolean markSupported() {
        return true;
    }

    public void mark(int readLimit) { }

    public void close() { }

    public int available() {
        return 1;
    }
    
}
