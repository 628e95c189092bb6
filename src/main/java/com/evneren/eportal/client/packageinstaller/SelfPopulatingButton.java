/*
 * Abstract button base that stores the model and subscribes itself as a change listener, so
 * subclasses relabel themselves in stateChanged.
 */
package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.InstallerModel;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class SelfPopulatingButton extends JButton implements ChangeListener
{

	public abstract void stateChanged(ChangeEvent event);

	public void setText(String text)
	{
		super.setText(text);
	}

	public SelfPopulatingButton(InstallerModel theModel)
	{
		super();
		this.theModel = theModel;
		// A null model makes this call throw NullPointerException.
		this.theModel.addChangeListeners(this);
	}
	
	protected InstallerModel theModel;
}
