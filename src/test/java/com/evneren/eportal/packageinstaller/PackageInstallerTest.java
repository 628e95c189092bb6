package com.evneren.eportal.packageinstaller;

import static com.evneren.swing.SwingDriver.answerOptionPane;
import static com.evneren.swing.SwingDriver.button;
import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.chooseFile;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.findAll;
import static com.evneren.swing.SwingDriver.later;
import static com.evneren.swing.SwingDriver.onEdt;
import static com.evneren.swing.SwingDriver.waitForWindow;
import static com.evneren.swing.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evneren.eportal.PortalServer;
import com.evneren.eportal.activation.PortalHome;
import com.evneren.eportal.client.packageinstaller.InstallerFrame;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.dm.UserServiceConstants;

import java.awt.Window;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The package installer on a scratch portal home: a package jar (InstallScript.xml in a
 * subfolder, an action of every kind) and a defaults file are picked in its file choosers, its
 * wizard is walked with Previous, Next and Finish, and the files land where the script says.
 */
public class PackageInstallerTest
{
	private PortalHome m_home;
	/** The portal home the installer works on: the scratch home, or the running server's. */
	private File m_homeDir;
	private PortalServer m_server;
	private PrintStream m_out, m_err;

	@Before
	public void setUp() throws Exception
	{
		// the installer sends standard output and error to its log window
		m_out = System.out;
		m_err = System.err;
		m_home = new PortalHome();
		m_homeDir = m_home.m_home;
		Config.getConfig(m_homeDir.getPath()).reload();
	}

