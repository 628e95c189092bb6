package com.evneren.eportal.client.admin.ui.authentication;

import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.RoleNotAssignedException;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * Drives a two-step sign-in on one card layout: the login card first, then a role card added after
 * a successful login. Listeners receive the token of the role-bound session, not the login token.
 */
public class AuthenticationPanel extends JPanel implements LoginListener {
	private SessionService m_sessionService = ServiceRegistry
			.getSessionService();

	// listeners notified for user authentication-related events
	ArrayList m_authenticationListeners;

	// panel containing the different pages of the authentication process
	private JPanel m_mainPanel;

	private CardLayout m_cardLayout;

	private LoginPanel m_loginPanel;

	private RoleSelectionPanel m_rolePanel;

	// valid user credentials for session
	private User m_user;

	private Role m_role;

	private String m_password;

	private AuthenticationToken m_token;

	// fire complete authentication event to listeners
	protected void fireAuthenticationComplete(
			UserAuthenticationEvent authenticationEvent) {
		// The list is created only on the first add, so null means no listener has registered yet.
		if (m_authenticationListeners == null)
			return;
		// notify listeners that authentication process is complete
		Iterator it = m_authenticationListeners.iterator();
		while (it.hasNext()) {
			UserAuthenticationListener listener = (UserAuthenticationListener) it
					.next();
			listener.authenticationComplete(authenticationEvent);
		}
	}

	public void addUserAuthenticationListener(UserAuthenticationListener l) {
		if (m_authenticationListeners == null)
			m_authenticationListeners = new ArrayList();
		m_authenticationListeners.add(l);
	}

	protected void roleSelected() {

		// cache the selected role
		m_role = m_rolePanel.getRole();

		// create a new session for the user with the specified role selected
		try {
			// Replaces the login token with the token of a new session bound to the chosen role.
			// Both failures become unchecked exceptions, so listeners are not notified.
			m_token = m_sessionService.createSession(m_token, m_role)
					.getToken();
		} catch (RoleNotFoundException ex) {
			ex.printStackTrace();
			throw new RuntimeException("Selected role no longer exists...");
		} catch (RoleNotAssignedException ex) {
			ex.printStackTrace();
			throw new RuntimeException("Selected role is not assigned to the"
					+ " user specified...");
		}

		// create the authentication event to be fired
		UserAuthenticationEvent authenticationEvent = new UserAuthenticationEvent(
				this, m_token);
		// fire that authentication process is complete
		fireAuthenticationComplete(authenticationEvent);
	}

	/**
	 * Called by the login panel for each login event. A false status means the event carries no
	 * token, so nothing below may run.
	 */
	public void loginActivated(LoginEvent e) {
		// if login did not happen then return
		if (!e.getLoginStatus())
			return;

		// cache the authentication token
		m_token = e.getAuthenticationToken();

		// create a role selection panel
		UserService userService = ServiceRegistry.getUserService(m_token);

		// The user is read from the login session, so this needs the token from a successful
		// login.
		m_user = m_sessionService.lookupSession(m_token).getActor().getUser();
		m_rolePanel = new RoleSelectionPanel(userService, m_user);

		// add the OK role selection handler
		m_rolePanel.addOKActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				roleSelected();
			}
		});

		// show the role selection page
		m_mainPanel.add(m_rolePanel, "Role");
		// next() moves from the current card to the one after it. From the login card, that is the
		// role card just added.
		m_cardLayout.next(m_mainPanel);

		// give the role selection component the focus
		m_rolePanel.requestFocus();
	}

	public AuthenticationPanel() {
		super();

		// create the main layout
		setLayout(new BorderLayout());

		// create main panel where different authentication pages will be shown
		m_mainPanel = new JPanel();
		m_cardLayout = new CardLayout();
		m_mainPanel.setLayout(m_cardLayout);

		// create the login panel
		m_loginPanel = new LoginPanel(m_sessionService);
		// This panel learns of successful logins through this listener.
		m_loginPanel.addLoginListener(this);
		m_mainPanel.add(m_loginPanel, "Login");

		// add the main panel to the container
		add(m_mainPanel, BorderLayout.CENTER);
	}
}
