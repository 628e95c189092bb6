/*
 * Composes one editor panel from up to two sub-editors taken from an authentication. The editor
 * supplied by its auth definition goes at the top, and the one supplied by its resource goes at
 * the bottom. Setting an authentication rebuilds the panel, then hands the authentication to each
 * sub-editor present. Validation and commit are forwarded to those same sub-editors, so they
 * always act on whatever the last authentication set produced.
 */
package com.evneren.eportal.client.swing.loginproxy;

import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.LPSAuthenticationEditor;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

//----------------------------------------------------------------------------------------
/**
 *  Default editor for LPSAuthentications.  Delegates editing
 *  responsibility to the authentication definition and authentication
 *  resource.
 */
public class DefaultLPSAuthenticationEditor implements LPSAuthenticationEditor
{
    //----------------------------------------------------
    private LPSAuthenticationEditor m_resourceEditor;
    private LPSAuthenticationEditor m_authDefnEditor;
    private JComponent editor;

    //----------------------------------------------------
    protected void updateUI
        (
            LPSAuthentication auth
        )
    {

        // Clearing the panel and both references first means nothing from a previous
        // authentication survives. This holds even when the method returns early because the
        // authentication, its definition or its resource is null.
        editor.removeAll();
        m_authDefnEditor = null;
        m_resourceEditor = null;

	if (auth == null){
	  return;
	}

        if (auth.getAuthDefinition()!=null)
        {
            m_authDefnEditor = auth.getAuthDefinition().getEditor();
            if( m_authDefnEditor != null )
            {
                editor.add( m_authDefnEditor.getEditor(), BorderLayout.NORTH);
            }
        }

        // The resource part is optional. Without a resource or its editor, the panel holds only
        // the definition editor, if there is one.
        if (auth.getResource()==null) return;

        m_resourceEditor = auth.getResource().getEditor();
        if( m_resourceEditor == null ) return;

        editor.add( m_resourceEditor.getEditor(), BorderLayout.SOUTH );

    }

    //----------------------------------------------------
    protected void createUI()
    {
        editor = new JPanel( new BorderLayout(0,5) );
    }

    //----------------------------------------------------
    public boolean commitChanges()
    {
        boolean returnValue = false;
        boolean value1 = false;
        boolean value2 = false;

        if( m_authDefnEditor != null )
        {
            value1 = m_authDefnEditor.commitChanges();
        }

        if( m_resourceEditor != null )
        {
            value2 = m_resourceEditor.commitChanges();
        }

        // Both results are gathered before they are combined, so each sub-editor commits even when
        // the other already reports a change. The result is true if either one changed anything.
        returnValue = value2 || value1;

        return returnValue;
    }

    //----------------------------------------------------
    public String validateEditing()
    {
        String returnValue = null;

        if( m_authDefnEditor != null )
        {
            returnValue = m_authDefnEditor.validateEditing();
        }

        // The definition editor is checked first, and its message wins. The resource editor is
        // consulted only when the definition reports no problem, and a null result means both
        // passed.
        if( (returnValue == null) && (m_resourceEditor != null) )
        {
            returnValue = m_resourceEditor.validateEditing();
        }

        return returnValue;
    }

    //----------------------------------------------------
    public void setAuthentication( LPSAuthentication auth )
    {
        // The UI must be rebuilt before the sub-editors are told about the authentication, because
        // updateUI is what fetches them.
        updateUI( auth );

        if( m_authDefnEditor != null )
        {
            m_authDefnEditor.setAuthentication( auth );
        }

        if( m_resourceEditor == null ) return;
        m_resourceEditor.setAuthentication( auth );

    }

    //----------------------------------------------------
    public JComponent getEditor()
    {
        return editor;
    }

    //----------------------------------------------------
    public DefaultLPSAuthenticationEditor()
    {
        // Builds the empty panel up front, so getEditor has a panel to return and updateUI has one
        // to clear before any authentication is set.
        createUI();
    }

}
