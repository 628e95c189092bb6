/*
 * Wraps a WorkflowBuilder editor as an admin application panel that the editor's component fills.
 * Exit, exit approval and icon requests all pass through to the editor; only the display name is
 * fixed here.
 */
package com.evneren.eportal.client.admin.ui;

import com.evneren.eportal.client.UIProperties;
import com.evneren.eportal.client.admin.ApplicationInterface;
import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.workflow.editor.WorkflowBuilder;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class WorkflowBuilderUI extends JPanel implements ApplicationInterface {

	private WorkflowBuilder editor;

	private static final String PANEL_NAME = "Workflow Builder";

	private void createEditor(IAdminManager adminManager) {
		// UI defaults are set before the editor builds its components.
		UIProperties.setUIDefaults();
		editor = new WorkflowBuilder(adminManager);
		setLayout(new BorderLayout());

		JComponent comp = editor.getUI();

		add(comp, BorderLayout.CENTER);
	}

	public void exit() {
		editor.exit();
	}

	public boolean isExitOkay() {
		return editor.isExitOkay();
	}

	public Icon getDisplayIcon() {
		return editor.getDisplayIcon();
	}

	public String getDisplayName() {
		return PANEL_NAME;
	}

	public WorkflowBuilderUI(IAdminManager adminManager) {
		if (adminManager == null) {
			throw new IllegalArgumentException("AdminManager may not be null");
		}

		createEditor(adminManager);
	}
}
