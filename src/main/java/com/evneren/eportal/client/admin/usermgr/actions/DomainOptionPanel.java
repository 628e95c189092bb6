package com.evneren.eportal.client.admin.usermgr.actions;

import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.util.text.WholeNumberDocument;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Edits a domain's default login page and its allocated session count. The licensed and
 * other-domain counts are shown read-only.
 */
public class DomainOptionPanel extends JPanel 
{	
	
	/**
	 * This String value indicates that there is no limit on the sessions.
	 */
	public static final String UNLIMITEDTAG = "Unlimited";

	/**
	 * TitledBorder used for the Domain name.
	 */
	private TitledBorder m_border;

	/**
	 * This is the session-count of the Licensed sessions.
	 */
	private JTextField m_licensed;
	
	/**
	 * This is the number of Licensed sessions allocated to other domains.
	 */
	private JTextField m_allocatedToOtherField;
	
	/**
	 * This is the number of Licensed sessions that have been allocated to the current domain.
	 */
	private JTextField m_allocatedField;
	
	/**
	 * This is where the name of the login page is edited.
	 */
	private JTextField m_fileNameTextField;

	/**
	 * @return The number of licensed sessions that have been allocated to other domains.
	 */
	public Integer getAllocatedToOther() {
		Integer retval = null;
		try {
			if (m_allocatedToOtherField.getText() == null) {
				retval = new Integer(0);
			} else {
				// Integer.decode also accepts hex such as "0x10" and reads a leading 0 as octal,
				// so "010" gives 8. Empty text throws and falls back to 0.
				retval = Integer.decode(m_allocatedToOtherField.getText());
			}
		} catch (NumberFormatException nfe) {
			retval = new Integer(0);
		} 
		
		return retval;
	}
	
	/**
	 * @return The number of licensed sessions, or Integer.MAX_VALUE if the field is not a number.
	 */
	public Integer getLicensed() 
	{
		Integer retval = null;
		try 
		{
			if (m_licensed.getText() == null)
			{
				retval = new Integer(0);
		    }
			else 
			{
				retval = Integer.decode(m_licensed.getText());
			}
		} 
		catch (NumberFormatException nfe) 
		{
		    // "Unlimited" or empty text fails to decode, so no allocation can exceed the licensed
		    // count.
		    retval = new Integer(Integer.MAX_VALUE);
		} 
		return retval;
	}
	
	/**
	 * @return the number of sessions allocated to the current domain.
	 */
	public Integer getAllocated()
	{
		Integer retval = null;
		try
		{
			// Empty or non-numeric text leaves the result null, which the caller treats as no
			// allocation set.
			if (m_allocatedField.getText() != null)
		    {
		        retval = Integer.valueOf(m_allocatedField.getText());
		    }
		}
		catch (NumberFormatException nfe)
		{
		    // do nothing
		}
		return retval;
	}
	
	/**
	 * @return the default login page
	 */
	public String getDefaultLoginPage()
	{
		return m_fileNameTextField.getText();
	}
	
    public void setForDomain(Domain newDomain, UserCustomization userCustomization)
    {
        setForDomain(newDomain.getName(), userCustomization.getLoginPageName(newDomain, Boolean.FALSE));
        int allocated = userCustomization.getAllocatedSessions(newDomain);
        // A negative allocation is shown blank, and getAllocated reads blank back as null.
        if (allocated >= 0) {
            m_allocatedField.setText(Integer.toString(allocated));
        } else {
            m_allocatedField.setText("");
        }
        Integer allocatedOther = userCustomization.getAllocatedSessionsToOtherDomains(newDomain);
        m_allocatedToOtherField.setText(allocatedOther.toString());
        int licensed = userCustomization.getMaxSessions();
        // A negative maximum is shown as UNLIMITEDTAG, which getLicensed reads back as
        // Integer.MAX_VALUE.
        if (licensed >= 0) {
            m_licensed.setText(Integer.toString(licensed));
        } else {
            m_licensed.setText(UNLIMITEDTAG);
        }
        
        if (isVisible()) {
            repaint();
        }
    }
	
	public void setForDomain(String newTitle, String newLoginPage) 
	{
		m_border.setTitle(newTitle);
		m_fileNameTextField.setText(newLoginPage);
		// A new title can change the border's size, so a visible panel is laid out again now. A
		// hidden one is only marked invalid so layout happens when it is shown.
		if (isVisible()) 
		{
			revalidate();
			repaint();
		} 
		else 
		{
			invalidate();
		}
	}
	
