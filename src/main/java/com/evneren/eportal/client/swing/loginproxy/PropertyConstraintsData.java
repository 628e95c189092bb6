/*
 * Builds the label, input field and GridBagLayout constraints for one AuthProperty of an
 * authentication, and writes the edited text back when asked. The constructor reads the property's
 * value for the given authentication and picks a masking password field for encrypted properties.
 * It describes the scope and the hidden or encrypted status in the field's tooltip. Callers place
 * the components using the two constraint getters, then later call commitChange to store the
 * field's text into the property.
 */
package com.evneren.eportal.client.swing.loginproxy;

import com.evneren.eportal.loginproxy.AuthProperty;
import com.evneren.eportal.loginproxy.LPSAuthentication;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

//----------------------------------------------------------------------------------------
/**
 *  This class is responsible for managing the display constraints
 *  data for each property.
 */
class PropertyConstraintsData
{
    //----------------------------------------------------
    private GridBagConstraints m_textFieldGridBagConstraints;
    private GridBagConstraints m_labelGridBagConstraints;

    private AuthProperty m_data;
    private LPSAuthentication m_propAuth;

    private JTextField m_textField;
    private JLabel m_label;

    //----------------------------------------------------
    private final int TEXTFIELD_COLUMN;
    private final int LABEL_COLUMN;

    //----------------------------------------------------
    final AuthDefinitionEditor editor;

    //----------------------------------------------------
    public boolean commitChange()
    {
        // Always stores the current text, whether or not it changed, and always reports true. The
        // third argument 2 matches the one the constructor passes to getValue.
        String value = m_textField.getText();

        m_data.setValue( value, m_propAuth, 2 );

        return true;
    }

    //----------------------------------------------------
    public GridBagConstraints getTextFieldGridBagConstraints()
    {
        return m_textFieldGridBagConstraints;
    }

    //----------------------------------------------------
    public GridBagConstraints getLabelGridBagConstraints()
    {
        return m_labelGridBagConstraints;
    }

    //----------------------------------------------------
    public JTextField getTextField()
    {
        return m_textField;
    }

    //----------------------------------------------------
    public JLabel getLabel()
    {
        return m_label;
    }

    //----------------------------------------------------
    public PropertyConstraintsData
        (
            AuthDefinitionEditor a_editor,
            LPSAuthentication a_propAuth,
            AuthProperty      a_data,
            int               a_row,
            int               a_label,
            int               a_textField
        )
    {
        editor           = a_editor;

        LABEL_COLUMN     = 0;
        TEXTFIELD_COLUMN = 1;

        m_propAuth       = a_propAuth;
        m_data           = a_data;

        String tooltip = "";
        // getScope() is used as an index into SCOPE_STRINGS, so a scope outside that array's
        // bounds throws here. The empty string assigned just before is overwritten at once.
        tooltip = AuthProperty.SCOPE_STRINGS[a_data.getScope()];
        // Hidden takes precedence in the tooltip. A property that is both hidden and encrypted
        // gets only " & hidden" appended, so its tooltip reads "<scope> & hidden".
        if( a_data.isHidden() )
        {
            tooltip += " & hidden";
        }
        else
        if( a_data.isEncrypted() )
        {
            tooltip += " & encrypted";
        }

        m_label     = new JLabel( a_data.getKey() );

        // This choice checks encryption alone, so a property that is both hidden and encrypted
        // still gets a masking JPasswordField. That class extends JTextField, so it fits in
        // m_textField, and commitChange reads it through getText like any other field.
        if( a_data.isEncrypted() )
        {
            m_textField = new JPasswordField( a_data.getValue( a_propAuth, 2 ) );
        }
        else
        {
            m_textField = new JTextField( a_data.getValue( a_propAuth, 2 ) );
        }

        // Only the text field gets the tooltip; the label shows just the property key.
        m_textField.setToolTipText( tooltip );

        m_labelGridBagConstraints     = new GridBagConstraints();
        m_textFieldGridBagConstraints = new GridBagConstraints();

        m_labelGridBagConstraints.gridx       = LABEL_COLUMN;

        // The label and the field share the given row. Their horizontal weights of 20 and 300
        // split spare width 20:300, so 32 spare pixels give the labels 2 and the fields 30.
        m_labelGridBagConstraints.gridy       = a_row;
        m_labelGridBagConstraints.gridheight  = 1;
        m_labelGridBagConstraints.gridwidth   = 1;
        m_labelGridBagConstraints.weightx     = 20.0;
        m_labelGridBagConstraints.weighty     = 1.0;
        m_labelGridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
        m_labelGridBagConstraints.fill        = GridBagConstraints.NONE;

        m_textFieldGridBagConstraints.gridx       = TEXTFIELD_COLUMN;

        m_textFieldGridBagConstraints.gridy       = a_row;
        m_textFieldGridBagConstraints.gridheight  = 1;
        m_textFieldGridBagConstraints.gridwidth   = 1;
        m_textFieldGridBagConstraints.weightx     = 300.0;
        m_textFieldGridBagConstraints.weighty     = 1.0;
        m_textFieldGridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
        // The field stretches horizontally to fill its cell, while the label, with fill NONE,
        // keeps its preferred size.
        m_textFieldGridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
    }

    //----------------------------------------------------
    public PropertyConstraintsData
        (
            AuthDefinitionEditor a_editor,
            LPSAuthentication a_propAuth,
            AuthProperty      a_data,
            int               a_row
        )
    {
        // Delegates with 1 for both the label and the text field arguments.
        this
        (
            a_editor,
            a_propAuth,
            a_data,
            a_row,
            1,
            1
        );
    }


}
