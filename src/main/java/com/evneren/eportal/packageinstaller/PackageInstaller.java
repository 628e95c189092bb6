package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.client.UIProperties;
import com.evneren.eportal.client.packageinstaller.AutoJScrollPane;
import com.evneren.eportal.client.packageinstaller.ExtensionFilter;
import com.evneren.eportal.client.packageinstaller.InstallerFrame;
import com.evneren.util.Utility;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//--------------------------------------------------------------------------------------------------------
//<Purpose>
//The Package Installer is the main window of the Package Installer Application.
//It lets the user choose a package jar file and an optional defaults file, then creates the
//InstallerModel and the InstallerFrame. Output is logged to a text area through PIWriter.
//If no jar file is selected, an error dialog is displayed and one will not be able to progress
//until a selection is made or the installer is quit.
//--------------------------------------------------------------------------------------------------------
public class PackageInstaller extends JFrame implements ActionListener,
		ExitMethod
{
	/**
	 * init loops until this is true. exit clears it so that the next init asks for files again.
	 */
	private boolean m_paramAreSet;
	private JButton m_exitButton;
	private JTextArea m_logTextArea;
	/**
	 * Stays null until a constructor or exit sets it. It is passed to InstallerModel as given.
	 */
	private Boolean m_loadFile;
	private String m_defaultFileName;
	private String m_jarFileName;
	private InstallerModel m_theModel;
	private InstallerFrame m_installFrame;
	private final String WINDOW_TITLE = "Package Installer";
	private final String EXIT_BUTTON_TEXT = "Exit Package Installer";

	public static void main(String argv[])
	{
		try
		{
			// The no-arg constructor only builds the window; init then does the file selection and
			// creates the model.
			PackageInstaller activationGUI = new PackageInstaller();
			activationGUI.init();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Shown only in debug mode.
	 */
	public void displayText(String str)
	{
		PIWriter.debug(str);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand() == EXIT_BUTTON_TEXT)
		{
			System.exit(0);
		}
	}

	/**
	 * Closes the install frame, then asks about another package. Yes restarts init. No enables the
	 * exit button, which buildInterface leaves disabled.
	 */
	public void exit()
	{
		if(m_installFrame!=null)
		{
			m_installFrame.setVisible(false);
			m_installFrame.dispose();
		}
		// Give the user the option of installing another package or script
		JOptionPane installOptionPane = new JOptionPane();
		int installReply = installOptionPane.showConfirmDialog(this,
				"Would you like to install another package?",
				"Another Install?", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		if (installReply == JOptionPane.YES_OPTION)
		{
			// if package was installed want to come up for another
			m_loadFile = new Boolean("true");
			try
			{
				// reset flag and try again
				m_paramAreSet = false;
				this.init();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			this.m_exitButton.setEnabled(true);
		}
	}

	protected void init()
	{
		PackageInstaller frame = this;
		// Repeats until chooseFiles returns without throwing, or the user quits.
		while (!m_paramAreSet)
		{
			try
			{
				chooseFiles();
				m_paramAreSet = true;
			}
			catch (Exception fnfe)
			{
				JOptionPane errorOptionPane = new JOptionPane();
				Object[] options =
				{
						"Select Script File", "Quit Package Installer"
				};
				int errorReply = errorOptionPane
						.showOptionDialog(
								this,
								"A script file was not selected. Please select a script file to continue.",
								"Script File Not Selected!",
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.WARNING_MESSAGE, null, options,
								options[0]);
				System.out.println("user reply = " + errorReply);
				// showOptionDialog returns the option index. Index 1, "Quit Package Installer",
				// equals NO_OPTION (1). Closing the dialog returns CLOSED_OPTION (-1), so the loop
				// runs again.
				if (errorReply == JOptionPane.NO_OPTION)
				{
					// must have selected Quit Package Installer
					System.exit(0);
				}
			}
		}
		try
		{
			// Any failure here is only printed, and no install frame is created.
			m_theModel = new InstallerModel(frame, m_jarFileName,
					m_defaultFileName, m_loadFile);
			// Add the script title to the install window
			frame.setTitle(WINDOW_TITLE + " - " + m_theModel.getTitle());
			// show the install window
			m_installFrame  = new InstallerFrame(frame, m_theModel);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void chooseFiles() throws Exception
	{
		// The chooser starts in the packageinstaller folder under the portal home.
		String userDir = InstallerModel.getPortalHome() + "/" + "packageinstaller";
		// open file browser
		JFileChooser chooser = new JFileChooser(userDir);
		chooser.setDialogTitle("Choose Package JarFile");
		chooser.setMultiSelectionEnabled(false);
		ExtensionFilter filter = new ExtensionFilter();
		filter.addExtension("jar");
		filter.setDescription("JAR Packages");
		chooser.setFileFilter(filter);
		int result = chooser.showOpenDialog(this);
		if (result == JFileChooser.APPROVE_OPTION)
		{
			m_jarFileName = chooser.getSelectedFile().toString();
			PIWriter.debug(chooser.getSelectedFile().toString());
		}
		// Null only if no jar was ever chosen. A cancelled chooser keeps any earlier name.
		if (m_jarFileName == null)
		{
			throw new Exception(
					"PackageInstaller Error: No Jar File Selected.");
		}

		JOptionPane defaultFileOptionPane = new JOptionPane();
		int defaultFileReply = defaultFileOptionPane.showConfirmDialog(this,
				"Would you like to select a Defaults File?",
				"Default Choice", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		// The defaults file is optional. It stays null if declined or cancelled.
		if (defaultFileReply == JOptionPane.YES_OPTION)
		{
			JFileChooser chooser2 = new JFileChooser(InstallerModel.getPortalHome() + "/" + "packageinstaller");
			chooser2.setDialogTitle("Select Default File");
			ExtensionFilter subFilter2 = new ExtensionFilter();
			subFilter2.addExtension("default");
			subFilter2.setDescription("Default Files");
			chooser2.setFileFilter(subFilter2);
			int result2 = chooser2.showOpenDialog(this);
			if (result2 == JFileChooser.APPROVE_OPTION)
			{
				m_defaultFileName = chooser2.getSelectedFile()
						.toString();
			}
		}
		PIWriter.debug("JarFileName = {" + m_jarFileName + "} defaultFileName = {"
				+ m_defaultFileName + "}");
	}

	/**
	 * PIWriter keeps its components in static fields, so the window built last receives all
	 * output.
	 */
	private void buildInterface()
	{
		UIProperties.setUIDefaults();
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.X_AXIS)); // horizontal boxlayout
		m_exitButton = new JButton(EXIT_BUTTON_TEXT);
		// Stays disabled until the user declines another install in exit.
		m_exitButton.setEnabled(false);
		m_exitButton.addActionListener(this);
		northPanel.add(Box.createGlue());
		northPanel.add(m_exitButton);
		northPanel.add(Box.createGlue());
		m_logTextArea = new JTextArea();
		m_logTextArea.setEditable(false);
		m_logTextArea.setAutoscrolls(true);
		AutoJScrollPane scroller = new AutoJScrollPane();
		scroller.getViewport().add(m_logTextArea);
		scroller
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Give our components to the PIWriter
		PIWriter.displayComponent(scroller);
		PIWriter.displayComponent(m_logTextArea);
		
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(scroller, BorderLayout.CENTER);
		contentPanel.add(northPanel, BorderLayout.SOUTH);
		getContentPane().add(contentPanel);
		this.setSize(600, 400);
		Utility.centerWindowOnScreen(this);
		this.show();
	}

	/**
	 * constructor
	 * 
	 * @param argv
	 *            jar file name, defaults file name and load file flag; any
	 *            other count brings up the file chooser
	 */
	public PackageInstaller(String[] argv) throws Exception
	{
		super("Package Installer");
		m_installFrame = null;
		m_theModel = null;
		m_jarFileName = null;
		m_defaultFileName = null;
		m_loadFile = null;
		m_paramAreSet = false;
		buildInterface();
		if (argv.length != 3)
		{
			PIWriter
					.debug("ERROR: Wrong number of arguments, will bring up file chooser to select arguments.");
			try
			{
				chooseFiles();
			}
			catch (Exception fnfe)
			{
				fnfe.printStackTrace();
				throw fnfe;
			}
		}
		else
		{
			m_jarFileName = argv[0];
			m_defaultFileName = argv[1];
			// Only "true", in any case, gives true; any other string gives false.
			m_loadFile = new Boolean(argv[2]);
		}
		// The parameters are set here, so init skips its own file selection loop.
		m_paramAreSet = true;
		this.init();
	}

	/**
	 * constructor
	 */
	public PackageInstaller() throws Exception
	{
		super("Package Installer");
		m_installFrame = null;
		m_theModel = null;
		m_jarFileName = null;
		m_defaultFileName = null;
		m_loadFile = null;
		m_paramAreSet = false;
		buildInterface();
		// A window built this way always reloads the file.
		m_loadFile = new Boolean("true");
	}

	/**
	 * Prints the name of each property that changes.
	 */
	class TextAreaListener implements java.beans.PropertyChangeListener
	{

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		public void propertyChange(java.beans.PropertyChangeEvent event)
		{
			// System.out is redirected by PIWriter, so this goes to the log area once one is set.
			System.out.println("PropertyChanged: " + event.getPropertyName());
		} // end of method propertyChange(java.beans.PropertyChangeEvent)

		private TextAreaListener()
		{
		}

	}
}
