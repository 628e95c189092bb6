/*
 * Shows the current step's number and description in a titled panel, refreshing both whenever the
 * model fires a change. The constructor reads the model's current step to seed a label and a text
 * area, then registers for changes. stateChanged re-reads the current step through the no-argument
 * setters, while the overloads that take arguments write the given values without consulting the
 * model.
 */
package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.InstallerModel;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StepDescriptionPanel extends JPanel implements ChangeListener
{

	public void stateChanged(ChangeEvent event)
	{
		//setup the JText Fields
		setStepNumber();
		setDescriptionText();
	}

	public void setStepNumber()
	{
		// A step numbered 3 shows "Step 3".
		stepNumber.setText("Step " + theModel.getCurrentStep().getStepNumber());
	}

	public void setDescriptionText()
	{
		descriptionText.setText(theModel.getCurrentStep().getDescription());
	}

	public void setStepNumber(int newStepNumber)
	{
		stepNumber.setText("Step " + newStepNumber);
	}

	public void setDescriptionText(String newDescription)
	{
		descriptionText.setText(newDescription);
	}

	public StepDescriptionPanel(InstallerModel theModel)
	{
		super();
		this.theModel = theModel;
		this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		this.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Step Information:",TitledBorder.LEFT,TitledBorder.TOP));
		//set up the data fields
		stepNumber = new JLabel("Step " + this.theModel.getCurrentStep().getStepNumber());
		// With word wrapping and editing turned off, the area shows the description as multi-line,
		// read-only text.
		descriptionText = new JTextArea(this.theModel.getCurrentStep().getDescription());
		descriptionText.setLineWrap(true);
		descriptionText.setWrapStyleWord(true);
		descriptionText.setEditable(false);
		//Populate the JPanel
		this.add(stepNumber);
		this.add(descriptionText);
		//Add the change listeners.
		this.theModel.addChangeListeners(this);
	}
	
	private InstallerModel theModel;
	private JLabel stepNumber;
	private JTextArea descriptionText;
	
}
