/*
 * Drives the HostConfigApp Swing window on a scratch portal home through SwingDriver. Servers are
 * added, a protocol radio button is clicked and its option pane answered, and the configuration is
 * saved. The written properties are then read back through Config or as raw text. Two tests build
 * HostConfigSimple directly, and one checks the usage text printed for bad arguments. Config is
 * reloaded for this home before each test, and the frame that open finds is hidden after each
 * test.
 */
package com.evneren.eportal.util.hostconfiggui;

import static com.evneren.swing.SwingDriver.answerOptionPane;
import static com.evneren.swing.SwingDriver.button;
import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.chooseFile;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.later;
import static com.evneren.swing.SwingDriver.onEdt;
import static com.evneren.swing.SwingDriver.waitForWindow;
import static com.evneren.swing.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.activation.PortalHome;
import com.evneren.eportal.config.Config;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * HostConfigApp on a scratch portal home: servers are added and configured through its panels,
 * the protocol is switched, and Save / Save As write a hosts.properties that Config reads.
 */
public class HostConfigAppTest
{
	/**
	 * Gives each test its own portal home. The hosts.properties in that home holds the index-0
	 * servers and the http protocol that the assertions expect to be kept.
	 */
	@Rule
	public final PortalHome m_home = new PortalHome();
	/**
	 * Set by open and hidden in tearDown; stays null in tests that never open the app.
	 */
	private Window m_frame;

	@Before
	public void setUp() throws Exception
	{
		Config.getConfig(m_home.m_home.getPath()).reload();
	}

	@After
	public void tearDown() throws Exception
	{
		// Tests that build no frame, such as the HostConfigSimple and bad-argument ones, skip
		// this.
		if (m_frame != null)
			onEdt(() -> m_frame.setVisible(false));
	}

	private Window open(String... args) throws Exception
	{
		// main hands back no window, so the frame is found afterwards by waiting for a JFrame with
		// the app's title.
		HostConfigApp.main(args);
		m_frame = waitForWindow(w -> w instanceof JFrame && "Host configuration application".equals(((JFrame)w).getTitle()));
		return m_frame;
	}

	private JTextField field(String label) throws Exception
	{
		// each field sits in a row of its own after its label
		JLabel l = find(m_frame, JLabel.class, x -> label.equals(x.getText()));
		// The label must match exactly, leading space included, and the first JTextField under the
		// label's parent is taken.
		return find(l.getParent(), JTextField.class, f -> true);
	}

	/**
	 * Adds a server of the type through its Add button and sets its host and port in the
	 * selected-server panel.
	 */
	private void addServer(String type, String host, String port) throws Exception
	{
		onEdt(button(m_frame, "Add " + type + " server")::doClick);
		// Host and Port are looked up after the Add click, so they are the fields the panel shows
		// once the new server is in it.
		JTextField hostField = field(" Host:");
		JTextField portField = field(" Port:");
		onEdt(() -> {
			hostField.setText(host);
			portField.setText(port);
		});
		// Apply is clicked only after both fields hold the new values.
		onEdt(button(m_frame, "Apply")::doClick);
	}

	private AbstractButton tool(String tip) throws Exception
	{
		// Toolbar buttons are matched by tooltip, not by text.
		return find(m_frame, AbstractButton.class, b -> tip.equals(b.getToolTipText()));
	}

	@Test
	public void serversAndProtocolAreSavedWhereConfigReadsThem() throws Exception
	{
		open();
		File hosts = m_home.file("config/hosts.properties");
		// With no -file argument, the window's file label shows the home's
		// config/hosts.properties.
		assertEquals(hosts.getPath(), call(() -> find(m_frame, JLabel.class, l -> l.getText().endsWith("hosts.properties")).getText()));

		addServer("Web", "web2.portal.test", "8091");
		addServer("JSP", "jsp2.portal.test", "8019");
		addServer("enPortal", "server2.portal.test", "8431");
		// The https click opens an option pane, so the click is started with later and the pane is
		// then answered with NO. The pane's message must mention port 443.
		later(find(m_frame, JRadioButton.class, r -> "https".equals(r.getText()))::doClick);
		Object question = answerOptionPane(javax.swing.JOptionPane.NO_OPTION);
		assertTrue(question.toString(), question.toString().contains("443"));
		onEdt(tool("Save configuration")::doClick);

		Config config = Config.getConfig(m_home.m_home.getPath());
		// Reloading makes Config read the file that Save just wrote.
		config.reload();
		assertEquals("https", config.getProperty("hosts.protocol"));
		assertEquals("off", config.getProperty("hosts.http_to_https"));
		assertEquals("true", config.getProperty("hosts.redundant"));
		// Each added server gets index 1, after the index-0 server the home already had.
		assertEquals("web2.portal.test", config.getProperty("hosts.web.1.host"));
		assertEquals("8091", config.getProperty("hosts.web.1.port"));
		assertEquals("8019", config.getProperty("hosts.jsp.1.port"));
		assertEquals("server2.portal.test", config.getProperty("hosts.server.1.host"));
		// the servers the home had are kept
		assertEquals("8090", config.getProperty("hosts.web.0.port"));
	}