	@After
	public void tearDown() throws Exception
	{
		for (Window w : Window.getWindows())
			onEdt(() -> w.setVisible(false));
		System.setOut(m_out);
		System.setErr(m_err);
		if (m_server != null)
		{
			m_server.kill();
			try (Stream<Path> paths = Files.walk(m_server.m_home.toPath()))
			{
				paths.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		m_home.delete();
	}

	private File samplePackage() throws Exception
	{
		return samplePackage(false);
	}

	/**
	 * The sample package of the test resources, jarred as a package author would; with scriptAtTop
	 * its InstallScript.xml lies at the top of the jar rather than in a folder.
	 */
	private File samplePackage(boolean scriptAtTop) throws Exception
	{
		Path from = Paths.get(getClass().getResource("samplepackage").toURI());
		File jar = new File(m_homeDir, "packageinstaller/sample.jar");
		jar.getParentFile().mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)); Stream<Path> files = Files.walk(from))
		{
			for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
			{
				String name = from.relativize(p).toString().replace('\\', '/');
				out.putNextEntry(new JarEntry(scriptAtTop ? name.replace("install/InstallScript.xml", "InstallScript.xml") : name));
				out.write(Files.readAllBytes(p));
				out.closeEntry();
			}
		}
		return jar;
	}

	/**
	 * The text field laid out after the label (each variable is a label and a field in a row).
	 */
	private static JTextField field(Window frame, String label) throws Exception
	{
		JLabel l = find(frame, JLabel.class, x -> label.equals(x.getText()));
		return call(() -> {
			java.awt.Component[] row = l.getParent().getComponents();
			int i = java.util.Arrays.asList(row).indexOf(l);
			return (JTextField)row[i + 1];
		});
	}

	private static void type(JTextField field, String text) throws Exception
	{
		onEdt(() -> {
			field.setText(text);
			field.postActionEvent();
		});
	}

	private static boolean showsStep(Window frame, int step)
	{
		return !findAll(frame, JLabel.class, l -> ("Step " + step).equals(l.getText())).isEmpty();
	}

	private String read(String path) throws Exception
	{
		return new String(Files.readAllBytes(new File(m_homeDir, path).toPath()));
	}

	/**
	 * Starts the installer, picks the sample package and a defaults file, fills step 0 and walks
	 * Next, Previous and Next to the last step; returns the installer's frame there.
	 */
	private Window walkToFinish() throws Exception
	{
		File jar = samplePackage();
		File defaults = new File(m_homeDir, "packageinstaller/site.default");
		Files.write(defaults.toPath(), ("<!DOCTYPE DefaultValues SYSTEM \"DefaultValues.dtd\"><DefaultValues>"
			+ "<DefaultPair variableName=\"greeting\" variableValue=\"Good day\"/></DefaultValues>").getBytes());

		Thread main = new Thread(() -> InstallerFrame.main(new String[0]));
		main.start();
		chooseFile(jar);
		Object question = answerOptionPane(JOptionPane.YES_OPTION);
		assertEquals("Would you like to select a Defaults File?", question);
		chooseFile(defaults);
		Window frame = waitForWindow(w -> w instanceof InstallerFrame);
		assertEquals("Package Installer - Sample package", call(((JFrame)frame)::getTitle));

		// step 0: the values come from the defaults file and the package's own .default file
		JTextField greeting = field(frame, "Greeting");
		assertEquals("Good day", call(greeting::getText));
		assertEquals("Packaged site", call(field(frame, "Site name")::getText));
		assertFalse(call(button(frame, "Previous")::isEnabled));

		// a mandatory value without a default keeps the wizard on its step until it is given
		later(button(frame, "Next")::doClick);
		Object warning = answerOptionPane(JOptionPane.OK_OPTION);
		assertTrue(warning.toString(), warning.toString().startsWith("Variable {Owner} not set."));
		assertTrue(call(() -> showsStep(frame, 0)));

		type(greeting, "Welcome");
		type(field(frame, "Owner"), "Ada");
		onEdt(button(frame, "Next")::doClick);
		waitUntil(() -> showsStep(frame, 1));
		onEdt(button(frame, "Previous")::doClick);
		waitUntil(() -> showsStep(frame, 0));
		assertEquals("Welcome", call(field(frame, "Greeting")::getText));
		onEdt(button(frame, "Next")::doClick);
		waitUntil(() -> showsStep(frame, 1));
		// step 1 runs the file actions when Next leaves it
		onEdt(button(frame, "Next")::doClick);
		waitUntil(() -> showsStep(frame, 2));
		return frame;
	}

	@Test
	public void packageInstallsIntoTheScratchHome() throws Exception
	{
		Window frame = walkToFinish();
		JCheckBox install = find(frame, JCheckBox.class, c -> c.getText().startsWith("Install package into running"));
		assertTrue(call(install::isSelected));
		onEdt(install::doClick);
		later(button(frame, "Finish")::doClick);
		assertEquals("Would you like to install another package?", answerOptionPane(JOptionPane.NO_OPTION));
		waitUntil(() -> !frame.isShowing());

		assertEquals(read("samplepkg/readme.txt"), read("samplepkg/readme-copy.txt"));
		assertEquals("# settings of Packaged site\ncolour=blue\ngreeting=Welcome\n".replace("\n", System.lineSeparator()), read("samplepkg/app.properties"));
		assertEquals("Welcome to Packaged site!\nWelcome, visitor.\nOwner: Ada\n", read("samplepkg/welcome.txt"));
		File[] work = new File(m_homeDir, "packageinstaller").listFiles(f -> f.getName().startsWith("sample_"));
		assertEquals(1, work.length);
		assertTrue(new File(work[0], "InstallScript.xml").isFile());
		assertTrue(new File(work[0], "welcome.template").isFile());
	}

	@Test
	public void aPackageWithItsScriptAtTheTopOfTheJarOpensOnItsSteps() throws Exception
	{
		InstallerModel model = new InstallerModel(() -> {}, samplePackage(true).getPath(), null, false);
		assertEquals("Sample package", model.getTitle());
		assertEquals("Finish", model.getLastStep().getTitle());
	}

	@Test
	public void aCopyOfAFileThatIsNotThereFailsTheAction() throws Exception
	{
		File copy = new File(m_homeDir, "samplepkg/readme-copy.txt");
		FileMoveAction action = new FileMoveAction(new File(m_homeDir, "samplepkg/readme.txt").getPath(), copy.getPath(), "copy");
		try
		{
			action.DoAction((InstallerModel)null);
			fail("copied a file that is not there");
		}
		catch (RuntimeException e)
		{
			assertTrue(e.toString(), e.getCause() instanceof FileNotFoundException);
		}
		assertFalse(copy.exists());
	}

	/**
	 * Logs in on the installer's "Admin Log In" window: user and password, the System domain,
	 * then the role chosen on the next card. Returns the login window.
	 */
	private static Window logIn(String user, String password) throws Exception
	{
		Window login = waitForWindow(w -> w instanceof JFrame && "Admin Log In".equals(((JFrame)w).getTitle()));
		JTextField userField = find(login, JTextField.class, f -> !(f instanceof JPasswordField));
		JPasswordField passwordField = find(login, JPasswordField.class, f -> true);
		onEdt(() -> {
			userField.setText(user);
			passwordField.setText(password);
		});
		onEdt(button(login, "Log In")::doClick);
		return login;
	}

	@Test
	public void withInstallIntoRunningSystemAnAdminLoginLoadsTheContentIntoTheServer() throws Exception
	{
		m_server = new PortalServer();
		m_server.start();
		m_homeDir = m_server.m_home;
		System.setProperty("portal.home", m_homeDir.getPath());
		Config.getConfig(m_homeDir.getPath()).reload();
		Window frame = walkToFinish();
		assertTrue(call(find(frame, JCheckBox.class, c -> c.getText().startsWith("Install package into running"))::isSelected));

		// a wrong password is refused on the login card
		later(button(frame, "Finish")::doClick);
		Window login = logIn("administrator", "wrong");
		waitUntil(() -> !findAll(login, JLabel.class, l -> l.getText().startsWith("Login failed")).isEmpty());
		// a user without admin rights gets through the login but not the install
		logIn("guest", "guest");
		later(button(login, "OK")::doClick);
		Object refused = answerOptionPane(JOptionPane.OK_OPTION);
		assertTrue(refused.toString(), refused.toString().startsWith("Admin rights are required"));

		later(button(frame, "Finish")::doClick);
		Window adminLogin = logIn("administrator", "administrator");
		JComboBox roles = find(adminLogin, JComboBox.class, c -> true);
		onEdt(() -> roles.setSelectedItem(UserServiceConstants.getAdminActor().getRole()));
		later(button(adminLogin, "OK")::doClick);
		assertEquals("Would you like to install another package?", answerOptionPane(JOptionPane.NO_OPTION));

		SessionService sessions = ServiceRegistry.getSessionService();
		SessionContext admin = sessions.createSession(sessions.createSession("administrator", "System", "administrator").getToken(),
			UserServiceConstants.getAdminActor().getRole());
		assertEquals("sampleuser", admin.getUserService().getUser(UserPackageToolkit.makeDomain("Samples"), "sampleuser").getID());
		sessions.terminateSession(admin.getToken(), SessionService.TERMCODE_LOGOUT);
		assertEquals("Welcome to Packaged site!\nWelcome, visitor.\nOwner: Ada\n", read("samplepkg/welcome.txt"));
	}
}
