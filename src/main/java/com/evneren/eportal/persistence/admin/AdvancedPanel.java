/*
 * Shows a vertical form for editing advanced database settings held in a DBConfigInfo and writes
 * them back only when Ok is pressed. The constructor builds the components from the current config
 * values and registers this panel as action listener of every button and check box. It then lays
 * the components out. actionPerformed keeps three boolean fields in step with the radio buttons
 * and check boxes, and saveSettings copies those flags and the text fields into the config. Ok and
 * Cancel both hide the owning window; Cancel leaves the config unchanged.
 */
package com.evneren.eportal.persistence.admin;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * This panel lets the user edit advanced database settings: the driver,
 * multiple reads per connection, pool sizes, logging and batch writing.
 */
class AdvancedPanel extends JPanel implements ActionListener {
	/**
	 * The settings object is read when the components are created and written by saveSettings; it
	 * is the same object the caller passed in.
	 */
	private DBConfigInfo m_dbConfigInfo = null;
	private JTextField m_driverTextField = null;
	private JTextField m_readPoolTextField = null;
	private JTextField m_writePoolTextField = null;
	private ButtonGroup m_buttonGroup = null;
	private JRadioButton m_yesRadio = null;
	private JRadioButton m_noRadio = null;
	private JCheckBox m_logging = null;
	private JCheckBox m_allowBatchWriting = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private JPanel m_buttonPanel = null;
	private JPanel m_radioPanel = null;
	private Window m_owner = null;
	private DBSetup m_dbSetup = null;

	/**
	 * These flags mirror the selection of the yes/no radios and the two check boxes; saveSettings
	 * reads the flags rather than the components.
	 */
	private boolean m_canReadMultiple = false;
	private boolean m_loggingChecked = false;
	private boolean m_allowBatchWritingChecked = false;

	/**
	 * doClick fires the button's action event, so this runs the same save-and-hide path as a user
	 * click.
	 */
	protected void clickOkButton() {
		m_okButton.doClick();
	}

	protected void clickCancelButton() {
		m_cancelButton.doClick();
	}

	/**
	 * Copy the entered values into the config info
	 */
	private void saveSettings() {
		// Text fields are copied as raw strings, pool sizes included, with no parsing here. If a
		// setter throws NullPointerException, the remaining setters are skipped and the message is
		// only printed.
		try {
			m_dbConfigInfo.setDriver(m_driverTextField.getText());
			m_dbConfigInfo.setDefaultReadPool(m_readPoolTextField.getText());
			m_dbConfigInfo.setDefaultWritePool(m_writePoolTextField.getText());
			m_dbConfigInfo.setReadMultiple(m_canReadMultiple);
			m_dbConfigInfo.setBatchWriting(m_allowBatchWritingChecked);
			m_dbConfigInfo.setLogging(m_loggingChecked);
		} catch (NullPointerException e) {
			System.out.println("The textfield has a null value in it : " + e);
		}
	}

	/**
	 * Interface method
	 */
	public void actionPerformed(ActionEvent event) {

		if (event.getSource().equals(m_okButton)) {
			saveSettings();
			// The owner is hidden only after the save, so the config already holds the new values
			// when the window disappears.
			m_owner.setVisible(false);
		}
		
		else if (event.getSource().equals(m_cancelButton)) {
			m_owner.setVisible(false);
		}
		
		else if (event.getSource().equals(m_yesRadio)) {
			// The flag set here is what saveSettings later stores for multiple reads.
			m_yesRadio.setSelected(true);
			m_canReadMultiple = true;
		}
		
		else if (event.getSource().equals(m_noRadio)) {
			m_noRadio.setSelected(true);
			m_canReadMultiple = false;
		}
		
		else if (event.getSource().equals(m_logging)) {
			// The flag follows the box's state after the click, so ticking and then unticking
			// leaves it false again.
			if (m_logging.isSelected())
				m_loggingChecked = true;
			else
				m_loggingChecked = false;
		}
		
		else if (event.getSource().equals(m_allowBatchWriting)) {
			if (m_allowBatchWriting.isSelected())
				m_allowBatchWritingChecked = true;
			else
				m_allowBatchWritingChecked = false;
		}
		
		else {
			// Any other source is only reported on standard error, and nothing is changed.
			new Exception("Unknown action performed").printStackTrace(System.err);
		}

	} // actionPerformed

