/*
 * Builds the "Manage System" panel: a login page text field with a Submit button, and a
 * look-and-feel list set to the system reference. The constructor creates and registers a
 * customization listener, stores the customization, and only then builds the UI, because buildUI
 * reads the current login page name from m_userCustomization. The listener copies only events that
 * carry no domain into the two controls, and exit unregisters it. As a ChangeListener, the panel
 * points the look-and-feel list back at the system reference whenever a tab pane it listens to
 * selects this panel.
 */
package com.evneren.eportal.client.admin.ui;

import com.evneren.eportal.client.admin.ApplicationInterface;
import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.assignments.LAFList;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.customization.event.CustomizationEventAdapter;
import com.evneren.eportal.customization.event.CustomizationEventListener;
import com.evneren.eportal.customization.event.LAFEvent;
import com.evneren.eportal.customization.event.LoginPageEvent;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserService;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeModel;

//Used to define the "Manage System" ApplicationInterface panel in the
//ePortal Administrator Application.

public class SystemManagerUI extends JPanel implements ChangeListener, ApplicationInterface {
	/**
	 * Kept so that exit can remove the same listener instance that the constructor added.
	 */
	private CustomizationEventListener m_userListener;
	private UserCustomization m_userCustomization;
	private LAFList m_lafList;
	private JTextField m_loginPageTextField;
	private final static String PANEL_NAME = "Manage System";

	public void stateChanged(ChangeEvent ce) {
		Object source = ce.getSource();

		// Only tab pane events matter, and only when this panel is the selected tab.
		if (!(source instanceof JTabbedPane)) {
			return;
		}

		if (!((JTabbedPane) source).getSelectedComponent().equals(this)) {
			return;
		}

		m_lafList.setReference(LAFList.SYSTEM);
	}

	public void exit() {
		m_userCustomization.removeEventReceiver(m_userListener);
	}

	public boolean isExitOkay() {
		return true;
	}

	public Icon getDisplayIcon() {
		return IconCache.getIcon("system.gif");
	}

	public String getDisplayName() {
		return PANEL_NAME;
	}

	//Displays error
	protected void errorNotify(Object message) {
		JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	private void buildUI(UserService service, UserCustomization userCust, TreeModel userModel, AuthenticationToken authToken) {
		/** **** Instantiate components *******/
		m_loginPageTextField = new JTextField();
		m_loginPageTextField.setColumns(15);
		// This requires m_userCustomization to be assigned already, which the constructor does
		// before calling buildUI.
		m_loginPageTextField.setText(m_userCustomization.getLoginPageName());

		m_lafList = new LAFList(service, userCust, userModel, authToken);
		m_lafList.setReference(LAFList.SYSTEM);

		/** *******Arrange components *********/

		//LoginPage Panel
		JPanel loginPagePanel = new JPanel();
		JButton submitButton = new JButton("Submit");
		submitButton.addActionListener(new SubmitHandler(this));
		TitledBorder titledBorder = BorderFactory.createTitledBorder("System Login Page");
		titledBorder.setBorder(BorderFactory.createCompoundBorder(titledBorder.getBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		loginPagePanel.setBorder(titledBorder);
		loginPagePanel.add(m_loginPageTextField);
		loginPagePanel.add(submitButton);

		//LAF Panel
		JPanel lafPanel = new JPanel();
		lafPanel.setBorder(BorderFactory.createTitledBorder("System Look and Feel"));
		lafPanel.add(m_lafList.getComponent());

		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
		controlsPanel.add(loginPagePanel);
		controlsPanel.add(Box.createVerticalGlue());
		controlsPanel.add(lafPanel);

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		centerPanel.add(controlsPanel);

		setLayout(new BorderLayout());
		add(new JLabel("Default System Properties", JLabel.CENTER), BorderLayout.NORTH);
		add(new JScrollPane(centerPanel), BorderLayout.CENTER);
	}

	public SystemManagerUI(IAdminManager adminManager) {
		if (adminManager == null) {
			throw new IllegalArgumentException("IAdminManager can not be null.");
		}

		// The admin manager's owner is handed to the adapter's constructor along with this panel.
		m_userListener = new UserCustomizationEventHandler(this, adminManager.getOwner());

		m_userCustomization = adminManager.getUserCustomization();
		m_userCustomization.addEventReceiver(m_userListener);

		buildUI(adminManager.getUserService(), adminManager.getUserCustomization(), adminManager.getUserModel(), adminManager.getAuthenticationToken());
	}

	/** ***** Button Handler ***************/
	static class SubmitHandler implements ActionListener {
		private final SystemManagerUI ui;

		public void actionPerformed(ActionEvent se) {
			// The trimmed text is saved, so typing " home " submits "home". If a UserException is
			// thrown, the error is shown and the field is reset to the name the customization
			// still holds, so the field never shows a value that was rejected.
			try {
				ui.m_userCustomization.setLoginPageName(ui.m_loginPageTextField.getText().trim());
			} catch (UserException e) {
				ui.errorNotify(e.getMessage() + "\n Unable to set Login Page to " + ui.m_loginPageTextField.getText().trim());
				ui.m_loginPageTextField.setText(ui.m_userCustomization.getLoginPageName());
			}
		}

		private SubmitHandler(SystemManagerUI _ui) {
			ui = _ui;
		}
	}

	/** ***** Receive events from the UserCustomization Module **********/
	static class UserCustomizationEventHandler extends CustomizationEventAdapter {
		private final SystemManagerUI ui;

		/**
		 * Events that carry a domain belong to one domain, not the system, and are ignored. Only
		 * domain-less updates change the system login page field.
		 */
		public void loginPageUpdated(LoginPageEvent lpe) {
			if (lpe.getDomain() != null) {
				return;
			}

			ui.m_loginPageTextField.setText(lpe.getLoginPageName());
		}

		/**
		 * Same filtering for look-and-feel changes: only an event with no owning domain updates
		 * the system list.
		 */
		public void lafChangedForDomain(LAFEvent le) {
			if (le.getOwnerAsDomain() != null) {
				return;
			}

			ui.m_lafList.setContents(le.getLAFReference());
		}

		public UserCustomizationEventHandler(SystemManagerUI _ui, Object owner) {
			super(owner);
			ui = _ui;
		}
	}
}
