/*
 * A Swing panel that edits a workflow link's statement in an HTML editor: setForLink loads the
 * text and getStatement reads the edited body back.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.text.html.HTMLEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LinkEditPanel extends JPanel
{
	private HTMLEditor statement = new HTMLEditor();
	
	public void setForLink( Link link )
	{
		// The given link must already hold a workflow link, because its statement is read from it
		// directly.
		statement.setBody( link.getLink().getStatement() );
	}
	
	public String getStatement()
	{
		return statement.getBody();
	}
	
	private void buildLayout()
	{
		setLayout( new BorderLayout() );
		JPanel panel = new JPanel();
		panel.setPreferredSize( new Dimension( 450, 300 ) );
		panel.setLayout( new BorderLayout() );
		panel.setBorder( BorderFactory.createTitledBorder( "Statement" ) );

		panel.add( statement.getToolbar(), BorderLayout.NORTH );
		panel.add( new JScrollPane( statement.getEditor() ), 
			BorderLayout.CENTER );
		// Placing it at NORTH keeps the panel at its preferred 450x300 height instead of
		// stretching it to fill this panel.
		add( panel, BorderLayout.NORTH );
	}
	
	public LinkEditPanel()
	{
		super();
		buildLayout();
	}
	
}
