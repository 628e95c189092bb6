package com.evneren.eportal.persistence.admin;

import static com.evneren.swing.SwingDriver.answerOptionPane;
import static com.evneren.swing.SwingDriver.button;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.findAll;
import static com.evneren.swing.SwingDriver.later;
import static com.evneren.swing.SwingDriver.onEdt;
import static com.evneren.swing.SwingDriver.waitForWindow;

import java.awt.Window;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Plays the user of DBSetupGuiStart in a JVM of its own (the setup ends the JVM when it closes):
 * picks the database type, fills in host, port, database name, user and password, presses Test
 * and prints its answer, then with "ok" presses Ok.
 * Arguments: type host port name user password [ok].
 */
public class DBSetupGuiDriver
{
	public static void main(String[] args) throws Exception
	{
		DBSetupGuiStart.main(new String[0]);

		Window choice = waitForWindow(w -> !findAll(w, JComboBox.class, c -> true).isEmpty());
		JComboBox type = find(choice, JComboBox.class, c -> true);
		onEdt(() -> type.setSelectedItem(args[0]));
		onEdt(button(choice, "Next ->")::doClick);

		Window setup = waitForWindow(w -> !findAll(w, JPasswordField.class, c -> true).isEmpty());
		List<JTextField> fields = findAll(setup, JTextField.class,
			f -> f.isEditable() && !(f instanceof JPasswordField));
		JPasswordField password = find(setup, JPasswordField.class, c -> true);
		onEdt(() -> {
			for (int i = 0; i < 4; i++)
				fields.get(i).setText(args[i + 1]);
			password.setText(args[5]);
		});

		later(button(setup, "Test")::doClick);
		System.out.println("Test: " + answerOptionPane(JOptionPane.OK_OPTION));
		if (args.length > 6 && args[6].equals("ok"))
		{
			// Saving closes the frame, which ends the JVM; a question means it was not saved.
			later(button(setup, "Ok")::doClick);
			System.out.println("Ok asked: " + answerOptionPane(JOptionPane.NO_OPTION));
		}
		System.exit(0);
	}
}
