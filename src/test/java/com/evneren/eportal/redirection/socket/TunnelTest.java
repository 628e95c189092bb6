/*
 * Checks TCP tunnelling in three cases. The first writes a rule file whose tcpconnection action
 * names a free local port and an echo server. It loads the file with CachingProcessContainer, runs
 * the single request process, and then sends a line through the tunnel. The other two use TcpProxy
 * directly. One tunnels to a port nothing listens on and expects the client to see end of stream.
 * The other asks for an impossible listening port and expects that port number on standard error.
 */
package com.evneren.eportal.redirection.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.redirection.CRSHome;
import com.evneren.eportal.redirection.control.CRSProcess;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.control.http.CachingProcessContainer;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.shim.CRSContext;
import com.evneren.proxy.TcpProxy;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * A rule's tcpconnection action opens a tunnel: a listener on the given port that forwards to the
 * destination host and port (here an echo server on loopback).
 */
public class TunnelTest
{
	@Test
	public void ruleOpensTunnelToDestination() throws Exception
	{
		final ServerSocket echo = new ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress());
		// The echo server answers one line on one connection and then closes. Its errors are
		// ignored here; a missing reply makes the assertion below fail instead.
		Thread echoThread = new Thread(() -> {
			try (Socket s = echo.accept())
			{
				String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
				new PrintWriter(s.getOutputStream(), true).println("echo " + line);
			}
			catch (Exception e)
			{
			}
		});
		// As a daemon, a thread still blocked in accept does not keep the JVM alive.
		echoThread.setDaemon(true);
		echoThread.start();
		int port;
		// Binding port 0 and closing at once yields a port that was free a moment ago, for the
		// tunnel to listen on.
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		// The rule file's one request holds only the tcpconnection action.
		File rules = CRSHome.file("crs/runtime/tunnel.xml");
		Files.write(rules.toPath(), ("<?xml version=\"1.0\"?>\n<!DOCTYPE crs SYSTEM \"crsdefinition.dtd\">\n<crs><request id=\"tunnel\" order=\"1\">"
			+ "<tcpconnection destHost=\"127.0.0.1\" destPort=\"" + echo.getLocalPort() + "\" port=\"" + port + "\"/></request></crs>").getBytes());

		// Parsing the file must yield exactly one request process, the one with id tunnel.
		List processes = new CachingProcessContainer(rules.getPath()).getRequestProcesses();
		assertEquals(1, processes.size());
		SubstituterProcessor subs = new CRSContext().createSubstituterProcessor();
		// Empty proxy requests fill the data source's input and output before the process runs.
		subs.getDataSource().setVarInput(new ProxyRequest());
		subs.getDataSource().setVarOutput(new ProxyRequest());
		((CRSProcess) processes.get(0)).run(subs);

		try (Socket client = new Socket("127.0.0.1", port))
		{
			new PrintWriter(client.getOutputStream(), true).println("ping");
			// The reply "echo ping" shows the line travelled through the tunnel to the echo server
			// and back.
			assertEquals("echo ping", new BufferedReader(new InputStreamReader(client.getInputStream())).readLine());
		}
		echo.close();
	}

	@Test
	public void aClientIsClosedWhenTheDestinationRefuses() throws Exception
	{
		int refusing;
		try (ServerSocket free = new ServerSocket(0))
		{
			// Once this socket closes, nothing listens on the port, so connections to it are
			// refused.
			refusing = free.getLocalPort();
		}
		TcpProxy proxy = new TcpProxy();
		// The final 0 asks for any free listening port, which getProxyPort then reports.
		proxy.newTunnel("refused", "127.0.0.1", refusing, "127.0.0.1", 0);
		try (Socket client = new Socket("127.0.0.1", Integer.parseInt(proxy.getProxyPort())))
		{
			// The timeout keeps the test from hanging if the client is left open; a read of -1
			// means the proxy closed it.
			client.setSoTimeout(10000);
			assertEquals(-1, client.getInputStream().read());
		}
	}

	@Test
	public void aTunnelThatCannotListenIsReported() throws Exception
	{
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		System.setErr(new PrintStream(err, true));
		try
		{
			// 65536 is one past the highest TCP port, so no listener can be made. The failure is
			// written to System.err rather than thrown.
			new TcpProxy().newTunnel("outofrange", "127.0.0.1", 7, "127.0.0.1", 65536);
		}
		finally
		{
			System.setErr(stderr);
		}
		assertTrue(err.toString(), err.toString().contains("65536"));
	}
}
