package com.evneren.eportal.client.admin.assignments;

import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * A list that passes the selected value to its action listener when
 * an item is clicked or the Enter key is released.
 */
public class ActionsForList extends JList
{
	ActionListener m_listener;
	private final int SINGLE_SELECTION = ListSelectionModel.SINGLE_SELECTION;

	public void addActionListener(ActionListener p_listener) {
		// Holds a single listener; a second call replaces the first.
		m_listener = p_listener;
	}

	public ActionsForList(Object[] p_listData) {
		super (p_listData);
		setSelectionMode (SINGLE_SELECTION);
		// The first item starts selected, so Enter fires with it before any click.
		setSelectedIndex (0);
		setVisibleRowCount (5);
		addMouseListener (new ActionsForListClickHandler (this));
        addKeyListener (new ActionsForListKeyHandler (this));
	}
}
