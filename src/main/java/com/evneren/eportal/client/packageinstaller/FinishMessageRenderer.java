/*
 * Renders a finish-message action as a titled, etched panel holding one checkbox. The checkbox
 * starts from the model's load-package flag, and toggling it is reported to the parent panel's
 * button master.
 */
package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.FinishMessageAction;
import com.evneren.eportal.packageinstaller.IAction;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class FinishMessageRenderer extends ActionRenderer
{

	public void renderObject(Container parent, IAction action)
	{

		// The action must be a FinishMessageAction and the parent a StepActionPanel (cast below);
		// any other type throws ClassCastException.
		FinishMessageAction finishAction = (FinishMessageAction)action;
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		Border paddedStaticFinishBorder =
					new TitledBorder(new EtchedBorder(EtchedBorder.RAISED),
					                 finishAction.getTitle(),
					                 TitledBorder.LEFT,
					                 TitledBorder.TOP);
		panel.setBorder(paddedStaticFinishBorder);
		JCheckBox loadPackage = 
		  new JCheckBox("Install package into running enPortal System.",((StepActionPanel)parent).getTheModel().getLoadPackage());
		loadPackage.addActionListener(((StepActionPanel)parent).getButtonMaster());
		panel.add(loadPackage);
		parent.add(panel);
	}

}
