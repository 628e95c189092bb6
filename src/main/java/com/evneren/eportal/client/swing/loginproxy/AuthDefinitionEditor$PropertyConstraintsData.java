/*
 * Builds one editable row for a single AuthProperty of an LPSAuthentication. The label shows the
 * property key, and the text field holds the property's current value. The field is a
 * JPasswordField, which masks its text, when the property is encrypted. GridBagConstraints place
 * the label and field in columns 0 and 1 of the given row. Unlike the package-installer rows,
 * edits are not written back as the user types: AuthDefinitionEditor calls commitChange, which
 * copies the field text into the property. Both the read and the write pass the same
 * authentication and the argument 2.
 */
package com.evneren.eportal.client.swing.loginproxy;

import com.evneren.eportal.loginproxy.AuthProperty;
import com.evneren.eportal.loginproxy.LPSAuthentication;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class AuthDefinitionEditor$PropertyConstraintsData
{

    private GridBagConstraints m_textFieldGridBagConstraints;
    private GridBagConstraints m_labelGridBagConstraints;
    private JTextField m_textField;
    private JLabel m_label;
    private final int LABEL_COLUMN;
    private final int TEXTFIELD_COLUMN;
    private AuthProperty m_data;
    private LPSAuthentication m_propAuth;
    private final AuthDefinitionEditor m_owner;

    public boolean commitChange()
    {
        // The result is always true; AuthDefinitionEditor.commitChanges combines the results of
        // all rows.
        m_data.setValue(m_textField.getText(), m_propAuth, 2);
        return true;
    }

    public GridBagConstraints getTextFieldGridBagConstraints()
    {
        return m_textFieldGridBagConstraints;
    }

    public GridBagConstraints getLabelGridBagConstraints()
    {
        return m_labelGridBagConstraints;
    }

    public JTextField getTextField()
    {
        return m_textField;
    }

    public JLabel getLabel()
    {
        return m_label;
    }

    public AuthDefinitionEditor$PropertyConstraintsData(AuthDefinitionEditor owner, LPSAuthentication auth,
            AuthProperty used, int row, int labelColumn, int textFieldColumn)
    {
        m_owner = owner;
        LABEL_COLUMN = 0;
        TEXTFIELD_COLUMN = 1;
        String tooltip = "";
        m_propAuth = auth;
        m_data = used;
        // The tooltip starts as the scope name, looked up by the scope index. A scope outside the
        // bounds of SCOPE_STRINGS throws ArrayIndexOutOfBoundsException here.
        tooltip = AuthProperty.SCOPE_STRINGS[used.getScope()];
        // Hidden takes precedence over encrypted. A property that is both gets only " & hidden"
        // appended, for example "S & hidden" for a scope string S, although its field is still
        // masked below.
        if(used.isHidden())
            tooltip = (new StringBuffer(String.valueOf(tooltip))).append(" & hidden").toString();
        else
        if(used.isEncrypted())
            tooltip = (new StringBuffer(String.valueOf(tooltip))).append(" & encrypted").toString();
        m_label = new JLabel(used.getKey());
        // JPasswordField is a subclass of JTextField, so it fits the same field and getText still
        // returns its content for commitChange.
        if(used.isEncrypted())
            m_textField = new JPasswordField(used.getValue(auth, 2));
        else
            m_textField = new JTextField(used.getValue(auth, 2));
        // Only the field gets the scope tooltip; the label has none.
        m_textField.setToolTipText(tooltip);
        m_labelGridBagConstraints = new GridBagConstraints();
        m_textFieldGridBagConstraints = new GridBagConstraints();
        m_labelGridBagConstraints.gridx = 0;
        m_labelGridBagConstraints.gridy = row;
        m_labelGridBagConstraints.gridheight = 1;
        m_labelGridBagConstraints.gridwidth = 1;
        // The label and field columns split extra width 20:300, the same weights the
        // package-installer rows use.
        m_labelGridBagConstraints.weightx = 20D;
        m_labelGridBagConstraints.weighty = 1.0D;
        m_labelGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        m_labelGridBagConstraints.fill = GridBagConstraints.NONE;
        m_textFieldGridBagConstraints.gridx = 1;
        m_textFieldGridBagConstraints.gridy = row;
        m_textFieldGridBagConstraints.gridheight = 1;
        m_textFieldGridBagConstraints.gridwidth = 1;
        m_textFieldGridBagConstraints.weightx = 300D;
        m_textFieldGridBagConstraints.weighty = 1.0D;
        m_textFieldGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        m_textFieldGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    }

    public AuthDefinitionEditor$PropertyConstraintsData(AuthDefinitionEditor owner, LPSAuthentication auth,
            AuthProperty used, int row)
    {
        // This convenience constructor supplies 1 for both column arguments.
        this(owner, auth, used, row, 1, 1);
    }
}
