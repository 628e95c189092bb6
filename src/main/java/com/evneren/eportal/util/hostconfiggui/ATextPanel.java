package com.evneren.eportal.util.hostconfiggui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This is an abstract class for objects that display text in a JTextArea form.
 * This is simply a panel with a title and JTextArea in it when a constructor passing
 * the title String is used.
 *
 */

abstract class ATextPanel extends AConfigPanel {

	private JTextArea m_textArea = null;


	/* ****************************************************
	 *                     MUTATOR
	 * **************************************************** */
	
	protected void setText(String text) {
		// Replaces the whole contents. The text area is created in the constructor, so this is
		// valid once construction has finished.
		m_textArea.setText(text);
	}


	/* ****************************************************
	 *                   Constructors
	 * **************************************************** */
	
	protected ATextPanel(String title) {
		JScrollPane scrollPane = null;
		setLayout(new BorderLayout());
		m_textArea = new JTextArea();
		// Scroll bars appear only when the text is larger than the visible area.
		scrollPane = new JScrollPane(m_textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Read only, so the text can be selected and copied but not edited.
		m_textArea.setEditable(false);
		add(new JLabel(title), BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
	}
	
}
