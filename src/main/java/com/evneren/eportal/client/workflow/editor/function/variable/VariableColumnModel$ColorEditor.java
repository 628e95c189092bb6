/*
 * Edits a table cell holding a Color through a button that shows the current color as a box icon.
 * A click opens a modal color chooser dialog, and OK or Cancel ends the edit. The color chooser is
 * the single store of the value: the delegate reads the cell value from it and writes incoming
 * values into it.
 */
package com.evneren.eportal.client.workflow.editor.function.variable;

import com.evneren.eportal.client.workflow.editor.BoxIcon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;

class VariableColumnModel$ColorEditor extends DefaultCellEditor {

	/**
	 * Gives the listeners and the delegate access to the shared color chooser.
	 */
	static JColorChooser getColorChooser(VariableColumnModel$ColorEditor editor) {
		return editor.colorChooser;
	}

	protected void showDialog() {
		// The dialog is built on the first click and reused afterwards, so it keeps the same
		// chooser and listeners.
		if (dialog == null) {
			dialog = JColorChooser.createDialog(button,
				"Color Editor",
				true,
				colorChooser,
				new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						// On OK, the chosen color goes through the delegate, which also repaints
						// the icon, before editing stops and the table reads the value back.
						setValue(getColorChooser(VariableColumnModel$ColorEditor.this).getColor());
						stopCellEditing();
					}

				},
				new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						cancelCellEditing();
					}

				});
		}
		dialog.setLocationRelativeTo(getComponent());
		dialog.show();
	}

	public void setValue(Object value) {
		delegate.setValue(value);
	}

	public VariableColumnModel$ColorEditor() {
		// The check box only satisfies the superclass constructor; the button assigned to
		// editorComponent below is what the table shows.
		super(new JCheckBox());
		
		final BoxIcon icon = new BoxIcon();
		button = new JButton(icon);
		
		button.addActionListener(new ActionListener() {
		
			public void actionPerformed(ActionEvent e) {
				showDialog();
			}
			
		});
		
		editorComponent = button;
		delegate = new EditorDelegate() {
		
			public Object getCellEditorValue() {
				return getColorChooser(VariableColumnModel$ColorEditor.this).getColor();
			}
			
			public void setValue(Object value) {
				// Non-Color values leave the chooser unchanged, but the icon is still refreshed
				// from the chooser's current color.
				if (value instanceof Color) {
					getColorChooser(VariableColumnModel$ColorEditor.this).setColor((Color)value);
				}
				icon.setColor(getColorChooser(VariableColumnModel$ColorEditor.this).getColor());
			}
		
		};
	}

	private JButton button;

	private JColorChooser colorChooser = new JColorChooser();

	private JDialog dialog;
}
