/*
 * Shows a label and a combo box for picking one variable, with the selection driven by a Receive.
 * The constructor builds the components, setVariables supplies the list model and color source,
 * setReceive preselects, and getSelectedItem reads the choice back.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.ColorManager;
import com.evneren.eportal.client.workflow.editor.function.Receive;
import com.evneren.eportal.client.workflow.editor.function.variable.VariableComboEditor;
import com.evneren.swing.DelegateComboBoxModel;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListModel;

public class ReceiveEditPanel extends JPanel {

	protected JComboBox comboBox;
	
	private VariableListRenderer variableRenderer;


	/**
	 * initComponents calls this after creating comboBox, so the label is tied to the live combo
	 * box.
	 */
	protected JComponent getLabel() {
		JLabel label = new JLabel("Select a Variable: ");
		label.setLabelFor(comboBox);
		return label;
	}

	/**
	 * The renderer is created first because the combo box is given it straight away.
	 */
	private void initComponents() {
		// Establish the renderer.
		variableRenderer = new VariableListRenderer(this);

		// Setup the combo box
		comboBox = new JComboBox(new DelegateComboBoxModel());
		comboBox.setRenderer(variableRenderer);
		comboBox.setEditor(new VariableComboEditor());

		add(getLabel());
		add(comboBox);
	}
	
	public Object getSelectedItem() {
		return comboBox.getSelectedItem();
	}
	
	/**
	 * A null Receive clears the selection instead of keeping the previous one.
	 */
	public void setReceive(Receive receive) {
		if (receive == null) {
			comboBox.setSelectedItem(null);
		} else {
			comboBox.setSelectedItem(receive.getVariable());
		}
	}
	
	/**
	 * The casts depend on the model and editor installed in initComponents. The same list model
	 * feeds both the drop-down and the editor.
	 */
	public void setVariables(ListModel model, ColorManager colorManager) {
		variableRenderer.setColorManager(colorManager);
		((DelegateComboBoxModel) comboBox.getModel()).setModel(model);
		((VariableComboEditor) comboBox.getEditor()).setModel(model);
	}

	public ReceiveEditPanel() {
		super();
		this.initComponents();
	}
}
