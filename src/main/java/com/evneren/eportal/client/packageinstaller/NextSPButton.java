/*
 * Forward button that relabels itself whenever the model changes.
 */
package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.InstallerModel;

import javax.swing.event.ChangeEvent;

public class NextSPButton extends SelfPopulatingJButton
{

	public void stateChanged(ChangeEvent event)
	{
		// With five steps, indexes 0 to 3 show Next and index 4, the last, shows Finish.
		if(theModel.getCurrentStepNumber() < (theModel.getTotalStepNumber()-1))
		{
			setText(NEXT_TEXT);
		}
		else
		{
			setText(FINAL_TEXT);
		}
	}

	public NextSPButton(InstallerModel theModel)
	{
		super(theModel);
		setText(NEXT_TEXT);
	}

}
