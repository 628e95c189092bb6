package com.evneren.eportal.web;

import com.evneren.eportal.PortalServer;
import com.evneren.eportal.activation.PortalHome;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The web tier as a user meets it: a copy of the repository's portal home in a temporary folder,
 * the servlet container started on it by "JSPServletEngine start" in a new JVM (as JSPStart does)
 * on free loopback ports, and a browser that keeps its cookies. stop() runs "JSPServletEngine
 * stop" as JSPStop does. startWithServer() sets up a whole installation: the portal server behind
 * its licence check and the container on its home; startFront() adds the web server in front.
 */
public class WebContainer
{
	public final File m_home;
	public final int m_httpPort;
	public final int m_ajpPort;
	public final int m_shutdownPort;
	private Process m_process;
	private CookieManager m_cookies;
	private HttpClient m_browser;
	private PortalServer m_server;
	private int m_browserPort;
	private boolean m_front;

	/**
	 * Starts a portal server behind its licence check and the container on its home, with the
	 * test accounts (addAccounts) when asked and the given test pages (from src/test/resources/web)
	 * under /framework/secured/test.
	 */
	public static WebContainer startWithServer(boolean accounts, String... pages) throws Exception
	{
		PortalServer server = new PortalServer();
		WebContainer web = new WebContainer(server.m_home);
		web.m_server = server;
		if (accounts)
			web.addAccounts();
		for (String page : pages)
			web.addPage(page, "framework/secured/test/" + page);
		server.start();
		web.start();
		return web;
	}

	public PortalServer server()
	{
		return m_server;
	}

	/**
	 * Stops the container and its server, and deletes the home.
	 */
	public void stopAll() throws Exception
	{
		stop();
		if (m_server != null)
			m_server.kill();
		delete();
	}

	/**
	 * The container on a copy of the repository's portal home of its own.
	 */
	public WebContainer() throws IOException
	{
		this(new PortalServer().m_home);
	}

	/**
	 * The container on a portal home that exists already (the portal server's, as in one
	 * installation).
	 */
	public WebContainer(File home) throws IOException
	{
		m_home = home;
		m_httpPort = freePort();
		m_ajpPort = freePort();
		m_shutdownPort = freePort();
		m_browserPort = m_httpPort;
		newBrowser();
	}

