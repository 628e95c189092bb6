package com.evneren.eportal.client.admin;

import static com.evneren.swing.SwingDriver.button;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.onEdt;
import static com.evneren.swing.SwingDriver.waitForWindow;
import static com.evneren.swing.SwingDriver.findAll;

import com.evneren.eportal.client.admin.dirmgr.TreeSelectionPanel;
import com.evneren.eportal.client.admin.usermgr.actions.DomainOptionPanel;

import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JTree;

import org.junit.Test;

/**
 * Job 8: the test-only mains of the console's panels open their frames: the tree selection panel
 * (an empty tree and a Test button) and the domain options' session-limit panel.
 */
public class TestMainsTest
{
	@Test
	public void treeSelectionPanelMainOpens() throws Exception
	{
		onEdt(() -> TreeSelectionPanel.main(new String[0]));
		Window frame = waitForWindow(w -> !findAll(w, TreeSelectionPanel.class, p -> true).isEmpty());
		find(frame, JTree.class, t -> true);
		button(frame, "Test");
		onEdt(frame::dispose);
	}

	@Test
	public void domainOptionPanelMainOpens() throws Exception
	{
		onEdt(() -> DomainOptionPanel.main(new String[0]));
		Window frame = waitForWindow(w -> !findAll(w, JLabel.class, l -> "Allocated to other Domains:".equals(l.getText())).isEmpty());
		find(frame, JLabel.class, l -> "Licensed:".equals(l.getText()));
		onEdt(frame::dispose);
	}
}
