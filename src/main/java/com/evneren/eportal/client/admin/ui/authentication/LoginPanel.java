package com.evneren.eportal.client.admin.ui.authentication;

import com.evneren.eportal.client.UIProperties;
import com.evneren.eportal.session.InvalidCredentialsException;
import com.evneren.eportal.session.NoRoleAssignedException;
import com.evneren.eportal.session.PasswordExpiredException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionLimitException;
import com.evneren.eportal.session.SessionService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class LoginPanel extends JPanel {
	SessionService m_sessionService;

	// form field containing login parameters
	JTextField m_userField; // user id

	JPasswordField m_passwordField; // password

	JTextField m_domainField; // domain name

	JButton m_okButton; // submit (ok) button

	JLabel m_statusLabel; // used to show status of last login attempt

	// listeners notified of login events
	ArrayList m_loginListeners;

	/**
	 * One Enter handler is shared by all four form components. Enter in the user field moves to
	 * the password field; anywhere else it logs in. The label is cleared before the login runs, so
	 * the message set by that attempt stays visible.
	 */
	KeyAdapter enterKeyListener = new KeyAdapter() {
		public void keyReleased(KeyEvent e) {
			// clear the status label whenever a key is released on the login form
			m_statusLabel.setText(" ");

			// if the key is not enter then return early
			if (e.getKeyCode() != KeyEvent.VK_ENTER)
				return;

			// advance the focus from the user field, log in from the others
			if (e.getComponent() == m_userField) {
				m_passwordField.requestFocus();
			} else if (e.getComponent() == m_passwordField
					|| e.getComponent() == m_okButton
					|| e.getComponent() == m_domainField) {
				triggerLogin(LoginPanel.this);
			}
		}
	};

	public LoginPanel(SessionService sessionService) {
		m_sessionService = sessionService;
		// set the UI defaults
		UIProperties.setUIDefaults();

		// create the main container panel
		this.setLayout(new BorderLayout());

		// The label height of 20 matches the text field height of 20, so each label lines up with
		// its field. Rows are separated by 7 pixels.
		final Dimension labelDimension = new Dimension(0, 20);
		final Dimension verticalRigidDimension = new Dimension(0, 7);

		// create the item labels panel - vertical box layout
		JLabel userLabel = new JLabel("User ID:");
		// Keep the label's natural width but force the shared row height.
		int preferredWidth = (int) userLabel.getPreferredSize().getWidth();
		userLabel.setPreferredSize(new Dimension(preferredWidth,
				(int) labelDimension.getHeight()));
		userLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		userLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
		userLabel.setVerticalTextPosition(SwingConstants.CENTER);
		JLabel passwordLabel = new JLabel("Password:");
		preferredWidth = (int) passwordLabel.getPreferredSize().getWidth();
		passwordLabel.setPreferredSize(new Dimension(preferredWidth,
				(int) labelDimension.getHeight()));
		passwordLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		passwordLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
		passwordLabel.setVerticalTextPosition(SwingConstants.CENTER);
		JLabel domainLabel = new JLabel("Domain:");
		preferredWidth = (int) domainLabel.getPreferredSize().getWidth();
		domainLabel.setPreferredSize(new Dimension(preferredWidth,
				(int) labelDimension.getHeight()));
		domainLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		domainLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
		domainLabel.setVerticalTextPosition(SwingConstants.CENTER);
		JPanel labelsPanel = new JPanel();
		labelsPanel.setLayout(new BoxLayout(labelsPanel, BoxLayout.Y_AXIS));
		labelsPanel.add(userLabel);
		labelsPanel.add(Box.createRigidArea(verticalRigidDimension));
		labelsPanel.add(passwordLabel);
		labelsPanel.add(Box.createRigidArea(verticalRigidDimension));
		labelsPanel.add(domainLabel);

		// create the item entry fields panel
		final Dimension textDimension = new Dimension(120, 20);
		m_userField = new JTextField();
		m_userField.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_userField.setAlignmentY(Component.CENTER_ALIGNMENT);
		m_userField.setPreferredSize(new Dimension((int) textDimension
				.getWidth(), (int) textDimension.getHeight()));
		m_passwordField = new JPasswordField();
		m_passwordField.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_passwordField.setAlignmentY(Component.CENTER_ALIGNMENT);
		m_passwordField.setPreferredSize(new Dimension((int) textDimension
				.getWidth(), (int) textDimension.getHeight()));
		// The domain defaults to "System". Its width comes from that initial text, not from the
		// 120 used by the other fields.
		m_domainField = new JTextField("System");
		m_domainField.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_domainField.setAlignmentY(Component.CENTER_ALIGNMENT);
		preferredWidth = (int) m_domainField.getPreferredSize().getWidth();
		m_domainField.setPreferredSize(new Dimension(preferredWidth,
				(int) labelDimension.getHeight()));
		JPanel fieldsPanel = new JPanel();
		fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.Y_AXIS));
		fieldsPanel.add(m_userField);
		fieldsPanel.add(Box.createRigidArea(verticalRigidDimension));
		fieldsPanel.add(m_passwordField);
		fieldsPanel.add(Box.createRigidArea(verticalRigidDimension));
		fieldsPanel.add(m_domainField);

		// create the main entry panel - horizontal box layout
		JPanel entryPanel = new JPanel();
		entryPanel.setLayout(new BoxLayout(entryPanel, BoxLayout.X_AXIS));
		entryPanel.add(labelsPanel);
		entryPanel.add(Box.createRigidArea(new Dimension(7, 0)));
		entryPanel.add(fieldsPanel);

		// create the button panel
		m_okButton = new JButton("Log In");
		m_okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				triggerLogin(LoginPanel.this);
			}
		});

		// add key handlers to use enter key to advance to next focus item
		m_userField.addKeyListener(enterKeyListener);
		m_passwordField.addKeyListener(enterKeyListener);
		m_domainField.addKeyListener(enterKeyListener);
		m_okButton.addKeyListener(enterKeyListener);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(new EmptyBorder(7, 0, 0, 0));
		buttonPanel.add(m_okButton);

		// add item entry panel and button panel to a core panel
		JPanel corePanel = new JPanel(new BorderLayout());
		corePanel.add(entryPanel, BorderLayout.CENTER);
		corePanel.add(buttonPanel, BorderLayout.SOUTH);
		corePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// create the status bar label
		JPanel statusPanel = new JPanel(new BorderLayout());
		statusPanel.setBorder(BorderFactory.createCompoundBorder(
				new BevelBorder(BevelBorder.LOWERED), new EmptyBorder(1, 5, 1,
						5)));
		m_statusLabel = new JLabel(" ");
		statusPanel.add(m_statusLabel, BorderLayout.CENTER);

		// create the main panel - core item entry panel and status bar
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		mainPanel.add(corePanel, BorderLayout.CENTER);
		mainPanel.add(statusPanel, BorderLayout.SOUTH);

		// add the main panel to the container
		this.add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * After a success, both fields are cleared so the form is blank if shown again.
	 */
	private void clearCredentials() {
		m_userField.setText("");
		m_userField.requestFocus();
		m_passwordField.setText("");
	}

	/**
	 * The user id is kept after a failure, but focus still returns to the user field.
	 */
	private void clearPassword() {
		m_userField.requestFocus();
		m_passwordField.setText("");
	}

	private void attemptLogin() {
		String userId, password, domain;

		userId = m_userField.getText();
		// The password field returns a char array, which is turned into a String for the session
		// service.
		password = new String(m_passwordField.getPassword());
		domain = m_domainField.getText();

		try {
			// A null context is treated as an ordinary failed login. The four checked failures
			// show their own message in the status label. Any other exception propagates to the
			// caller.
			SessionContext context = m_sessionService.createSession(userId,
					domain, password);

			if (context != null) {
				// clear the credentials
				clearCredentials();

				// set the status and fire a login event
				m_statusLabel.setText("Login succeeded.");
				// Credentials are cleared and the status is set before listeners run, because a
				// listener may switch away from this card.
				fireLoginEvent(new LoginEvent(this, context.getToken()));
			} else {
				// clear the password
				clearPassword();

				// set the status to warn that the login was unsuccessful
				m_statusLabel.setText("Login failed. Try again.");
			}
		} catch (NoRoleAssignedException ex) {
			clearPassword();
			m_statusLabel.setText(ex.getMessage());
		} catch (SessionLimitException ex) {
			clearPassword();
			m_statusLabel.setText(ex.getMessage());
		} catch (PasswordExpiredException ex) {
			clearPassword();
			m_statusLabel.setText(ex.getMessage());
		} catch (InvalidCredentialsException ex) {
			clearPassword();
			m_statusLabel.setText(ex.getMessage());
		}
	}

	/**
	 * Listeners are called in registration order, on the caller's thread.
	 */
	protected void fireLoginEvent(LoginEvent loginEvent) {
		// notify listeners of the login activation
		if (m_loginListeners != null) {
			Iterator it = m_loginListeners.iterator();
			while (it.hasNext()) {
				LoginListener listener = (LoginListener) it.next();
				listener.loginActivated(loginEvent);
			}
		}
	}

	public void addLoginListener(LoginListener l) {
		if (m_loginListeners == null)
			m_loginListeners = new ArrayList();
		m_loginListeners.add(l);
	}

	/**
	 * This listener runs on button activation only. Enter key releases call triggerLogin directly
	 * and never reach it.
	 */
	public void addOKActionListener(ActionListener l) {
		m_okButton.addActionListener(l);
	}

	/**
	 * Both the button and the Enter handler log in through this single path.
	 */
	static void triggerLogin(LoginPanel loginPanel) {
		loginPanel.attemptLogin();
	}
}