	private Component createLoginPagePanel() 
	{
		JPanel loginPagePanel = new JPanel();
		loginPagePanel.setLayout(new GridLayout(1, 2, 7, 7));

		// This keeps the titled border's existing inner border and adds 5 pixels of padding inside
		// it. It needs m_border, so initComponents must run first.
		Border border = m_border.getBorder();
		Border insideBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		m_border.setBorder(BorderFactory.createCompoundBorder(border, insideBorder));

		loginPagePanel.setBorder(m_border);

		JLabel label = new JLabel("Default Login Page:");
		loginPagePanel.add(label);
		loginPagePanel.add(m_fileNameTextField);

		return loginPagePanel;
	}
	
	/**
	 * Labels go in column 0 and fields in column 1, on rows 0 to 2. Weights of 300 against 10 give
	 * the fields nearly all the extra width.
	 */
	public Component createSessionPanel() 
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		TitledBorder title = BorderFactory.createTitledBorder("Session Limit");
		panel.setBorder(BorderFactory.createCompoundBorder(title, BorderFactory.createEmptyBorder(5, 5, 5, 5))); 
		
		GridBagConstraints constraints = new GridBagConstraints();	
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weightx = 300.0;
		constraints.weighty = 1;
		constraints.gridx = 1;
		
		GridBagConstraints labelConstraints = new GridBagConstraints();	
		labelConstraints.fill = GridBagConstraints.NONE;
		labelConstraints.anchor = GridBagConstraints.NORTHWEST;
		labelConstraints.gridheight = 1;
		labelConstraints.gridwidth = 1;
		
		labelConstraints.weightx = 10.0;
		labelConstraints.weighty = 1;
		labelConstraints.gridx = 0;
		labelConstraints.gridy = 0;
		
		// Create the label for the allocated sessions for this domain.
		JLabel label = new JLabel("Allocated:");
		panel.add(label, labelConstraints);
		
		// Create the field for the allocated sessions for this domain.
		constraints.gridy = 0;
		panel.add(m_allocatedField, constraints);
		
		// Create the label for the allocated to other sessions for this domain.
		labelConstraints.gridy = 1;
		label = new JLabel("Allocated to other Domains:");
		panel.add(label, labelConstraints);

		// Create the field for the allocated sessions for other domains.
		constraints.gridy = 1;
		panel.add(m_allocatedToOtherField, constraints);
		
		// Create the label for the licensed sessions.
		labelConstraints.gridy = 2;
		label = new JLabel("Licensed:");
		panel.add(label, labelConstraints);

		// Create the field for the licensed sessions.
		constraints.gridy = 2;
		panel.add(m_licensed, constraints);

		return panel;
	}
	
	private void buildLayout() 
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// a Panel containing the editable login page
		add(createLoginPagePanel());

		// a Panel containing the editable session count.
		add(createSessionPanel());
	}
	
	private void initComponents() 
	{
		m_fileNameTextField = new JTextField();
		
		// allocated sessions for this domain
		m_allocatedField = new JTextField(new WholeNumberDocument(), null, 0);
		
		// allocated sessions for all other domains.
		m_allocatedToOtherField = new JTextField(new WholeNumberDocument(), null, 0);
		// Only the allocated field and the login page field can be edited; this one and the
		// licensed field are for display.
		m_allocatedToOtherField.setEditable(false);
		
		// licensed sessions for this system.
		m_licensed = new JTextField(new WholeNumberDocument(), null, 0);
		m_licensed.setEditable(false);
		
		
		m_border = BorderFactory.createTitledBorder("Domain Name");

		
	}
	
	public DomainOptionPanel(Domain domain)
	{
		this();
	}
	
	public DomainOptionPanel() 
	{
		super();
		// buildLayout adds the fields and uses m_border, so initComponents must run first.
		initComponents();
		buildLayout();
	}
	
	// Shows the session panel in a frame.
	public static void main(String[] args) 
	{
		DomainOptionPanel panel = new DomainOptionPanel();
		JFrame frame = new JFrame();
		frame.getContentPane().add(panel.createSessionPanel());
		frame.setSize(400, 300);
		frame.setVisible(true);
	}
		
}
