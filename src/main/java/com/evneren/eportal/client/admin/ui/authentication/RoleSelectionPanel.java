/*
 * Lets a user pick one of the roles the user service says they may activate, then tells the caller
 * when OK is pressed. The constructor fetches the roles once and fills a combo box; callers
 * register handlers through addOKActionListener and read the choice with getRole inside them.
 * Releasing Enter on the combo or the button clicks OK, so keyboard and mouse reach the same
 * listeners.
 */
package com.evneren.eportal.client.admin.ui.authentication;

import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class RoleSelectionPanel extends JPanel {
	JButton m_okButton;

	JComboBox m_roleCombo;

	/**
	 * Focus is passed on to the combo so the user can choose a role at once.
	 */
	public void requestFocus() {
		super.requestFocus();
		m_roleCombo.requestFocus();
	}

	/**
	 * The cast holds because the combo's items are the objects returned by
	 * getRolesUserMayActivate; with an empty list no item is selected and this yields null.
	 */
	public Role getRole() {
		return (Role) m_roleCombo.getSelectedItem();
	}

	public void addOKActionListener(ActionListener l) {
		m_okButton.addActionListener(l);
	}

	public RoleSelectionPanel(UserService userService, User user) {

		// create the main container panel
		setLayout(new BorderLayout());

		// create the title label
		JLabel title = new JLabel("Select Role:");

		// presses the OK button when enter is released
		class EnterKeyListener extends KeyAdapter {
			public void keyReleased(KeyEvent e) {
				// if key is not enter key return early
				if (e.getKeyCode() != KeyEvent.VK_ENTER)
					return;

				// doClick runs every action listener on the OK button, including those added later
				// through addOKActionListener.
				m_okButton.doClick();
			}
		}
		EnterKeyListener enterKeyListener = new EnterKeyListener();

		// create a combo box to allow role selection and add a handler
		Collection roles = userService.getRolesUserMayActivate(user);
		// The role list is copied into the combo once here, so it does not change while this panel
		// exists.
		m_roleCombo = new JComboBox(roles.toArray());
		m_roleCombo.addKeyListener(enterKeyListener);

		m_okButton = new JButton("OK");
		m_okButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		m_okButton.addKeyListener(enterKeyListener);

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(7, 7, 7, 7));

		Box titleBox = new Box(BoxLayout.X_AXIS);
		titleBox.add(title);
		titleBox.add(Box.createHorizontalGlue());

		Box centerBox = new Box(BoxLayout.Y_AXIS);
		centerBox.add(Box.createVerticalGlue());
		centerBox.add(titleBox);
		centerBox.add(Box.createRigidArea(new Dimension(0, 5)));
		centerBox.add(m_roleCombo);
		centerBox.add(Box.createVerticalGlue());

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(m_okButton);

		mainPanel.add(centerBox, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		// add the main panel to the container
		add(mainPanel, BorderLayout.CENTER);
	}
}
