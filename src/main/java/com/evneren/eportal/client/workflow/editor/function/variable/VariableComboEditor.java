/*
 * Combo box editor that maps typed text to a variable declaration in a list model. getItem trims
 * the text and returns the declaration whose name matches it, or the trimmed text itself if none
 * matches. setItem shows a value's toString, and action listeners are attached directly to the
 * text field.
 */
package com.evneren.eportal.client.workflow.editor.function.variable;

import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.ListModel;

public class VariableComboEditor
	implements ComboBoxEditor {

	public void removeActionListener(ActionListener l) {
		editor.removeActionListener(l);
	}

	public void addActionListener(ActionListener l) {
		editor.addActionListener(l);
	}

	public void selectAll() {
		editor.selectAll();
		// Besides selecting the text, focus is requested so typing replaces the selection at once.
		editor.requestFocus();
	}

	/**
	 * Returns the declaration whose name matches the typed text, or the
	 * trimmed text itself (null when blank) if none matches.
	 */
	public Object getItem() {
		String astext = editor.getText();
		if (astext != null) {
			astext = astext.trim();
			if (astext.length() == 0) astext = null;
		}
		IWFDTVariableDeclaration decl = getVariableByName(astext);
		if (decl != null) return decl;
		return astext;
	}

	public void setItem(Object value) {
		if (value != null) {
			// A declaration is shown through its toString, while getItem matches on getName.
			editor.setText(value.toString());
		} else {
			editor.setText("");
		}
	}

	public Component getEditorComponent() {
		return editor;
	}

	protected IWFDTVariableDeclaration getVariableByName(String name) {
		if (name != null && model != null) {
			// The scan runs from the end, so when several declarations share a name the one at the
			// highest index wins; with matches at 1 and 4, index 4 is returned.
			for (int i = model.getSize() - 1; i >= 0; i--) {
				Object item = model.getElementAt(i);
				if (item instanceof IWFDTVariableDeclaration) {
					IWFDTVariableDeclaration decl = 
						(IWFDTVariableDeclaration)item;
					if (name.equals(decl.getName())) return decl;
				}
			}
		}
		return null;
	}

	public void setModel(ListModel model) {
		this.model = model;
	}

	public VariableComboEditor(ListModel model) {
		this();
		setModel(model);
	}

	public VariableComboEditor() {
		// The border is removed so the field blends into the combo box.
		editor.setBorder(null);
	}

	/**
	 * Nine columns sets the field's preferred width; it starts empty.
	 */
	protected JTextField editor = new JTextField("", 9);

	protected ListModel model;
}
