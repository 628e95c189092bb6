package com.evneren.eportal.persistence;

import com.evneren.eportal.activation.PortalHome;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;

import org.junit.rules.ExternalResource;

/**
 * A throwaway PostgreSQL cluster and a copy of the portal home whose persist.properties (the
 * shipped one) can be pointed at it, with the password encrypted by WriteCryptedPasswordCommand.
 * A test rule: made before the tests, removed after them.
 */
public class PersistenceFixture extends ExternalResource
{
	public PostgresCluster m_db;
	public PortalHome m_home;

	protected void before() throws Exception
	{
		m_db = PostgresCluster.start();
		m_home = new PortalHome();
	}

	/**
	 * Points persist.properties at the cluster with the given password and persisting flag.
	 */
	public void writePersistProperties(String password, boolean persisting) throws Exception
	{
		writePersistProperties(m_home.m_home, m_db, encryptedForm(run("",
			"com.evneren.eportal.crypto.WriteCryptedPasswordCommand", password)), persisting);
	}

	/**
	 * Points the shipped persist.properties of a portal home at the cluster.
	 */
	public static void writePersistProperties(File home, PostgresCluster db, String encryptedPassword,
		boolean persisting) throws Exception
	{
		File file = new File(home, "config/persist.properties");
		String text = new String(Files.readAllBytes(file.toPath()));
		text = text.replace("localhost:5432/", "localhost:" + db.getPort() + "/")
			.replace("db.url.port=5432", "db.url.port=" + db.getPort())
			.replaceAll("(?m)^persisting=.*$", "persisting=" + persisting)
			.replaceAll("(?m)^db\\.password=.*$", Matcher.quoteReplacement("db.password=" + encryptedPassword));
		Files.write(file.toPath(), text.getBytes());
	}

	/**
	 * The encrypted password in what WriteCryptedPasswordCommand printed.
	 */
	public static String encryptedForm(String output)
	{
		String[] lines = output.split("\n");
		for (int i = 0; i < lines.length - 1; i++)
			if (lines[i].startsWith("Encrypted form"))
				return lines[i + 1].trim();
		throw new IllegalStateException(output);
	}

	public String persistProperties() throws Exception
	{
		return new String(Files.readAllBytes(m_home.file("config/persist.properties").toPath()));
	}

	/**
	 * Runs a program's main in a JVM of its own on this home, as the portal commands do; returns
	 * its output. The class is named, so a test compiles before the class does.
	 */
	public String run(String input, String main, String... args) throws Exception
	{
		return m_home.runJava(input, main, args);
	}

	protected void after()
	{
		try
		{
			m_db.stop();
			m_home.delete();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
