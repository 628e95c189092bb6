/*
 * Copies bytes one at a time from an input stream to an output stream on whichever thread runs it,
 * stopping at end of input or on an I/O error.
 */
package com.evneren.eportal.activation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamPipe implements Runnable
{
	OutputStream m_os = null;
	InputStream m_is = null;
	
	public void run()
	{
		try
		{
			int c;
			// read returns -1 only at end of stream, which ends the loop.
			while((c = m_is.read()) >= 0)
			{
				m_os.write(c);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public StreamPipe(InputStream is, OutputStream os)
	{
		super();
		m_is = is;
		m_os = os;
	}
}
