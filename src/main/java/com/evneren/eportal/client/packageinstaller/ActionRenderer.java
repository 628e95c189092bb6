package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.IAction;
import com.evneren.eportal.packageinstaller.PIWriter;

import java.awt.Container;

/**
 * Default renderer; it only writes a debug message.
 */
public class ActionRenderer implements iActionRenderer{


	/**
	 * Used for actions with no registered renderer; adds nothing to the container.
	 */
	public void renderObject( Container container, IAction action) {
		PIWriter.debug( "ActionRenderer renderObject" );
	}
}
