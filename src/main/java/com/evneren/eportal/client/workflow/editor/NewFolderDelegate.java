/*
 * Action that prompts for a folder name, checks it with NameChecker, and creates the folder
 * through contentUtilities under the path currently selected in the builder's saveAsChooser.
 * Cancelling the prompt, entering an invalid name, or having no convertible selected path ends the
 * action; only the invalid name shows a warning. A security exception during creation produces its
 * own warning dialog.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.client.workflow.ContentUtilities;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.util.NameChecker;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class NewFolderDelegate extends AbstractAction
{

    final WorkflowBuilder owner;

    private final String NEW_FOLDER_MESSAGE = "Enter the name of the new folder.\n"
            + "Remember only letters, numbers, spaces, or dot (.),\n"
            + "dash (-), or underscore (_) characters are permitted.";

    private final String NEW_FOLDER_TITLE = "New Folder Name";

    private final String INVALID_NAME_TITLE = "Invalid Folder Name";

    private final String INVALID_NAME_MESSAGE = "The folder name entered contains invalid characters.\n"
            + "Remember only letters, numbers, spaces, or dot (.),\n"
            + "dash (-), or underscore (_) characters are permitted.";

    private final String SECURITY_ERROR_TITLE = "Security Error";

    private final String SECURITY_ERROR_MESSAGE = "There was a security violation while attempting to\n"
            + "create the new folder.";

    public void actionPerformed(ActionEvent event)
    {
        Component parent = null;
        // Dialogs are parented to the event source when it is a Component; otherwise a null parent
        // makes JOptionPane use its default frame.
        if (event.getSource() instanceof Component)
        {
            parent = (Component) event.getSource();
        }
        String newFolderName = JOptionPane.showInputDialog(parent,
                NEW_FOLDER_MESSAGE, NEW_FOLDER_TITLE, JOptionPane.QUESTION_MESSAGE);
        // showInputDialog returns null when the user cancels or closes the prompt, so nothing is
        // created.
        if (newFolderName == null)
        {
            return;
        }

        // Names are rejected before any path lookup, so an invalid name never reaches
        // contentUtilities.
        if (!NameChecker.isValidDirectoryName(newFolderName))
        {
            JOptionPane.showMessageDialog(parent, INVALID_NAME_MESSAGE,
                    INVALID_NAME_TITLE, JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The chooser's path is converted to a directory path; a null result means no usable
        // folder is selected, and the action stops without a message.
        SDSPath selectedFolder = ContentUtilities.convertToSDSPath(
                owner.saveAsChooser.getPath());
        if (selectedFolder == null)
        {
            return;
        }

        try
        {
            owner.contentUtilities.createFolder(selectedFolder, newFolderName);
            // Returning here on success means the security warning below is reached only through
            // the catch block.
            return;
        }
        catch (SDSSecurityException se)
        {
        }
        JOptionPane.showMessageDialog(parent, SECURITY_ERROR_MESSAGE,
                SECURITY_ERROR_TITLE, JOptionPane.WARNING_MESSAGE);
    }

    public NewFolderDelegate(WorkflowBuilder builder)
    {
        super("New Folder Handler");
        owner = builder;

    }
}
