/*
 * Back button that shows "<<" except on step 0, where its label is blank.
 */
package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.InstallerModel;

import javax.swing.event.ChangeEvent;

public class PreviousJButton extends SelfPopulatingButton
{

	public void stateChanged(ChangeEvent event)
	{
		if(theModel.getCurrentStepNumber() == 0)
		{
			setText("");
		}
		else
		{
			setText("<<");
		}
	}

	public PreviousJButton(InstallerModel theModel)
	{
		// The label stays empty until the first model change.
		super(theModel);
	}

}
