package com.evneren.eportal.activation;

import com.evneren.eportal.config.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;

/**
 * A copy of the repository's portal home in a temporary folder, and portal commands run on it
 * through activation.Main in this JVM, their output and the script they write captured. As a
 * test's rule, the copy is made for each test and deleted after it.
 */
public class PortalHome extends ExternalResource
{
	public final File m_home;

	public PortalHome()
	{
		Path from = new File(System.getProperty("user.dir"), "home").toPath();
		try (Stream<Path> paths = Files.walk(from))
		{
			m_home = Files.createTempDirectory("portalhome").toFile();
			for (Path p : (Iterable<Path>) paths::iterator)
			{
				Path to = m_home.toPath().resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(to);
				else
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	protected void after()
	{
		try
		{
			delete();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public File file(String path)
	{
		return new File(m_home, path);
	}

	/**
	 * Runs "portal ARGS" with the given standard input; returns what it printed.
	 */
	public String runWithInput(String input, String... args)
	{
		System.setProperty("portal.home", m_home.getPath());
		System.setProperty("activation.runId", "1");
		Config.getConfig(m_home.getPath()).reload();
		script().delete();
		String[] all = new String[args.length + 1];
		all[0] = "-Dportal.home=" + m_home.getPath();
		System.arraycopy(args, 0, all, 1, args.length);
		PrintStream out = System.out, err = System.err;
		InputStream in = System.in;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream capture = new PrintStream(buf, true);
		System.setOut(capture);
		System.setErr(capture);
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		try
		{
			Main.main(all);
		}
		finally
		{
			System.setOut(out);
			System.setErr(err);
			System.setIn(in);
		}
		return buf.toString();
	}

	public String run(String... args)
	{
		return runWithInput("", args);
	}

	public File script()
	{
		return file("temp/run_1.sh");
	}

	public String scriptText() throws IOException
	{
		return new String(Files.readAllBytes(script().toPath()));
	}

	/**
	 * Runs the script the last command wrote, as the launcher does; returns its exit status.
	 */
	public int runScript() throws Exception
	{
		Process p = new ProcessBuilder("sh", script().getPath()).inheritIO().start();
		return p.waitFor();
	}

	/**
	 * Runs a program's main in its own JVM on this home (as a portal command's script does),
	 * with the given standard input; returns what it printed.
	 */
	public String runJava(String input, String className, String... args) throws Exception
	{
		List<String> command = java(m_home);
		command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), className));
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		try (java.io.OutputStream in = p.getOutputStream())
		{
			in.write(input.getBytes());
		}
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	/**
	 * The start of the command line of a JVM of the portal on the home: java with the portal's
	 * flags; the caller adds its own, the class path and the main.
	 */
	public static List<String> java(File home)
	{
		return new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"--add-exports", "java.rmi/sun.rmi.server=ALL-UNNAMED",
			"--add-exports", "java.rmi/sun.rmi.transport=ALL-UNNAMED",
			"--add-exports", "java.rmi/sun.rmi.transport.tcp=ALL-UNNAMED",
			"--add-exports", "java.base/sun.net.www=ALL-UNNAMED",
			"-Dportal.home=" + home.getPath()));
	}

	public void delete() throws IOException
	{
		delete(m_home);
	}

	public static void delete(File home) throws IOException
	{
		if (!home.exists())
			return;
		try (Stream<Path> paths = Files.walk(home.toPath()))
		{
			paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}
}
