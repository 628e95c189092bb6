package com.evneren.swing.text.html;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

class LinkAction extends AbstractAction {
	String name;
	String address;

	public String getName()
	{
		return (name);
	}

	public String getAddress()
	{
		return (address);
	}

	public void actionPerformed(ActionEvent event) {
		
		JPanel linkPanel = new JPanel();
		JLabel addressLabel = new JLabel("Please enter the address of the web site:");
		JTextField addressField = new JTextField(30);
		JLabel nameLabel = new JLabel("Please enter the name to display: ");
		JTextField nameField = new JTextField(30);
		// Prefills the name field with whatever getSelectedText reports as selected.
		nameField.setText(editor.editor.getSelectedText());
		
		
		linkPanel.setLayout(new GridLayout(0,1));
		linkPanel.add(addressLabel);
		linkPanel.add(addressField);
		linkPanel.add(nameLabel);
		linkPanel.add(nameField);
		

		int n = JOptionPane.showOptionDialog(null,
				linkPanel,
				"Link Information",
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, 
				null,
				null,
				null); 
		
		// Cancel or closing the dialog gives a value other than OK_OPTION, so nothing is inserted.
		if (n != JOptionPane.OK_OPTION) return;

		
		address = addressField.getText();
		name = nameField.getText();
		// Both fields are stored first, so getAddress and getName return the entries even when an
		// empty field stops the insert here.
		if (address == null || name == null || address.equals("") || name.equals("")) return; 
		
		StringBuffer buf = new StringBuffer();
		// The spaces around the anchor keep the link apart from neighbouring words.
		buf.append(" <a href=\"" + address + "\">" + name + "</a> ");
		
		// Clearing the selection first means the link replaces the selected text rather than
		// sitting beside it.
		editor.editor.replaceSelection("");                
		ActionEvent ae = new ActionEvent(editor.editor, ActionEvent.ACTION_PERFORMED, "link");
		Action act = new HTMLEditorKit.InsertHTMLTextAction("InsertLink", buf.toString(), HTML.Tag.P, HTML.Tag.A);
		act.actionPerformed(ae);		
	}

	
	LinkAction(HTMLEditor htmlEditor) {
		super("link");
		editor = htmlEditor;
	}

	private final HTMLEditor editor;
}
