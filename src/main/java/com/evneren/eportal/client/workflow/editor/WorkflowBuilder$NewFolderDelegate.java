/*
 * Action that asks for a folder name and creates that folder under the path currently chosen in
 * the builder's save-as chooser. The name is checked with NameChecker, and the chooser path is
 * converted to an SDSPath through the builder's content utilities, which then create the folder.
 * Invalid names and security failures are reported in warning dialogs and are not rethrown.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.util.NameChecker;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class WorkflowBuilder$NewFolderDelegate extends AbstractAction
{
	public WorkflowBuilder$NewFolderDelegate(WorkflowBuilder builder)
	{
		super("New Folder Handler");
		this.builder = builder;
	}

	public void actionPerformed(ActionEvent e)
	{
		Component parent = null;
		// Dialogs are parented to the event source when it is a component; otherwise a null parent
		// lets JOptionPane fall back to its default frame.
		if (e.getSource() instanceof Component) {
			parent = (Component)e.getSource();
		}

		String newFolder = JOptionPane.showInputDialog(
										parent,
										NEW_FOLDER_MESSAGE,
										NEW_FOLDER_TITLE,
										JOptionPane.QUESTION_MESSAGE);

		// A null result means the user cancelled the input dialog, so no folder is created and no
		// message is shown.
		if (newFolder == null) return;

		if (!NameChecker.isValidDirectoryName(newFolder)) {
			JOptionPane.showMessageDialog(
							parent,
							INVALID_NAME_MESSAGE,
							INVALID_NAME_TITLE,
							JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Get the path where the new folder will be created.
		SDSPath parentPath = WorkflowBuilder.getContentUtilities(builder).convertToSDSPath(WorkflowBuilder.getSaveAsChooser(builder).getPath());

		// If the chooser's path cannot be converted, the request is dropped silently without any
		// dialog.
		if (parentPath != null) {
			try {
				WorkflowBuilder.getContentUtilities(builder).createFolder(parentPath, newFolder);
			}
			catch (SDSSecurityException sse) {
				JOptionPane.showMessageDialog(
								parent,
								SECURITY_ERROR_MESSAGE,
								SECURITY_ERROR_TITLE,
								JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	private final WorkflowBuilder builder;
	private final String NEW_FOLDER_TITLE = "New Folder Name";
	private final String NEW_FOLDER_MESSAGE =
			"Enter the name of the new folder.\n" +
			"Remember only letters, numbers, spaces, or dot (.),\n" +
			"dash (-), or underscore (_) characters are permitted.";
	private final String INVALID_NAME_TITLE = "Invalid Folder Name";
	private final String INVALID_NAME_MESSAGE =
			"The folder name entered contains invalid characters.\n" +
			"Remember only letters, numbers, spaces, or dot (.),\n" +
			"dash (-), or underscore (_) characters are permitted.";
	private final String SECURITY_ERROR_TITLE = "Security Error";
	private final String SECURITY_ERROR_MESSAGE =
			"There was a security violation while attempting to\n" +
			"create the new folder.";
}
