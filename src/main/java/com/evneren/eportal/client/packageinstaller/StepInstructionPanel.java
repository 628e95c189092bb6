package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.InstallerModel;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * StepInstructionPanel.java
 * Displays the text necessary to inform a user about what to do
 * on the current step of the process.
 * <br><br>
 * 
 */
public class StepInstructionPanel extends JPanel implements ChangeListener 
{

	private InstallerModel theModel;
	private JTextArea instructions;

	/** Listens for Changes to the InstallerModel and updates itself.*/
	public void stateChanged(ChangeEvent e) { setInstructions(); }

	public void setInstructions(String instructionText) 
	{
		// Text set here is overwritten by the next model change.
		instructions.setText(instructionText);
	}
	
	public void setInstructions()
	{
		instructions.setText(this.theModel.getCurrentStep().getInstructions());
	}
	
	public StepInstructionPanel(InstallerModel model)
	{
		this.theModel = model;
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Instructions:", TitledBorder.LEFT, TitledBorder.CENTER));
		// The model must already have a current step when this panel is built.
		instructions = new JTextArea(this.theModel.getCurrentStep().getInstructions());
		instructions.setLineWrap(true);
		instructions.setWrapStyleWord(true);
		instructions.setEditable(false);
		this.add(instructions);
		// Registered after the text area exists, so stateChanged never finds it null.
		model.addChangeListeners(this);
	}

}
