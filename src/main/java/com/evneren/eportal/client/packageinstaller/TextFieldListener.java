/*
 * Keeps a VariableReplacementData value in step with a Swing text field. Key releases and action
 * events, which a JTextField fires on Enter, both read the field's current text. Both pass it
 * through one private update method, so after either event the variable holds the field's whole
 * text rather than single keystrokes.
 */
package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.VariableReplacementData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

//----------------------------------------------------------------------------------------
/**
 *  This class is a listener for text components associated with variables.
 */
class TextFieldListener implements ActionListener, KeyListener
{
    //----------------------------------------------------
    private VariableReplacementData m_variableRef;
    private JTextField              m_textField;
    final VariableConstraintsData   constraintsData;

    //----------------------------------------------------
    /**
     * Listener methods that intercept keypresses.
     */
    public void keyTyped( KeyEvent e )
    {
    }

    public void keyPressed( KeyEvent e )
    {

    }

    public void keyReleased( KeyEvent e )
    {
        // Reads the text from the event's source, not from m_textField. The cast therefore throws
        // ClassCastException if this listener is added to any component other than a JTextField.
        JTextField sourceTextField = (JTextField)e.getComponent();

        String data = sourceTextField.getText();

        updateVariableValue( data );
    }

    //----------------------------------------------------
    /**
     * Updates the variable when the text field fires an action.
     */
    public void actionPerformed( ActionEvent e )
    {
        // Repeats the key-release update on Enter, taking the text from the field given to the
        // constructor.
        updateVariableValue( m_textField.getText() );
    }

    //----------------------------------------------------
    public TextFieldListener
        (
            VariableConstraintsData a_constraintsData,
            VariableReplacementData a_variableRef,
            JTextField              a_textField
        )
    {
        constraintsData = a_constraintsData;
        m_variableRef   = a_variableRef;
        m_textField     = a_textField;
    }

    //----------------------------------------------------
    private void updateVariableValue( String data )
    {
        m_variableRef.setValue( data );
    }


}
