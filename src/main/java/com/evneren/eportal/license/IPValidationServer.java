/*
 * Opens a server socket on a port the system chooses, then on a background thread accepts one
 * connection, parses its first line as a Double and exposes it through getNumber. open must run
 * before listen, because listen hands the socket opened there to the thread, and that socket is
 * closed after the single connection.
 */
package com.evneren.eportal.license;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

public class IPValidationServer
{
	/**
	 * Stays null until a client sends a line; it is written by the listener thread.
	 */
	Double m_number = null;
	ServerSocket m_serverSocket;

	public Double getNumber ()
	{
		return m_number;
	}

	public void listen ()
	{

		Listener l = new Listener (this, m_serverSocket);
		l.start ();

	}

	class Listener extends Thread
	{
		final IPValidationServer server;
		ServerSocket serverSocket = null;

		public void run ()
		{
			BufferedReader in = null;
			Socket clientSocket = null;

			try
			{
				clientSocket = serverSocket.accept ();
				in = new BufferedReader (new InputStreamReader (clientSocket.getInputStream ()));

				// read value
				String value = null;
				if ((value = in.readLine ()) != null)
				{
					server.m_number = new Double (value);
				}

				in.close ();
				clientSocket.close ();
			}
			catch (IOException e)
			{}
			finally
			{
				try
				{
					serverSocket.close ();
				}
				catch (IOException e)
				{}
			}
		}

		public Listener (final IPValidationServer s, ServerSocket port)
		{
			super ();
			this.server = s;
			this.serverSocket = port;
		}
	}

	public int open ()
	{
		m_serverSocket = null;

		try
		{
			// Port 0 lets the system pick a free port, and open returns that number so a client
			// can be told where to connect.
			m_serverSocket = new ServerSocket (0);
		}
		catch (IOException e)
		{
			System.err.println ("Could not open port");
		}
		return m_serverSocket.getLocalPort ();
	}
}