	private static int freePort() throws IOException
	{
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	public File file(String path)
	{
		return new File(m_home, path);
	}

	/**
	 * Adds a line to config/custom.properties, the layer of highest authority.
	 */
	public void setProperty(String key, String value) throws IOException
	{
		try (Writer w = new FileWriter(file("config/custom.properties"), true))
		{
			w.write(key + "=" + value + "\n");
		}
	}

	/**
	 * Copies a test page from src/test/resources/web into the web application.
	 */
	public void addPage(String resource, String webappPath) throws IOException
	{
		File to = file("tomcat/webapps/enportal/" + webappPath);
		to.getParentFile().mkdirs();
		Files.copy(new File(System.getProperty("user.dir"), "src/test/resources/web/" + resource).toPath(), to.toPath(),
			StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Adds the test accounts (alice, bob; carol of the domain Expiring) to the XML the server
	 * loads when it starts.
	 */
	public void addAccounts() throws IOException
	{
		Files.copy(new File(System.getProperty("user.dir"), "src/test/resources/web/webtest-accounts.xml").toPath(),
			file("xmlroot/server/webtest-accounts.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
		try (Writer w = new FileWriter(file("xmlroot/server/load.txt"), true))
		{
			w.write("\nwebtest-accounts.xml\n");
		}
	}

	/**
	 * Logs in through the login form as a user would, accepting the terms of use and passing the
	 * licence warning when they come; returns the page the user ends on.
	 */
	public HttpResponse<String> login(String user, String password) throws IOException, InterruptedException
	{
		HttpResponse<String> page = post("/enportal/servlet/pd", "login", "1", "userid", user, "password", password,
			"domainSelect", "System");
		if (page.body().contains("name=\"termsOfUse\""))
			page = post("/enportal/servlet/pd", "termsOfUse", "accepted");
		if (page.body().contains("id=\"licenseValidDays\""))
			page = get("/enportal/servlet/pd");
		return page;
	}

	private List<String> java(String main, String... args)
	{
		List<String> command = PortalHome.java(m_home);
		command.addAll(Arrays.asList(
			"-Dcatalina.home=" + file("tomcat").getPath(),
			"-Dcatalina.base=" + file("tomcat").getPath(),
			"-Dportal.jsp.http.port=" + m_httpPort,
			"-Dportal.jsp.ajp.port=" + m_ajpPort,
			"-Dportal.jsp.shutdown.port=" + m_shutdownPort,
			"-cp", System.getProperty("java.class.path"),
			main));
		command.addAll(Arrays.asList(args));
		return command;
	}

	/**
	 * Starts the container and waits until the web application answers.
	 */
	public void start() throws Exception
	{
		file("logs").mkdirs();
		m_process = new ProcessBuilder(java("com.evneren.eportal.JSPServletEngine", "start"))
			.redirectErrorStream(true).redirectOutput(file("logs/jsp.out")).start();
		long end = System.currentTimeMillis() + 90000;
		while (System.currentTimeMillis() < end)
		{
			if (!m_process.isAlive())
				throw new IllegalStateException("JSPServletEngine ended: " + output());
			try
			{
				if (get("/enportal/content/filler.html").statusCode() == 200)
					return;
			}
			catch (IOException notYet)
			{
			}
			Thread.sleep(300);
		}
		throw new IllegalStateException("the container did not come up: " + output());
	}

	/**
	 * Starts the web server in front of the container as "portal WebStart" does (Debian's apache2
	 * with mod_jk on a free loopback port, handing the portal's addresses to the container's AJP
	 * connector) and sends the browser through it from now on; returns its port.
	 */
	public int startFront() throws Exception
	{
		int port = freePort();
		setProperty("hosts.web.0.port", String.valueOf(port));
		setProperty("hosts.jsp.0.port", String.valueOf(m_ajpPort));
		portal("WebStart");
		m_front = true;
		m_browserPort = port;
		for (int i = 0; i < 100; i++)
		{
			try (Socket s = new Socket("127.0.0.1", port))
			{
				return port;
			}
			catch (IOException notYet)
			{
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the web server did not come up: " + portalOutput("WebStart"));
	}

	/**
	 * Runs a portal command on this home as the launcher does: activation.Main in a new JVM, then
	 * the script it wrote.
	 */
	private void portal(String command) throws Exception
	{
		Process main = new ProcessBuilder(java("com.evneren.eportal.activation.Main", command)).redirectErrorStream(true)
			.redirectOutput(file("logs/portal-" + command + ".out")).start();
		main.waitFor();
		File script = file("temp/run_1.sh");
		if (!script.exists())
			throw new IllegalStateException(command + " wrote no script: " + portalOutput(command));
		new ProcessBuilder("sh", script.getPath()).redirectErrorStream(true)
			.redirectOutput(ProcessBuilder.Redirect.appendTo(file("logs/portal-" + command + ".out"))).start().waitFor();
		script.delete();
	}

	private String portalOutput(String command) throws IOException
	{
		return new String(Files.readAllBytes(file("logs/portal-" + command + ".out").toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Stops the web server in front (WebStop), then runs "JSPServletEngine stop" and waits for the
	 * container's JVM to end; returns whether it ended.
	 */
	public boolean stop() throws Exception
	{
		if (m_front)
		{
			portal("WebStop");
			for (int i = 0; i < 50 && file("temp/httpd.pid").exists(); i++)
				Thread.sleep(100);
			m_front = false;
			m_browserPort = m_httpPort;
		}
		if (m_process == null)
			return true;
		Process stop = new ProcessBuilder(java("com.evneren.eportal.JSPServletEngine", "stop"))
			.redirectErrorStream(true).redirectOutput(file("logs/jsp-stop.out")).start();
		stop.waitFor();
		boolean ended = m_process.waitFor(30, java.util.concurrent.TimeUnit.SECONDS);
		if (!ended)
			m_process.destroyForcibly().waitFor();
		m_process = null;
		return ended;
	}

	public String output() throws IOException
	{
		File out = file("logs/jsp.out");
		return out.exists() ? new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8) : "";
	}

	/**
	 * A new browser: no cookies yet.
	 */
	public void newBrowser()
	{
		m_cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
		m_browser = HttpClient.newBuilder().cookieHandler(m_cookies).followRedirects(HttpClient.Redirect.NORMAL)
			.connectTimeout(Duration.ofSeconds(10)).build();
	}

	public String cookie(String name)
	{
		for (HttpCookie c : m_cookies.getCookieStore().getCookies())
			if (c.getName().equals(name))
				return c.getValue();
		return null;
	}

	public URI uri(String path)
	{
		return URI.create("http://127.0.0.1:" + m_browserPort + path);
	}

	public HttpResponse<String> get(String path) throws IOException, InterruptedException
	{
		return m_browser.send(HttpRequest.newBuilder(uri(path)).timeout(Duration.ofSeconds(60)).build(),
			HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * Posts a form; params are name, value, name, value, ...
	 */
	public HttpResponse<String> post(String path, String... params) throws IOException, InterruptedException
	{
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2)
		{
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(params[i], "UTF-8")).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		return m_browser.send(HttpRequest.newBuilder(uri(path)).timeout(Duration.ofSeconds(60))
			.header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(), HttpResponse.BodyHandlers.ofString());
	}

	public HttpResponse<byte[]> postBytes(String path, String contentType, byte[] body) throws IOException, InterruptedException
	{
		return m_browser.send(HttpRequest.newBuilder(uri(path)).timeout(Duration.ofSeconds(60))
			.header("Content-Type", contentType).POST(HttpRequest.BodyPublishers.ofByteArray(body)).build(),
			HttpResponse.BodyHandlers.ofByteArray());
	}

	public void delete() throws IOException
	{
		PortalHome.delete(m_home);
	}
}
