package com.evneren.eportal.util.hostconfiggui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ConfigAndStatusFrame extends JFrame implements WindowListener
{
	private AConfigPanel m_mainPanel = null;
	private HostConfig m_hostConfig = null;

	// Unused WindowListener methods
	public void windowOpened(WindowEvent p_event)     {}
	public void windowIconified(WindowEvent p_event)  {}
	public void windowDeiconified(WindowEvent p_event){}
	public void windowDeactivated(WindowEvent p_event){}
	public void windowActivated(WindowEvent p_event)  {}

	// This method catches the user's request to close the window
	public void windowClosing(WindowEvent p_event)
	{
		// Mode 2 is the status mode, which has nothing to save
		if (m_hostConfig.isSaved() || m_hostConfig.getMode() == HostConfig.STATUS_MODE)
		{
			dispose();
		}
		else
		{
			int optionChosen = JOptionPane.showConfirmDialog(this,
				"Configuraton has not been saved.  Would you " +
				"like to save before exiting?", "enPortal host configuration",
				JOptionPane.YES_NO_CANCEL_OPTION);
			if (optionChosen == JOptionPane.YES_OPTION)
			{
				((ToolBar)((MainPanel)m_mainPanel).getToolBar()).pressSaveButton();
				// Closes only if the save actually succeeded, so a failed save keeps the window
				// open. CANCEL and a dismissed dialog do nothing.
				if (m_hostConfig.isSaved()) dispose();
			}
			else if (optionChosen == JOptionPane.NO_OPTION)
			{
				dispose();
			}
		}
	}

	// This method occurs after a close operation, and terminates the program
	public void windowClosed(WindowEvent p_event)
	{
		// Any dispose() ends the whole program here.
		System.exit(0);
	}

	protected ConfigAndStatusFrame(int p_mode, File p_file)
	{
		super("Host " + ((p_mode == HostConfig.CONFIG_MODE) ? "configuration" : "status") + " application");

		m_mainPanel = null;

		m_hostConfig = HostConfig.createHostConfigFromFile(p_mode, p_file);
		if (m_hostConfig == null)
		{
			// Exits before any UI is built when the file could not be loaded.
			System.exit(-1);
		}

		// Setup the main panel
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		// A 10-pixel margin on each side horizontally, matching setLocation(10, 10).
		Dimension panelDim = new Dimension((int)screenDim.getWidth() - 20, (int)screenDim.getHeight() - 50);
		m_mainPanel = new MainPanel(m_hostConfig, panelDim);

		// Add the panel
		getContentPane().add(m_mainPanel);

		addWindowListener(this);

		// Closing is handled by windowClosing
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		pack();
		// Overrides the size computed by pack().
		setSize(panelDim);
		setLocation(10, 10);
	}
}
