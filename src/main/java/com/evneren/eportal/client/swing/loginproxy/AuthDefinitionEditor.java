/*
 * Implements LPSAuthenticationEditor around a single GridBagLayout panel created in the
 * constructor. setAuthentication fills that panel with one label/field row per property in the
 * authentication's definition and keeps the row objects in a vector. commitChanges asks each row
 * to write its field back. The calls must come in order: calling commitChanges before any
 * setAuthentication finds the vector still null and throws NullPointerException.
 */
package com.evneren.eportal.client.swing.loginproxy;

import com.evneren.eportal.loginproxy.AuthProperty;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.LPSAuthenticationEditor;

import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class AuthDefinitionEditor implements LPSAuthenticationEditor
{
    private Vector m_displayConstraintData;
    private LPSAuthentication m_auth;
    private JPanel m_editor;


    /**
     *
     * @return boolean
     *
     * Description:  called when the user commits to any changes they've made during edit.
     */
    public boolean commitChanges()
    {
        // The loop does not stop early, so every row commits even after one reports failure. The
        // result is false if any row returned false.
        boolean ret = true;

        for(Iterator i = m_displayConstraintData.iterator(); i.hasNext();)
        {
            if(! ((AuthDefinitionEditor$PropertyConstraintsData)i.next()).commitChange())
                ret = false;
        }

        return ret;
    }

    /**
     *
     * @return String
     *
     * Description: called to determine whether or not the user can commit to storing changes
     */
    public String validateEditing()
    {
        return null;
    }

    /**
     *
     * @param auth LPSAuthentication
     *
     *
     * Description:  provides the authentication to edit.
     */
    public void setAuthentication(LPSAuthentication auth)
    {
        // Both branches yield auth, so this is a plain assignment.
        m_auth = auth == null ? null : auth;
        populateProperties();
    }


    /**
     *
     * @return JComponent
     *
     * Description: the editor component.
     */
    public JComponent getEditor()
    {
        return m_editor;
    }

    private void populateProperties()
    {
        // A fresh vector on each call means commitChanges only reaches rows built for the most
        // recent authentication.
        m_displayConstraintData = new Vector();
        int j = 0;

        // With a null authentication the vector stays empty, and commitChanges then does nothing
        // and returns true.
        if(m_auth != null)
        {
            // Rows are numbered from 0 in the order the definition returns its properties.
            for(Iterator i = m_auth.getAuthDefinition().getAuthProperties().iterator(); i.hasNext();)
            {
                AuthProperty prop = (AuthProperty)i.next();
                AuthDefinitionEditor$PropertyConstraintsData data =
                    new AuthDefinitionEditor$PropertyConstraintsData(this, m_auth, prop, j++);
                m_displayConstraintData.add(data);
                m_editor.add(data.getLabel(),data.getLabelGridBagConstraints());
                m_editor.add(data.getTextField(),data.getTextFieldGridBagConstraints());
            }
        }
    }

    private void createEditorPanel()
    {
        // getEditor returns this same panel instance every time it is called.
        m_editor = new JPanel(new GridBagLayout());
    }

    public AuthDefinitionEditor()
    {
        createEditorPanel();
    }
}
