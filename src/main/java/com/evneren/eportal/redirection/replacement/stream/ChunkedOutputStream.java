package com.evneren.eportal.redirection.replacement.stream;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes HTTP/1.1 chunked transfer coding to the stream it wraps, through commons-httpclient's
 * ChunkedOutputStream; the given buffer's length is the chunk size. Closing the stream writes the
 * last chunk; the wrapped stream stays open.
 */
public class ChunkedOutputStream extends org.apache.commons.httpclient.ChunkedOutputStream
{
	public ChunkedOutputStream(byte[] buffer, DataOutputStream out) throws IOException
	{
		super(out, buffer.length);
	}
}
