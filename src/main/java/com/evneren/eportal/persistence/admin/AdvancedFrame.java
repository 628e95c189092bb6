package com.evneren.eportal.persistence.admin;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Frame that hosts the AdvancedPanel. Its close button is routed to the panel's Cancel button.
 */
public class AdvancedFrame extends JFrame {

	private AdvancedPanel advancedPanel;
	private DBConfigInfo m_dbConfigInfo = null;
	private DBSetup m_dbSetup = null;

	static AdvancedPanel getAdvancedPanel(AdvancedFrame advancedFrame) {
		return advancedFrame.advancedPanel;
	}

	protected void clickOkButton() {
		advancedPanel.clickOkButton();
	}

	private void layoutAdvancedPanel() {
		// Highest level on the panel
		getContentPane().add(advancedPanel, BorderLayout.CENTER);
	} // layoutAdvancedPanel

	private void initLayout() {
		// Set content pane layout
		getContentPane().setLayout(new BorderLayout());
	} // initLayout

	private void addWindowCloseListener() {

		// Add a window listener
		WindowAdapter windowListener = new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				// Don't close the window directly, delegate to the cancel button
				getAdvancedPanel(AdvancedFrame.this).clickCancelButton();
			}

			// This runs only when the frame is disposed; Ok and Cancel just hide it. When it runs,
			// it ends the whole JVM.
			public void windowClosed(WindowEvent event) {
				// Exit the program once the frame has been closed
				System.exit(0);
			}
		}; // windowListener
		addWindowListener(windowListener);
	} // addWindowCloseListener

	private void createAdvancedPanel() {
		// This runs after the constructor stores the setup and config, because the panel reads the
		// config while it is being built.
		advancedPanel = new AdvancedPanel(AdvancedFrame.this, m_dbSetup, m_dbConfigInfo);
	} // createAdvancedPanel

	/**
	 * Constructor
	 */
	protected AdvancedFrame(DBSetup dbSetup, DBConfigInfo dbConfigInfo) {
		super("Database URL Setup");

		// A window listener is added so the close button of the window doesn't
		// close the window, the cancel button of the panel is invoked.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		m_dbSetup = dbSetup;
		m_dbConfigInfo = dbConfigInfo;

		// Create the components
		createAdvancedPanel();

		// Add listeners
		addWindowCloseListener();

		// Set up layout
		initLayout();
		layoutAdvancedPanel();
	} // constructor

} // class AdvancedFrame
