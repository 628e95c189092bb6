/*
 * Back button that disables itself on step 0 and re-enables on any later step.
 */
package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.InstallerModel;

import javax.swing.event.ChangeEvent;

public class PreviousSPButton extends SelfPopulatingJButton
{

	public void stateChanged(ChangeEvent event)
	{
		if(theModel.getCurrentStepNumber() == 0)
		{
			setEnabled(false);
		}
		else
		{
			setEnabled(true);
			// Disabling on step 0 keeps the existing label.
			setText(PREVIOUS_TEXT);
		}
	}

	public PreviousSPButton(InstallerModel theModel)
	{
		super(theModel);
		setText(PREVIOUS_TEXT);
	}

}
