/*
 * Builds a three-section Swing form for a user account: identity and type, password entry, and
 * account locking. The panel runs in one of two modes. setForCreateUser puts editable domain and
 * user text fields in the identity grid, drops the change-password checkbox and enables the
 * password fields. setForPasswordChange swaps in read-only labels, restores the checkbox and
 * disables the password fields until it is ticked. Both checkboxes send their clicks to
 * actionPerformed, and callers read the result through getters whose answers depend on the mode
 * last set.
 */
package com.evneren.eportal.client.admin.usermgr.actions;

import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.user.User;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class UserOptionPanel extends JPanel implements ActionListener
{   
	private JPanel m_changePasswordPageArea;                       
	private JPanel m_userInfoPageArea;                             

	/**
	 * Set to true by any click on the lock checkbox, even a second click that undoes the first. It
	 * returns to false only in setForCreateUser and the User-based setForPasswordChange.
	 */
	private boolean m_lockedChanged;                              

	private TextFieldFocusAdjuster userTextFieldListener;      
	private TextFieldFocusAdjuster domainTextFieldListener;  

	private boolean initialFocusSet;                         

	/**
	 * Selects the mode. It is true after construction and after setForCreateUser, and false after
	 * setForPasswordChange. While it is false, getDomainName and getUserName return null.
	 */
	private boolean createUser;   

	private static final String EMPTY_STRING = "";

	protected JTextField m_lockedAccountReason;                   
	protected JCheckBox m_lockedCheckBox;                          
	protected JPasswordField newPassword;                       
	protected JPasswordField confirmPassword;                   
	protected JCheckBox m_changePasswordCheckBox;               
	private JLabel m_changePasswordLabel;                          
	protected JComboBox userTypeChooser;                      
	protected JLabel userLabel;                              
	protected JTextField userTextField;                        
	protected JLabel domainLabel;                                 
	protected JTextField domainTextField;                      
    
	private void focusConfirmPassword()
	{
		confirmPassword.requestFocus();
	}
	
	
	private void focusNewPassword()
	{
		newPassword.requestFocus();
	}
	
	
	private void focusDomainName()
	{
		domainTextField.requestFocus();
	}
	
	
	private void focusUserName()
	{
		userTextField.requestFocus();
	}
	
	public void resetUserType()
	{      	
		userTypeChooser.setSelectedItem(UserTypeManager.getDefaultType());
	} 


	public void clearDomainName()
	{
		domainTextField.setText(EMPTY_STRING);
		focusDomainName();
	}

 
	public void clearUserName()
	{
		userTextField.setText(EMPTY_STRING);
		focusUserName();
	}

	public void clearPasswords()
	{
		newPassword.setText(EMPTY_STRING);
		confirmPassword.setText(EMPTY_STRING);
		focusNewPassword();
	}
 
	/**
	 * Each clear call requests focus on the field it empties, so with this order the user name
	 * field is the one left holding focus.
	 */
	public void clearTextFields()
	{
		clearPasswords();
		clearDomainName();
		clearUserName();
	}
	 
	/**
	 * The reason text is written the same way in both branches, and only its editability follows
	 * the lock state, so an unlocked account shows its reason read-only. A null reason empties the
	 * field, because JTextComponent.setText treats null as empty.
	 */
	public void setLockedAccountReasonStatus(boolean locked, String reason)
	{
		if (locked)
		{
			m_lockedAccountReason.setEditable(true);
			m_lockedAccountReason.setText(reason);
		}
		else
		{
			m_lockedAccountReason.setEditable(false);
			m_lockedAccountReason.setText(reason);
		}
 	}

	/**
	 * Always blanks both password fields, so unticking and re-ticking the change-password box
	 * discards anything typed. Disabled fields are also shaded grey instead of white.
	 */
	private void setPasswordFieldsEnabled(boolean enabled)
	{
		newPassword.setEnabled(enabled);
		confirmPassword.setEnabled(enabled);
		newPassword.setEditable(enabled);
		confirmPassword.setEditable(enabled);
   
		newPassword.setText(EMPTY_STRING);
		confirmPassword.setText(EMPTY_STRING);
    
		if (enabled)
		{
			newPassword.setBackground(Color.white);
			confirmPassword.setBackground(Color.white);
		}
		else // disabled
		{
			Color greyColour = new Color(0xCC, 0xCC, 0xCC);
			newPassword.setBackground(greyColour);
			confirmPassword.setBackground(greyColour);      
	   }   
   }  
 

	public void actionPerformed(ActionEvent evt)
	{
		String message = EMPTY_STRING;

		Object eventSource = evt.getSource();

		// Only the two checkboxes register this panel as their listener, and any other source is
		// ignored.
		if (! (eventSource instanceof JCheckBox))
			return;

		if (eventSource.equals(m_lockedCheckBox))
		{
			try
			{
				// The current reason is read and written back so that locking or unlocking keeps
				// the text and changes only whether it can be edited.
				message = m_lockedAccountReason.getText();
			}
			catch (NullPointerException nullPointerException) {}

			setLockedAccountReasonStatus(((JCheckBox) eventSource).isSelected(), message);

			// remember that the lock status changed
			m_lockedChanged = true;
		}
		else if (eventSource.equals(m_changePasswordCheckBox))
		{
			// the status of the check box determines the TextField enable status.
			boolean check = ((JCheckBox) eventSource).isSelected();

			setPasswordFieldsEnabled(check);
		}
	}

	/**
	 * Only null and the empty string count as empty, so a string of spaces is treated as
	 * non-empty.
	 */
	public boolean isEmpty(String str)
	{
		if (str == null || str.equals(EMPTY_STRING))
		{
			return true;
		}

		return false;
	}

	public String getLockedMessage()
	{
		return m_lockedAccountReason.getText();
	}

	public boolean getLockedChanged()
	{
		return m_lockedChanged;
	}

	public boolean getLocked()
	{
		return m_lockedCheckBox.isSelected();
	}

	public String getConfirmPassword()
	{
		// The text is trimmed, so ' pw ' typed in the field is returned as 'pw'.
		String password = new String(confirmPassword.getPassword());
		return password.trim();
	}

	public String getPassword()
	{
		String password = new String(newPassword.getPassword());
		return password.trim();
	}

	public boolean isPasswordChanged()
	{
		return m_changePasswordCheckBox.isSelected();
	}

	public Integer getUserType()
	{
		// The chooser is filled with the Integer codes themselves, so the selected item casts
		// straight back to Integer.
		return (Integer) userTypeChooser.getSelectedItem();
	}

	public String getDomainName()
	{
		if (createUser)
		{
			return domainTextField.getText().trim();
		}
		else
		{
			return null;
		}
	}

	public String getUserName()
	{
		if (createUser)
		{
			return userTextField.getText().trim();
		}
		else
		{
			return null;
		}
	}

   	public void setToReceiveInitialFocus()
	{
		domainTextFieldListener.setInitialFocus();
		userTextFieldListener.setInitialFocus();    	
	}


	public void setForCreateUser(String domainName)
	{      
		createUser = true;

		if (domainName == null) 
		{
			domainTextField.setText(EMPTY_STRING);
		}
		else
		{
			domainTextField.setText(domainName);
		}
		
		clearUserName();
		clearPasswords();

		// reset the user type chooser and its options
	 
		resetUserType();

		// remove the password part from the panel.
		m_changePasswordPageArea.remove(m_changePasswordLabel);
		m_changePasswordPageArea.remove(m_changePasswordCheckBox);

		// Remove the User Name label from the panel and add the text field so that
		// the user can type in the User Name and Domain Name.
		m_userInfoPageArea.remove(1);
		// Cells 0, 2 and 4 of the identity grid hold the captions, and cells 1 and 3 hold the
		// domain and user values. Each remove/add pair therefore swaps only the value widget and
		// leaves its caption beside it.
		m_userInfoPageArea.add(domainTextField, 1);

		m_userInfoPageArea.remove(3);
		m_userInfoPageArea.add(userTextField, 3); 

		// When creating a new user, the user can type in the password. So, enable them.
		setPasswordFieldsEnabled(true);
		// invalidate marks the layout stale. The revalidate and repaint below are skipped when
		// isVisible is false.
		invalidate();

		// uncheck the checkbox to indicate that the account is not locked.
		m_lockedChanged = false;
		// setSelected does not fire an ActionEvent, so resetting the box here does not run
		// actionPerformed and set the change flag again.
		m_lockedCheckBox.setSelected(false);
		setLockedAccountReasonStatus(false, null);

		// only redraw if this component has already been displayed
		if (!isVisible())
			return;

		// We have made some changes to this layout. We should update it's look.
		revalidate();
		repaint();
 	}

	public void setForPasswordChange(User user, Integer userType, UserCustomization userCustomization)
	{      
		// Identity and type are loaded first, then the lock state. The flag is cleared last, so
		// only later clicks on the lock checkbox count as a change.
		setForPasswordChange(user.getDomain().getName(), user.getID(), userType);
		m_lockedCheckBox.setSelected(userCustomization.isUserLocked(user));
		setLockedAccountReasonStatus(m_lockedCheckBox.isSelected(), userCustomization.getLockMessage(user));
		m_lockedChanged = false;
	}  
 
 	public void setForPasswordChange(String domainName, String userName, Integer userType)
	{      
		createUser = false;

		// The labels get their text before they are swapped into cells 1 and 3 of the identity
		// grid.
		userLabel.setText(userName);
		domainLabel.setText(domainName);
		userTypeChooser.setSelectedItem(userType);
  
		clearPasswords();  
  
		// Replace the text fields with labels showing the Domain Name and User Name,
		// since they cannot be edited here.

		m_userInfoPageArea.remove(1);
		m_userInfoPageArea.add(domainLabel, 1);

		m_userInfoPageArea.remove(3);
		m_userInfoPageArea.add(userLabel, 3); 

		// Puts the change-password caption and checkbox back at cells 0 and 1, ahead of the
		// password rows, after setForCreateUser has removed them.
		m_changePasswordPageArea.add(m_changePasswordLabel, 0);
		m_changePasswordPageArea.add(m_changePasswordCheckBox, 1);

		// The panel starts with the box cleared and the password fields blank and disabled.
		// Ticking the box enables them through actionPerformed.
		m_changePasswordCheckBox.setSelected(false);
		setPasswordFieldsEnabled(false);

		invalidate();

		// only redraw if this component has already been displayed
		if (!isVisible())
			return;

		// We have made some changes to this layout. We should update it's look.
		revalidate();
		repaint();
	}

	protected void buildComponent()
	{
		// we set the default layout.
		setLayout(new GridLayout(3, 1, 7, 7));
		setBorder(new EmptyBorder(10, 10, 10, 10));
         
		// The grid has three rows of caption and value. The mode setters replace the value widgets
		// at cells 1 and 3 by index, so this add order must be kept.
		m_userInfoPageArea.setLayout(new GridLayout(3, 2, 7, 7));

		m_userInfoPageArea.add(new JLabel("Domain Name:"));
		m_userInfoPageArea.add(domainTextField);

		m_userInfoPageArea.add(new JLabel("User Name:"));
		m_userInfoPageArea.add(userTextField);

		m_userInfoPageArea.add(new JLabel("User Type:"));
		m_userInfoPageArea.add(userTypeChooser);

		add(m_userInfoPageArea);

		// this is the panel that'll append a changePassword checkbox

		m_changePasswordPageArea.setLayout(new GridLayout(3, 2, 7, 7));				 
 
		m_changePasswordPageArea.add(m_changePasswordLabel);	 
		m_changePasswordPageArea.add(m_changePasswordCheckBox); 
 
 
		m_changePasswordPageArea.add(new JLabel("Password:"));		 
		m_changePasswordPageArea.add(newPassword);		 
 
		m_changePasswordPageArea.add(new JLabel("Confirm Password:"));	 
		m_changePasswordPageArea.add(confirmPassword); 
 
		add(m_changePasswordPageArea);

		JPanel lockedPanel = new JPanel();
		lockedPanel.setLayout(new GridLayout(2, 2, 7, 7));

		lockedPanel.add(new JLabel("Lock Account:"));
		lockedPanel.add(m_lockedCheckBox);

		lockedPanel.add(new JLabel("Locked Account Reason:"));
		lockedPanel.add(m_lockedAccountReason);

		add(lockedPanel);

		// The panel starts in create mode because the editable text fields were just added.
		createUser = true;
	}

	private void initComponents()
	{
		domainTextField = new JTextField(EMPTY_STRING);
		domainTextFieldListener = new TextFieldFocusAdjuster(this, domainTextField);
		domainTextField.addFocusListener(domainTextFieldListener);

		domainLabel = new JLabel(); 

		userTextField = new JTextField(EMPTY_STRING);
		userTextFieldListener = new TextFieldFocusAdjuster(this, userTextField);
		userTextField.addFocusListener(userTextFieldListener);

		userLabel = new JLabel(); 

		userTypeChooser = new JComboBox(UserTypeManager.getValidUserTypes().toArray());
		userTypeChooser.setRenderer(new UserTypeRenderer(this));

		m_changePasswordLabel = new JLabel("Change Password:");
		m_changePasswordCheckBox = new JCheckBox();
		m_changePasswordCheckBox.addActionListener(this);

		newPassword = new JPasswordField(EMPTY_STRING);
		confirmPassword = new JPasswordField(EMPTY_STRING);

		// create components specific to the Lock a User feature.

		m_lockedCheckBox = new JCheckBox();
		m_lockedCheckBox.addActionListener(this);

		m_lockedAccountReason = new JTextField();

		// create and lay out the page areas
		m_userInfoPageArea = new JPanel();
		m_changePasswordPageArea = new JPanel();
	}

	public UserOptionPanel()
	{
		// initComponents must run first, because buildComponent adds the widgets it creates.
		initComponents();
		buildComponent();
	}
}
