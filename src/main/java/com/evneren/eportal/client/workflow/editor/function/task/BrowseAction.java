/*
 * Swing action labelled "Select" that opens the owning TaskEditor's channel chooser under a
 * "Select a Channel" title and passes a confirmed tree path to the editor's setChannel.
 */
package com.evneren.eportal.client.workflow.editor.function.task;

import com.evneren.swing.tree.TreePathChooser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

public class BrowseAction extends AbstractAction {

	final TaskEditor owner;

	private static final String BROWSE_TITLE = "Select a Channel";

	private static final String BROWSE_NAME = "Select";

	public void actionPerformed(ActionEvent e) {
		int value = owner.channelChooser.showChooser(BROWSE_NAME, BROWSE_TITLE);

		// Only a chooser result of OK_OPTION goes on; any other result leaves the task unchanged.
		if (value != TreePathChooser.OK_OPTION)
			return;

		TreePath path = owner.channelChooser.getPath();

		// Confirming with no path selected also leaves the channel as it was.
		if (path == null)
			return;

		owner.setChannel(path);
	}

	public BrowseAction(TaskEditor owner) {
		super(BROWSE_NAME);

		this.owner = owner;
	}
}
