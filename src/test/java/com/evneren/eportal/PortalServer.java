package com.evneren.eportal;

import com.evneren.eportal.activation.PortalHome;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The portal server as a user meets it: a copy of the repository's portal home in a temporary
 * folder (its executive on a free loopback port), and programs of the portal run on it in new
 * JVMs: the server through ServerLauncher (behind the licence check) or ServerApp itself,
 * ShutdownServer, the LoginApp tools.
 */
public class PortalServer
{
	public final File m_home;
	public final int m_port;
	private Process m_process;

	public PortalServer() throws IOException
	{
		m_home = new PortalHome().m_home;
		try (ServerSocket s = new ServerSocket(0))
		{
			m_port = s.getLocalPort();
		}
		try (Writer w = new FileWriter(file("config/custom.properties"), true))
		{
			w.write("hosts.server.0.host=127.0.0.1\nhosts.server.0.port=" + m_port + "\n");
		}
		file("logs").mkdirs();
		// the server and its home go when the test JVM ends
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			if (m_process != null)
				m_process.destroyForcibly();
			try
			{
				PortalHome.delete(m_home);
			}
			catch (IOException e)
			{
			}
		}));
	}

	public File file(String path)
	{
		return new File(m_home, path);
	}

	public String url()
	{
		return "//127.0.0.1:" + m_port + "/";
	}

	/**
	 * A JVM running the class's main with the portal's flags, its output in logs/NAME.out.
	 */
	public Process run(String name, String main, String... args) throws IOException
	{
		List<String> command = PortalHome.java(m_home);
		command.addAll(Arrays.asList("-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), main));
		command.addAll(Arrays.asList(args));
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(file("logs/" + name + ".out")).start();
	}

	/**
	 * Runs the program to its end (at most 120 s) and returns what it printed.
	 */
	public String runToEnd(String name, String main, String... args) throws Exception
	{
		Process p = run(name, main, args);
		if (!p.waitFor(120, TimeUnit.SECONDS))
			p.destroyForcibly();
		return output(name);
	}

	public String output(String name) throws IOException
	{
		File out = file("logs/" + name + ".out");
		return out.exists() ? new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8) : "";
	}

	/**
	 * Starts the server behind the licence check and waits for "Server started".
	 */
	public void start() throws Exception
	{
		m_process = run("server", "com.evneren.eportal.ServerLauncher");
		long end = System.currentTimeMillis() + 120000;
		while (System.currentTimeMillis() < end)
		{
			if (output("server").contains("Server started at"))
				return;
			if (!m_process.isAlive())
				throw new IllegalStateException("the server ended: " + output("server"));
			Thread.sleep(300);
		}
		throw new IllegalStateException("the server did not start: " + output("server"));
	}

	public Process process()
	{
		return m_process;
	}

	/**
	 * Ends the server's JVM if it still runs.
	 */
	public void kill() throws Exception
	{
		if (m_process != null && m_process.isAlive())
			m_process.destroyForcibly().waitFor();
	}
}
