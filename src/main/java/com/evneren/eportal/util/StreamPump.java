/*
 * Copies characters from a reader to a writer on its own thread, up to 256 at a time, flushing and
 * pausing 5 ms after each chunk until the input ends.
 */
package com.evneren.eportal.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

class StreamPump extends Thread
{


	final char[] buf;

	private final static int SIZE = 256;

	private int SLEEP_TIME = 5;

	private Writer dout;

	private Reader din;


	public void run()
	{
		try
		{
			boolean alive = true;
			while (alive)
			{
				alive = pumpStream();
				dout.flush();
				Thread.sleep(SLEEP_TIME);
			}
		}
		catch (InterruptedException ie)
		{;
		}
		catch (IOException e)
		{;
		}
		finally
		{
			// flush output and close data input stream
			try
			{
				dout.flush();
				// Only the input is closed; the writer is flushed but left open for its owner.
				din.close();
			}
			catch (IOException x)
			{;
			}
		}
	}

	public boolean pumpStream() throws IOException
	{
		boolean alive = true;
		// A result of -1 at end of input ends the loop in run.
		int amt = din.read(buf);
		if (amt > 0)
		{
			dout.write(buf, 0, amt);
		}
		else
		{// end of input--happened.
			alive = false;
		}
		return alive;
	}


	public StreamPump(PerlAdapter perlAdapter,
	                  Reader din,
	                  Writer dout)
	{
		super();
		SLEEP_TIME = 5;
		buf = new char[SIZE];
		// Readers that don't support mark are wrapped in a BufferedReader.
		if (!din.markSupported())
		{// ensure buffering
			this.din = new BufferedReader(din);
		}
		else
		{
			this.din = din;
		}
		this.dout = dout;
	}
}
