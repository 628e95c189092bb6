package com.evneren.eportal.util;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * Base64 streams used by the applet tunnel (TomcatExecutiveServlet and ExecutiveServerAppletStub):
 * Base64.OutputStream encodes what is written to it, Base64.InputStream decodes what is read
 * from it. Both hand on to java.util.Base64.
 */
public class Base64
{
	/**
	 * Decodes the Base64 text read from the wrapped stream. Line breaks in the text are skipped.
	 */
	public static class InputStream extends FilterInputStream
	{
		public InputStream(java.io.InputStream in)
		{
			super(java.util.Base64.getMimeDecoder().wrap(in));
		}
	}

	/**
	 * Encodes the bytes written to it as Base64 text onto the wrapped stream. close() writes the
	 * last padded group and closes the wrapped stream.
	 */
	public static class OutputStream extends FilterOutputStream
	{
		public OutputStream(java.io.OutputStream out)
		{
			super(java.util.Base64.getEncoder().wrap(out));
		}

		public void write(byte[] b, int off, int len) throws IOException
		{
			out.write(b, off, len);
		}
	}
}
