/*
 * Runs HostStatusApp against JDK HTTP servers on loopback that serve a built status at
 * /enportal0/servlet/status, and checks the summary lines in the window's overall text area. setUp
 * reloads Config for the scratch home and starts a plain HTTP server with a shared handler. The
 * HTTPS test also starts a TLS server, with a freshly generated key and the same handler.
 * showStatus writes a hosts file naming the given web hosts plus one JSP and one portal server,
 * opens the app on that file and returns the text area. tearDown hides the window and stops the
 * servers that were started.
 */
package com.evneren.eportal.util.hostconfiggui;

import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.findAll;
import static com.evneren.swing.SwingDriver.onEdt;
import static com.evneren.swing.SwingDriver.waitForWindow;
import static com.evneren.swing.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.activation.PortalHome;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.util.Status;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * HostStatusApp against two web hosts on loopback: one answers /enportal0/servlet/status as the
 * web tier's status servlet does, the other is down.
 */
public class HostStatusAppTest
{
	@Rule
	public final PortalHome m_home = new PortalHome();
	private HttpServer m_web;
	private HttpsServer m_https;
	/**
	 * Built once in setUp and mounted on both the HTTP and the HTTPS server, so the two answer
	 * alike.
	 */
	private HttpHandler m_status;
	private Window m_frame;

	@Before
	public void setUp() throws Exception
	{
		Config.getConfig(m_home.m_home.getPath()).reload();
		m_status = exchange -> {
			// the status of JSP server 0, with the portal server 0 it reaches as a child
			Status status = Status.getStatus();
			status.setProperty(Status.MY_INDEX, "0");
			Status child = Status.getStatus();
			child.setProperty(Status.MY_INDEX, "0");
			status.addChildProperties("enp.0", child);
			// The length header must be the byte count, so it is taken from the encoded ISO-8859-1
			// array and not from the string.
			byte[] body = status.toString().getBytes("ISO-8859-1");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		};
		// Port 0 lets the system pick a free port, which the tests read back from getAddress; a
		// backlog of 0 means the system default.
		m_web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		m_web.createContext("/enportal0/servlet/status", m_status);
		m_web.start();
	}

	@After
	public void tearDown() throws Exception
	{
		if (m_frame != null)
			onEdt(() -> m_frame.setVisible(false));
		m_web.stop(0);
		if (m_https != null)
			m_https.stop(0);
	}

	private static int closedPort() throws Exception
	{
		// Binds a free loopback port and closes the socket on return, giving a port with nothing
		// listening, so the second web host counts as down.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			return s.getLocalPort();
		}
	}

	/** Opens HostStatus on a hosts file of the given web hosts (one JSP and one portal server) and returns its overall text. */
	private JTextArea showStatus(String webHosts) throws Exception
	{
		File hosts = new File(m_home.m_home, "status-hosts.properties");
		try (FileWriter w = new FileWriter(hosts))
		{
			// Only the protocol and the web hosts come from the caller; the JSP and portal entries
			// are the same in every call.
			w.write(webHosts
				+ "hosts.jsp.0.host=127.0.0.1\nhosts.jsp.0.port=8009\n"
				+ "hosts.server.0.host=127.0.0.1\nhosts.server.0.port=8421\n");
		}
		HostStatusApp.main(new String[] { hosts.getPath() });
		m_frame = waitForWindow(w -> w instanceof JFrame && "Host status application".equals(((JFrame)w).getTitle()));
		// The first JTextArea in the frame is taken as the overall status text.
		return find(m_frame, JTextArea.class, a -> true);
	}

	@Test
	public void refreshShowsTheAnsweringHostAndTheOneThatIsDown() throws Exception
	{
		JTextArea overall = showStatus("hosts.protocol=http\n"
			+ "hosts.web.0.host=127.0.0.1\nhosts.web.0.port=" + m_web.getAddress().getPort() + "\n"
			+ "hosts.web.1.host=127.0.0.1\nhosts.web.1.port=" + closedPort() + "\n");
		// the window refreshes once when it first shows; the Refresh button does it again
		waitUntil(() -> overall.getText().startsWith("2 Web servers total (1 responding)"));
		AbstractButton refresh = find(m_frame, AbstractButton.class, b -> "Refresh status".equals(b.getToolTipText()));
		onEdt(refresh::doClick);
		// An enabled button with text present again is taken as the second refresh being done.
		waitUntil(() -> refresh.isEnabled() && overall.getText().length() > 0);
		String text = call(overall::getText);
		assertTrue(text, text.startsWith("2 Web servers total (1 responding)\n"));
		assertTrue(text, text.contains("1 JSP servers total (1 responding)\n"));
		assertTrue(text, text.contains("1 enPortal servers total (1 responding)\n"));
		// The frame holds exactly two text areas.
		assertEquals(2, findAll(m_frame, JTextArea.class, a -> true).size());
	}

	@Test
	public void httpsWithRedirectFetchesTheStatusOverHttps() throws Exception
	{
		File keys = new File(m_home.m_home, "web.p12");
		// keytool from the running JDK creates a self-signed RSA key for 127.0.0.1. The address
		// goes in as a subject alternative name, so host-name checks against the IP address pass.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
			"-keystore", keys.getPath(), "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
			"-ext", "san=ip:127.0.0.1").inheritIO().start();
		// keytool must exit with 0 before the store is opened.
		assertEquals(0, keytool.waitFor());
		// One store feeds both the key managers and the trust managers, so the server presents
		// this key and clients using the context trust it.
		KeyStore store = KeyStore.getInstance(keys, "secret".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, "secret".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(store);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		// Made the JVM-wide default, so connections opened with the default SSL context trust the
		// generated key. It stays in force for the rest of the JVM's run.
		SSLContext.setDefault(ssl);
		m_https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		m_https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		m_https.createContext("/enportal0/servlet/status", m_status);
		m_https.start();

		// as HostConfig saves "https (with http to https redirect)"
		JTextArea overall = showStatus("hosts.protocol=https\nhosts.http_to_https=on\n"
			+ "hosts.web.0.host=127.0.0.1\nhosts.web.0.port=" + m_https.getAddress().getPort() + "\n");
		// One of one web servers responding shows the status was fetched over TLS on the
		// configured port.
		waitUntil(() -> overall.getText().startsWith("1 Web servers total (1 responding)\n"));
	}
}
