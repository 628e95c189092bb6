package com.evneren.eportal.activation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Copies a process stream line by line to a print stream, each line behind the prefix, until
 * end of stream.
 */
public class InputStreamHandlingRunnable implements Runnable
{
	InputStream m_is = null;
	PrintStream m_out = null;
	String m_prefix = null;

	public void run()
	{
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(m_is));
			String line;
			while ((line = reader.readLine()) != null)
			{
				m_out.println(m_prefix + line);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public InputStreamHandlingRunnable(InputStream is, PrintStream out, String prefix)
	{
		m_is = is;
		m_out = out;
		m_prefix = prefix;
	}
}
