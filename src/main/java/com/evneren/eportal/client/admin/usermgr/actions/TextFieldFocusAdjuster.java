/*
 * Focus listener that, once armed with setInitialFocus, acts on the next focus gain of its text
 * field: if the field already holds text, focus moves on to the following component, and an empty
 * field keeps it.
 */
package com.evneren.eportal.client.admin.usermgr.actions;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.FocusManager;
import javax.swing.JTextField;

class TextFieldFocusAdjuster extends FocusAdapter {
    private JTextField textField;

    private boolean initialFocus;

    private final UserOptionPanel panel;

    public void setInitialFocus() {
        this.initialFocus = true;
    }

    /**
     * The flag is cleared before the text check, so only the first focus gain after arming can
     * move focus, whether or not it does.
     */
    public void focusGained(FocusEvent e) {
        if (!this.initialFocus)
            return;
        this.initialFocus = false;
        if (this.textField.getText().equals(""))
            return;
        FocusManager.getCurrentManager().focusNextComponent(this.textField);
    }

    public TextFieldFocusAdjuster(UserOptionPanel panel, JTextField textField) {
        this.panel = panel;
        this.textField = textField;
    }
}
