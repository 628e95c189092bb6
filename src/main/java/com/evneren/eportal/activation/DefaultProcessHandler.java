/*
 * Copies a child process's standard output and error to System.out on two threads, passing each
 * copier the bracketed prompt. When blocking, it waits for both copies to finish.
 */
package com.evneren.eportal.activation;

import java.io.InputStream;

public class DefaultProcessHandler implements ProcessHandler
{
	boolean m_blocking;

	public void handle(Process p, String prompt)
	{
		InputStream[] streams = new InputStream[] { p.getInputStream(), p.getErrorStream() };
		Thread[] threads = null;
		String displayPrompt = null;

		// An empty prompt adds no prefix, while "db" becomes "[db] ".
		if (prompt.equals(""))
			displayPrompt = "";
		else
			displayPrompt = "[" + prompt + "] ";

		threads = new Thread[streams.length];
		for (int i = 0; i < threads.length; ++i)
		{
			InputStreamHandlingRunnable pipe = new InputStreamHandlingRunnable(streams[i], System.out, displayPrompt);
			threads[i] = new Thread(pipe);
			threads[i].start();
		}

		// Each join returns once its copier thread ends, so a blocking handle call does not return
		// before both streams are drained.
		if (m_blocking)
		{
			// Wait till threads complete.
			try
			{
				for (int i = 0; i < threads.length; ++i)
					threads[i].join();
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException("InterruptedException while joining process handler threads: " + e.getClass().getName() + ": " + e.getMessage());
			}
		}
	}

	public DefaultProcessHandler(boolean blocking)
	{
		m_blocking = blocking;
	}

	/**
	 * Defaults to blocking.
	 */
	public DefaultProcessHandler()
	{
		this(true);
	}

}
