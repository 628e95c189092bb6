/*
 * Lets the user pick a folder in a tree and type a name for saving into it, on top of the choosing
 * behaviour inherited from TreePathChooser. Selecting a single leaf copies that leaf's displayed
 * text into the name field. Acceptance moves a leaf selection up to its parent and needs a
 * non-empty trimmed name. A "New Folder" button forwards to the optional delegate listener and is
 * enabled only when exactly one non-leaf is selected and a delegate exists. createActions must run
 * before createButtons, and createAdditionalContent before setName or getName, since each later
 * step uses what the earlier one creates.
 */
package com.evneren.swing.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreePathSaveAs
	extends TreePathChooser
{
	/**
	 * Created only in createAdditionalContent; setName and getName dereference it.
	 */
	private JTextField nameField;
	/**
	 * Receives the New Folder events; stays null with the shorter constructors, which keeps
	 * addFolderAction disabled.
	 */
	protected ActionListener delegate;
	protected Action addFolderAction;

	///////////////////////////////////////////////////////////////////////////
	private static String getNodeText(JTree tree, TreePath path)
	{
		// Builds the text the user sees for a node by asking the tree's renderer for the row's
		// component and reading its label text, falling back to toString when the renderer does
		// not return a JLabel.
		if (tree == null || path == null) {
			return "";
		}
		String value;
		TreeCellRenderer renderer = tree.getCellRenderer();
		// A row of -1 means the path is not currently viewable, for example under a collapsed
		// ancestor, and yields an empty string.
		int row = tree.getRowForPath(path);
		if (renderer == null || row == -1) {
			return "";
		}
		Object o = path.getLastPathComponent();
		Component c = renderer.getTreeCellRendererComponent(tree, o, tree
			.isRowSelected(row), tree.isExpanded(row), tree.getModel().isLeaf(
			o), row, true);

		if (c instanceof JLabel) {
			value = ((JLabel) c).getText();
		}
		else {
			value = o.toString();
		}
		return value;
	}

	/**
	 * A selected leaf such as /docs/report.txt is replaced by /docs, so the accepted path is its
	 * parent; the adjusted path is stored with setPath only when the name is also non-empty.
	 */
	protected boolean isAcceptValid()
	{
		TreePath path = getPath();
		// If it is a leaf... get the parent
		if (path != null && isLeaf(path)) {
			path = path.getParentPath();
		}
		if (path == null) {
			return false;
		}
		// The name is trimmed, so whitespace alone counts as empty and rejects acceptance.
		String name = getName();
		if (name.length() == 0) {
			return false;
		}
		setPath(path);
		return true;
	}

	protected void updateActions(JTree tree)
	{
		super.updateActions(tree);
		// Disabled first so every early return below leaves the folder action off.
		addFolderAction.setEnabled(false);
		if (tree == null || tree.getSelectionCount() != 1) {
			return;
		}
		TreePath path = getPath();
		// A leaf selection fills the name field with the leaf's label, and the folder action stays
		// disabled.
		if (isLeaf(path)) {
			nameField.setText(getNodeText(tree, path));
			return;
		}
		if (delegate == null) {
			return;
		}
		addFolderAction.setEnabled(true);
	}

	protected MouseListener createMouseListener()
	{
		return null;
	}

	/**
	 * Uses the actions built by createActions, including addFolderAction.
	 */
	protected JButton[] createButtons()
	{
		JButton accept = new JButton(acceptAction);
		JButton cancel = new JButton(cancelAction);
		JButton folder = new JButton(addFolderAction);
		return new JButton[]{accept, cancel, folder};
	}

	protected JComponent createAdditionalContent()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(10, 0));

		JLabel label = new JLabel("Name:");
		// setLabelFor lets Alt+N move focus into the name field.
		label.setDisplayedMnemonic('N');
		panel.add(label, BorderLayout.WEST);

		nameField = new JTextField(20);
		label.setLabelFor(nameField);
		panel.add(nameField, BorderLayout.CENTER);
		return panel;
	}

	protected void createActions()
	{
		super.createActions();
		addFolderAction = new TreePathSaveAs$AddFolderAction(this);
	}

	public void setName(String name)
	{
		// A non-null name is stored trimmed; null clears the field.
		if (name != null) {
			nameField.setText(name.trim());
			return;
		}
		nameField.setText(null);
	}

	public String getName()
	{
		return nameField.getText().trim();
	}

	///////////////////////////////////////////////////////////////////////////
	// Construct TreePathSaveAs
	///////////////////////////////////////////////////////////////////////////
	public TreePathSaveAs(TreeModel model, TreeCellRenderer renderer,
		ActionListener delegate)
	{
		super(model, renderer);
		// Only this constructor supplies a delegate, so only trees built this way can enable New
		// Folder.
		this.delegate = delegate;
	}

	public TreePathSaveAs(TreeModel model, TreeCellRenderer renderer)
	{
		super(model, renderer);
	}

	public TreePathSaveAs(TreeModel model)
	{
		super(model);
	}

}
