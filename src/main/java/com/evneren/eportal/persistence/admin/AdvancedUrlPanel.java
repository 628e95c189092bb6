/*
 * A Swing form lets the user edit a database connection URL, either as prefix and two suffix parts
 * or as one full URL typed directly. The constructor builds the widgets from the DBConfigInfo
 * values, registers this panel as their listener, and then lays them out. Ticking the checkbox
 * switches which fields can be edited. OK writes the fields back into the shared DBConfigInfo,
 * gives the owner frame either the typed URL or the one DBSetup builds, and hides the owner.
 * Cancel only hides the owner.
 */
package com.evneren.eportal.persistence.admin;

import com.evneren.eportal.activation.csg3CatchImpl;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class AdvancedUrlPanel extends JPanel implements ActionListener {

	/**
	 * Tracks the checkbox state. It is set only by the checkbox branch of actionPerformed, and
	 * saveConfig reads it to decide whether the typed URL is stored.
	 */
	private boolean m_checked = false;
	private AdvancedUrlFrame m_owner = null;
	/** 
	 * Field m_useUrlDirectly.
	 */
	private JCheckBox m_useUrlDirectly = null;
	private JPanel m_buttonPanel = null;
	private JButton m_cancelButton = null;
	private JButton m_okButton = null;
	private JTextField m_urlTextField = null;
	private JTextField m_urlPost2TextField = null;
	private JTextField m_urlPost1TextField = null;
	private JTextField m_urlPrefixTextField = null;
	private DBConfigInfo m_dbConfigInfo = null;
	private DBSetup m_dbSetup = null;

	/**
	 * Lets other code run the OK path as if the user had pressed the button, so the same listener
	 * logic applies.
	 */
	protected void clickOkButton()
	{
		m_okButton.doClick();

	}

	protected void clickCancelButton()
	{
		m_cancelButton.doClick();
	}
	/**
	 * Copies the three part fields and the direct flag into the shared config. The full URL is
	 * stored, and sent to the owner, only in direct mode.
	 */
	private void saveConfig()
	{
		try
		{
			m_dbConfigInfo.setUrlPrefix(m_urlPrefixTextField.getText());
			m_dbConfigInfo.setUrlPost1(m_urlPost1TextField.getText());
			m_dbConfigInfo.setUrlPost2(m_urlPost2TextField.getText());
			m_dbConfigInfo.setUrlDirectly(m_checked);
		
			if(m_checked)
			{
				m_dbConfigInfo.setURL(m_urlTextField.getText());
				m_owner.setUrlText(m_urlTextField.getText());
			}
		}
		catch(NullPointerException npe)
		{
			// The exception is printed but not rethrown, so the OK handler goes on to set the
			// owner's URL text and hide it.
			System.out.println("The textfield has a null value in it : " + npe);
		}
	}
	
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			// saveConfig must run before the URL is chosen, because buildUrl reads the config that
			// saveConfig has just updated.
			if (e.getSource().equals(m_okButton))
			{				
				saveConfig();
				if(m_useUrlDirectly.isSelected())
				{
					m_owner.setUrlText(this.m_urlTextField.getText());
				}
				else
				{
					// Not in direct mode: for example, edited parts become the URL that DBSetup
					// assembles from the updated config.
					m_owner.setUrlText(m_dbSetup.buildUrl(m_dbConfigInfo));
					
				}					
					

				// The owner frame is hidden, not disposed.
				m_owner.setVisible(false);
			}
			else if (e.getSource().equals(m_cancelButton))
			{
				m_owner.setVisible(false);
			}
			else if (e.getSource().equals(m_useUrlDirectly))
			{
				// Exactly one entry mode is editable at a time: the direct URL field or the three
				// part fields.
				if(m_useUrlDirectly.isSelected())
				{
					m_urlPrefixTextField.setEditable(false);
					m_urlPost1TextField.setEditable(false);
					m_urlPost2TextField.setEditable(false);
					m_urlTextField.setEditable(true);
					m_checked = true;
				

				}
				else
				{
					m_urlPrefixTextField.setEditable(true);
					m_urlPost1TextField.setEditable(true);
					m_urlPost2TextField.setEditable(true);
					m_urlTextField.setEditable(false);
					
					m_checked = false;
					
				}
					
										
			}
			else
				(new Exception("Unknown action performed")).printStackTrace(System.err);
		}
		catch (csg3CatchImpl cci)
		{
			throw cci;
		}
	}

	/**
	 * BoxLayout stacks the components vertically. Each label gets a 7-pixel gap before its field
	 * and a 15-pixel gap after it. Left alignment keeps the mixed components in one column.
	 */
	private void addComponents()
	{
		try
		{
			m_buttonPanel.add(m_okButton);
			m_buttonPanel.add(m_cancelButton);
			
			add(new JLabel("Url Prefix"));
			add(Box.createRigidArea(new Dimension(0,7)));
			add(m_urlPrefixTextField);
			m_urlPrefixTextField.setAlignmentX(JTextField.LEFT_ALIGNMENT);
			add(Box.createRigidArea(new Dimension(0,15)));
			add(new JLabel("Url Post1"));
			add(Box.createRigidArea(new Dimension(0,7)));
			add(m_urlPost1TextField);
			m_urlPost1TextField.setAlignmentX(JTextField.LEFT_ALIGNMENT);
			add(Box.createRigidArea(new Dimension(0,15)));
			add(new JLabel("Url Post2"));
			add(Box.createRigidArea(new Dimension(0,7)));
			add(m_urlPost2TextField);
			m_urlPost2TextField.setAlignmentX(JTextField.LEFT_ALIGNMENT);
			add(Box.createRigidArea(new Dimension(0,7)));
			add(m_useUrlDirectly);
			m_useUrlDirectly.setAlignmentX(JTextField.LEFT_ALIGNMENT);
			add(Box.createRigidArea(new Dimension(0,7)));
			add(m_urlTextField);
			m_urlTextField.setAlignmentX(JTextField.LEFT_ALIGNMENT);
			//Here we add the panel with the buttons
			add(Box.createRigidArea(new Dimension(0,20)));
			add(m_buttonPanel);
			m_buttonPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			add(Box.createRigidArea(new Dimension(0,15)));			
			// A programmatic click fires actionPerformed, which sets m_checked and field
			// editability to match a stored direct-mode config. This only works because the
			// listeners were registered before this method runs.
			if(m_dbConfigInfo.useUrlDirectly())
				m_useUrlDirectly.doClick();
					
		}
		catch (csg3CatchImpl cci)
		{
			throw cci;
		}
	}

	private void setupLayout()
	{
		try
		{
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			
			setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		}
		catch (csg3CatchImpl cci)
		{
			throw cci;
		}
	}

	private void addListeners()
	{
		try
		{
			m_okButton.addActionListener(this);
			m_cancelButton.addActionListener(this);
			m_useUrlDirectly.addActionListener(this);
		}
		catch (csg3CatchImpl cci)
		{
			throw cci;
		}

	}

	private void createComponents()
	{
		try
		{
			// The fields start with the config's current values.
			m_urlPrefixTextField = new JTextField(m_dbConfigInfo.getUrlPrefix());
			m_urlPost1TextField = new JTextField(m_dbConfigInfo.getUrlPost1());
			m_urlPost2TextField = new JTextField(m_dbConfigInfo.getUrlPost2());
			m_useUrlDirectly = new JCheckBox("Use URL directly");
			m_urlTextField = new JTextField(m_dbConfigInfo.getURL());
			// The URL field starts read-only to match the unticked checkbox.
			m_urlTextField.setEditable(false);
			
			m_okButton = new JButton("Ok");
			m_cancelButton = new JButton("Cancel");

			m_buttonPanel = new JPanel();
		}
		catch (csg3CatchImpl cci)
		{
			throw cci;
		}
	}
	
	/**
	 * The order matters. Components must exist before listeners or layout touch them, and
	 * listeners must be attached before addComponents may click the checkbox.
	 */
	public AdvancedUrlPanel(AdvancedUrlFrame owner,DBSetup dbSetup, DBConfigInfo dbConfigInfo)
	{
		super();
		
		m_owner = owner;
		m_dbSetup = dbSetup;
		m_dbConfigInfo = dbConfigInfo;
		
		createComponents();
		addListeners();
		setupLayout();
		addComponents();
	}


}
