/*
 * Starts a throwaway PostgreSQL server for tests and tears it down again. start() writes a
 * password file into a new temporary folder, takes a free loopback port, runs initdb and pg_ctl
 * through exec(), and then creates the database over JDBC. The server stays up until stop(), and
 * getUrl(), connect() and tables() reach it on the port fixed at start. When the JVM runs as root,
 * exec() runs each server program through runuser as postgres, which is why start() first hands
 * that user the folder.
 */
package com.evneren.eportal.persistence;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.UserPrincipal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * A throwaway PostgreSQL cluster (Debian's postgresql package): initdb into a temporary folder,
 * a server on a free loopback port with password authentication and a database "portal" owned by
 * the user "portal"; stop() removes it all. Run as root, the server programs run as "postgres".
 */
public class PostgresCluster
{
	public static final String USER = "portal";
	public static final String PASSWORD = "portal-test";
	public static final String DATABASE = "portal";

	private final File m_dir;
	private final String m_bin;
	private final int m_port;

	private PostgresCluster(File dir, String bin, int port)
	{
		m_dir = dir;
		m_bin = bin;
		m_port = port;
	}

	public static PostgresCluster start() throws Exception
	{
		File dir = Files.createTempDirectory("portal-pg").toFile();
		File pwFile = new File(dir, "pw");
		// The password file lives inside the folder, so stop() removes it together with the
		// cluster.
		Files.write(pwFile.toPath(), PASSWORD.getBytes());
		// Under root, initdb runs as postgres, so that user must own the folder to create data in
		// it and to read the password file.
		if (isRoot())
		{
			UserPrincipal postgres = dir.toPath().getFileSystem().getUserPrincipalLookupService()
				.lookupPrincipalByName("postgres");
			Files.setOwner(dir.toPath(), postgres);
			Files.setOwner(pwFile.toPath(), postgres);
		}
		int port;
		// Port 0 lets the system pick a free port. The socket closes at the end of the try, which
		// frees the port for the server to bind.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			port = socket.getLocalPort();
		}
		PostgresCluster cluster = new PostgresCluster(dir, findBin(), port);
		// Passing -U makes "portal" the superuser, with its password taken from the file. Every
		// connection must give that password (scram-sha-256), and --no-sync skips flushing to
		// disk.
		cluster.exec("initdb", "-D", cluster.data(), "-A", "scram-sha-256", "--pwfile=" + pwFile, "-U", USER,
			"--no-sync");
		// With -w, pg_ctl waits until the server accepts connections, so the JDBC connection just
		// below can succeed. The -k option puts the Unix socket in the temporary folder.
		cluster.exec("pg_ctl", "-D", cluster.data(), "-l", new File(dir, "log").getPath(), "-w", "-o",
			"-p " + port + " -k " + dir + " -c listen_addresses=localhost", "start");
		// The connection goes to the built-in postgres database because "portal" does not exist
		// yet. Creating it as the superuser makes "portal" its owner.
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:" + port + "/postgres", USER,
			PASSWORD))
		{
			c.createStatement().executeUpdate("CREATE DATABASE " + DATABASE);
		}
		return cluster;
	}

	public int getPort()
	{
		return m_port;
	}

	public String getUrl()
	{
		return "jdbc:postgresql://localhost:" + m_port + "/" + DATABASE;
	}

	public Connection connect() throws SQLException
	{
		return DriverManager.getConnection(getUrl(), USER, PASSWORD);
	}

	/**
	 * The tables of the portal database, lower case.
	 */
	public List<String> tables() throws SQLException
	{
		// Only tables of the public schema are listed, sorted by name. The list is empty when
		// there are none.
		List<String> tables = new ArrayList<String>();
		try (Connection c = connect();
			ResultSet rs = c.createStatement().executeQuery(
				"SELECT table_name FROM information_schema.tables WHERE table_schema = 'public' ORDER BY 1"))
		{
			while (rs.next())
				tables.add(rs.getString(1));
		}
		return tables;
	}

	public void stop() throws Exception
	{
		try
		{
			// Immediate mode stops the server without a clean shutdown. The finally block deletes
			// the folder even when pg_ctl fails, and the failure still propagates.
			exec("pg_ctl", "-D", data(), "-m", "immediate", "-w", "stop");
		}
		finally
		{
			delete(m_dir);
		}
	}

	/**
	 * Removes a folder and all it holds.
	 */
	public static void delete(File dir) throws IOException
	{
		try (Stream<Path> paths = Files.walk(dir.toPath()))
		{
			// In reverse order, a child such as dir/data/base comes before dir/data, so every file
			// goes before its folder. Any failed File.delete is ignored.
			paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	private String data()
	{
		return new File(m_dir, "data").getPath();
	}

	private void exec(String program, String... args) throws IOException, InterruptedException
	{
		List<String> command = new ArrayList<String>();
		if (isRoot())
			command.addAll(Arrays.asList("runuser", "-u", "postgres", "--"));
		// m_bin is either empty or ends in "/", so an empty value lets the program be found on the
		// PATH.
		command.add(m_bin + program);
		command.addAll(Arrays.asList(args));
		// Errors are merged into the output, and it is all read before waitFor, so a full pipe
		// cannot stall the child. The output goes into the failure message.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		if (p.waitFor() != 0)
			throw new IOException(command + " failed:\n" + out);
	}

	private static boolean isRoot()
	{
		return "root".equals(System.getProperty("user.name"));
	}

	/**
	 * Debian keeps the server programs in /usr/lib/postgresql/VERSION/bin; elsewhere the PATH.
	 */
	private static String findBin()
	{
		File[] versions = new File("/usr/lib/postgresql").listFiles();
		if (versions != null)
		{
			// Names are sorted in descending order, so a folder "16" is tried before "15". The
			// first one with an executable initdb wins.
			Arrays.sort(versions, Comparator.comparing(File::getName).reversed());
			for (File v : versions)
				if (new File(v, "bin/initdb").canExecute())
					return new File(v, "bin").getPath() + "/";
		}
		return "";
	}
}