	@Test
	public void saveAsWritesAnotherFileAndDeletedServersStayOut() throws Exception
	{
		File other = new File(m_home.m_home, "other-hosts.properties");
		// -file names the file to load; Save As below must leave that file as it was.
		open("-file", m_home.file("config/hosts.properties").getPath());
		addServer("Web", "gone.portal.test", "8092");
		// Delete server removes the server just added and selected, so gone.portal.test must not
		// reach the saved file.
		onEdt(button(m_frame, "Delete server")::doClick);
		// The radio whose text begins "https (with" is the redirect choice. Answering YES to its
		// question is what moves the ports checked below.
		later(find(m_frame, JRadioButton.class, r -> r.getText().startsWith("https (with"))::doClick);
		answerOptionPane(javax.swing.JOptionPane.YES_OPTION);
		// Save As opens a file chooser, so the click is started with later and the chooser is
		// given the other file. The test then waits until that file exists.
		later(tool("Save configuration as...")::doClick);
		chooseFile(other);
		waitUntil(() -> other.isFile());

		String text = new String(Files.readAllBytes(other.toPath()));
		assertTrue(text, text.contains("hosts.protocol=https\n"));
		assertTrue(text, text.contains("hosts.http_to_https=on\n"));
		// the web port went to the https default, and the ports on its host followed
		assertTrue(text, text.contains("hosts.web.0.port=443\n"));
		assertTrue(text, text.contains("hosts.jsp.0.port=8200\n"));
		assertTrue(text, text.contains("hosts.server.0.port=8300\n"));
		assertFalse(text, text.contains("gone.portal.test"));
		// After the delete only index 0 of each type remains, and the saved file says
		// redundant=false.
		assertTrue(text, text.contains("hosts.redundant=false\n"));
		// The file label now names the Save As target.
		assertEquals(other.getPath(), call(() -> find(m_frame, JLabel.class, l -> l.getText().endsWith("other-hosts.properties")).getText()));
		// the file it was opened from is left as it was
		assertTrue(new String(Files.readAllBytes(m_home.file("config/hosts.properties").toPath())).contains("hosts.protocol=http\n"));
	}

	@Test
	public void theSimpleFormKeepsALocalFileWithWideCharactersWhole() throws Exception
	{
		File local = m_home.file("config/local.properties");
		// getBytes() here and new String() below both use the platform default charset.
		// saveSettings must leave the file's bytes, the wide character included, as they were.
		Files.write(local.toPath(), "# Zürich\nhosts.server.myindex=0\n".getBytes());
		// The form is built through call and saved through onEdt, not directly on the test thread.
		HostConfigSimple simple = call(() -> new HostConfigSimple(0, m_home.file("config/hosts.properties")));
		onEdt(simple::saveSettings);
		assertEquals("# Zürich\nhosts.server.myindex=0\n", new String(Files.readAllBytes(local.toPath())));
	}

	@Test
	public void theSimpleFormOpensWithItsDefaultsWhenTheFileHasNoHosts() throws Exception
	{
		File bare = m_home.file("config/bare-hosts.properties");
		// A file holding only a comment, and below it a file that does not exist, must both leave
		// txtWeb at 443.
		Files.write(bare.toPath(), "# no servers yet\n".getBytes());
		HostConfigSimple simple = call(() -> new HostConfigSimple(0, bare));
		assertEquals("443", call(simple.txtWeb::getText));
		HostConfigSimple missing = call(() -> new HostConfigSimple(0, m_home.file("config/missing-hosts.properties")));
		assertEquals("443", call(missing.txtWeb::getText));
	}

	@Test
	public void badArgumentsPrintTheUsageAndOpenNothing() throws Exception
	{
		java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
		java.io.PrintStream old = System.err;
		// System.err is swapped for a buffer around main and restored in finally, so an exception
		// from main cannot leave the stream redirected.
		System.setErr(new java.io.PrintStream(err, true));
		try
		{
			// "-file" with no filename after it is the bad argument.
			HostConfigApp.main(new String[] { "-file" });
		}
		finally
		{
			System.setErr(old);
		}
		assertTrue(err.toString(), err.toString().contains("Error: Bad arguments!"));
		assertTrue(err.toString().contains("portal HostConfig [-file FILENAME] [-help]"));
	}
}
