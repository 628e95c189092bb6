/*
 * A Swing action that sends a triggered event to its IActionComponent. The shorter constructors
 * pass an empty name and a null icon to the full constructor.
 */
package com.evneren.eportal.client.admin.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class GeneralAction extends AbstractAction {
	IActionComponent m_component;

	public GeneralAction(IActionComponent actionObject) {
		this(actionObject, "");
	}

	public GeneralAction(IActionComponent actionObject, String name) {
		this(actionObject, name, null);
	}

	public GeneralAction(IActionComponent actionObject, String name, Icon icon) {
		super(name, icon);
		m_component = actionObject;
	}

	public IActionComponent getComponent() {
		return m_component;
	}

	/**
	 * Always calls add(), whatever name or icon the action was built with.
	 */
	public void actionPerformed(ActionEvent e) {
		m_component.add();
	}
}
