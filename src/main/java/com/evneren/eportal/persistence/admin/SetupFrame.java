/*
 * Builds the database setup window around a SetupPanel, handing it the DBSetup and the multiple
 * flag. Pressing the window's close button does not close it: windowClosing hands off to the
 * panel's cancel button. The process exits only once the window has actually closed and
 * windowClosed fires.
 */
package com.evneren.eportal.persistence.admin;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class SetupFrame extends JFrame
{
	private boolean m_bMultiple = false; 

	SetupPanel m_setupPanel = null;
	private DBSetup m_dbSetup = null;

	protected void clickOkButton()
	{ m_setupPanel.clickOkButton(); }

	private void addPanelToContent()
	{ getContentPane().add(m_setupPanel, BorderLayout.CENTER); }

	private void initBorderLayout()
	{ getContentPane().setLayout(new BorderLayout()); }

	private void addWindowCloseListener()
	{
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{ System.exit(0); }

			public void windowClosing(WindowEvent e)
			{
				m_setupPanel.clickCancelButton();
			}//end windowClosing
		});//end addWindowListener
	}

	private void createSetupPanel()
	{
		 m_setupPanel = new SetupPanel(this,m_dbSetup,m_bMultiple);
	}

	protected SetupFrame(DBSetup setup, boolean bMultiple)
	{
		super("Portal Database Setup");
		// The close button leaves the window open, so closing goes only through windowClosing and
		// the panel's cancel handling.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		m_dbSetup     = setup;
		m_bMultiple   = bMultiple;
		createSetupPanel();
		addWindowCloseListener();
		initBorderLayout();
		addPanelToContent();
	}

}