	/**
	 * Build Layout
	 */
	private void buildLayout() {
		// Putting both radios in one ButtonGroup makes them mutually exclusive, so selecting Yes
		// clears No.
		m_buttonGroup.add(m_yesRadio);
		m_buttonGroup.add(m_noRadio);
		m_radioPanel.add(m_yesRadio);
		m_radioPanel.add(m_noRadio);
		m_buttonPanel.add(m_okButton);
		m_buttonPanel.add(m_cancelButton);
		add(new JLabel("Driver"));
		// Rigid areas add fixed vertical gaps between rows in the Y-axis BoxLayout: 7 pixels under
		// a label, 15 between groups and 20 above the buttons.
		add(Box.createRigidArea(new Dimension(0, 7)));
		add(m_driverTextField);
		add(Box.createRigidArea(new Dimension(0, 15)));
		add(new JLabel("Can the database connection allow multiple reads "));
		add(new JLabel("on the same connection"));
		add(Box.createRigidArea(new Dimension(0, 7)));
		add(m_radioPanel);
		// An alignment of 0.0 places the component at the left edge of the BoxLayout column.
		m_radioPanel.setAlignmentX(0.0f);
		add(Box.createRigidArea(new Dimension(0, 15)));
		add(new JLabel("Default read pool size"));
		add(Box.createRigidArea(new Dimension(0, 7)));
		add(m_readPoolTextField);
		m_readPoolTextField.setAlignmentX(0.0f);
		add(Box.createRigidArea(new Dimension(0, 15)));
		add(new JLabel("Default write pool size"));
		add(Box.createRigidArea(new Dimension(0, 7)));
		add(m_writePoolTextField);
		m_writePoolTextField.setAlignmentX(0.0f);
		add(Box.createRigidArea(new Dimension(0, 15)));
		add(m_logging);
		m_logging.setAlignmentX(0.0f);
		add(Box.createRigidArea(new Dimension(0, 7)));
		add(m_allowBatchWriting);
		m_allowBatchWriting.setAlignmentX(0.0f);
		add(Box.createRigidArea(new Dimension(0, 20)));
		add(m_buttonPanel);
		m_buttonPanel.setAlignmentX(0.0f);
		add(Box.createRigidArea(new Dimension(0, 15)));

		// doClick both ticks the box and fires actionPerformed, which sets m_loggingChecked. This
		// depends on addListeners having run first; otherwise the box would show ticked while the
		// flag stayed false, and saveSettings would store false.
		if (m_dbConfigInfo.isLogging())
			m_logging.doClick();

		if (m_dbConfigInfo.allowBatchWriting())
			m_allowBatchWriting.doClick();

	}

	/**
	 * Create Layout
	 */
	private void createLayout() {
		// Y_AXIS stacks the components from top to bottom in the order buildLayout adds them, and
		// the empty border leaves a 10-pixel margin on every side.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		Border outsideBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		setBorder(outsideBorder);
	}

	/**
	 * Add Listeners
	 */
	private void addListeners() {
		m_okButton.addActionListener(this);
		m_cancelButton.addActionListener(this);
		m_yesRadio.addActionListener(this);
		m_noRadio.addActionListener(this);
		m_logging.addActionListener(this);
		m_allowBatchWriting.addActionListener(this);
	}

	/**
	 * Create components
	 */
	private void createComponents() {
		m_driverTextField = new JTextField(m_dbConfigInfo.getDriver());
		m_readPoolTextField = new JTextField(m_dbConfigInfo.getDefaultReadPool());
		m_writePoolTextField = new JTextField(m_dbConfigInfo.getDefaultWritePool());
		m_yesRadio = new JRadioButton("Yes");
		m_noRadio = new JRadioButton("No");
		// The radios are selected directly rather than through doClick, so the flag is taken from
		// the config here instead of through actionPerformed.
		m_canReadMultiple = m_dbConfigInfo.canReadMultiple();
		if(m_canReadMultiple)
			m_yesRadio.setSelected(true);
		else
			m_noRadio.setSelected(true);
		m_buttonGroup = new ButtonGroup();
		m_radioPanel = new JPanel();
		m_logging = new JCheckBox("Allow logging");
		m_allowBatchWriting = new JCheckBox("Allow batch writing");
		m_okButton = new JButton("Ok");
		m_cancelButton = new JButton("Cancel");
		m_buttonPanel = new JPanel();
	}

	/**
	 * Constructor
	 */
	public AdvancedPanel(Window owner, DBSetup dbSetup, DBConfigInfo dbConfigInfo) {
		super();
		m_owner = owner;
		m_dbSetup = dbSetup;
		m_dbConfigInfo = dbConfigInfo;
		// Order matters here. The components must exist before listeners attach, and the listeners
		// must be attached before buildLayout clicks the check boxes to match the config.
		createComponents();
		addListeners();
		createLayout();
		buildLayout();
	}
}
