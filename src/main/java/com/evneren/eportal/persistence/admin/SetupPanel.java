/*
 * Shows the edit panel for the currently selected database configuration above a row of Ok and
 * Cancel buttons, and turns button clicks into test, save and close steps on the owning window.
 * Test and Ok first copy the edit panel's values into the selected slot of the setup's config
 * list; saving repeats that copy and then asks the setup object to update its config. The owner
 * window is disposed only after a save, or when the user chooses not to save; cancelling a dialog
 * leaves the window open.
 */
package com.evneren.eportal.persistence.admin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class SetupPanel extends JPanel implements ActionListener {
    private JPanel m_buttonPanel;
    private JButton m_cancelButton;
    private JButton m_okButton;
    private JButton m_testAllButton;

    private boolean m_bMultiple;

    private DBSetup m_dbSetup = null;
    private EditPanel m_editPanel = null;
    private Window m_owner = null;
    private UrlPanel m_urlPanel = null; 

    
    // SetupFrame calls this to trigger the ok button.
    protected void clickOkButton() {
        m_okButton.doClick(); //Another way to call actionPerformed(ok_button).
    }


    /**
     * The window adapter calls this, so closing the window goes through the same confirm dialog as
     * the Cancel button.
     */
    protected void clickCancelButton() {
        m_cancelButton.doClick(); //Another way to call actionPerformed(cancel_button).
    }

    /**
     * Writes the edit panel's current values into the list entry at the selected index, then calls
     * updateConfig; the entry is written first so updateConfig runs after the edits are in the
     * list.
     */
    protected void save(){
        //  This function gets called from either ok or cancel.
        m_dbSetup.m_dbConfig.set(m_dbSetup.getSelectedIndex(), 
                                 m_editPanel.getUpdatedDBConfigInfo());              
        m_dbSetup.updateConfig();        

    }

  //  Handles the 'testall', ok and cancel buttons.
    public void actionPerformed(ActionEvent e) {
        // Test all copies the edited values into the config list before testing, then only reports
        // the boolean result; nothing is saved and the window stays open.
        if (e.getSource().equals(m_testAllButton)) {
           m_dbSetup.m_dbConfig.set(m_dbSetup.getSelectedIndex(), 
                                     m_editPanel.getUpdatedDBConfigInfo());
          
            if (m_dbSetup.testAllConnections())
                JOptionPane.showMessageDialog(null, 
                                              "Success!",
                                              "Portal database connect test",
                                              JOptionPane.INFORMATION_MESSAGE);
            else
                JOptionPane.showMessageDialog(null, 
                                              "Failure!",
                                              "Portal database connect test",
                                              JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (e.getSource().equals(m_okButton)){
            // Take current panel changes and updated to dbConfig structure
            // if test works... close frame
            m_dbSetup.m_dbConfig.set(m_dbSetup.getSelectedIndex(), 
                                     m_editPanel.getUpdatedDBConfigInfo());
            // On a passing test the changes are saved and the window closes without asking; on
            // failure the user picks between saving anyway and staying in the dialog to keep
            // editing.
            if (m_dbSetup.testAllConnections()){
                this.save(); //Saves changes in current DBConfigInfo object.
                m_owner.dispose();
            }else{
                if (JOptionPane.showConfirmDialog(m_owner, 
                                              "Database testing failed.  Do you want to save changes and exit?",
                                              "Test failed", 
                                              JOptionPane.YES_NO_OPTION,
                                              JOptionPane.QUESTION_MESSAGE) ==
                    JOptionPane.YES_OPTION) {
                    this.save(); //Saves changes in current DBConfigInfo object.
                    m_owner.dispose();
                }
            }
            return;
        }
        
        if (e.getSource().equals(m_cancelButton)) {
            // YES saves then closes, NO closes without saving, and CANCEL or dismissing the dialog
            // matches neither branch, so the window stays open.
            int ok_cancel = JOptionPane.showConfirmDialog(m_owner,"Write changes before exiting?","Confirm exit",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
            if (ok_cancel==JOptionPane.YES_OPTION){
                this.save(); //Saves changes in current DBConfigInfo object.
                m_owner.dispose();
            }else if (ok_cancel==JOptionPane.NO_OPTION)
                m_owner.dispose();
            return;
        }
        (new Exception("Unknown action performed")).printStackTrace();
    }

   
    /**
     * The edit panel fills the centre of the BorderLayout, with the button row along the bottom.
     */
    private void layoutComponents() {
        add(m_editPanel, BorderLayout.CENTER);
        add(m_buttonPanel, BorderLayout.SOUTH);
        
        
        m_buttonPanel.add(m_okButton);
        m_buttonPanel.add(m_cancelButton);
    }


    private void configureLayout() {
        setLayout(new BorderLayout());
        m_buttonPanel.setLayout(new FlowLayout());
    }


    private void registerListeners() {
        m_testAllButton.addActionListener(this);
        m_okButton.addActionListener(this);
        m_cancelButton.addActionListener(this);
    }


    /**
     * The edit panel is built for the entry at the selected index; the cast is needed because get
     * returns an untyped element.
     */
    private void createComponents() {
        m_editPanel = 
                new EditPanel(m_dbSetup, (DBConfigInfo)m_dbSetup.m_dbConfig.get(m_dbSetup.getSelectedIndex()),
                              null,
                              m_owner);
        m_testAllButton = new JButton("Test all");
        m_okButton = new JButton("Ok");
        m_cancelButton = new JButton("Cancel");
        m_buttonPanel = new JPanel();
    }


    /**
     * m_owner and m_dbSetup must be set before createComponents, which reads both; listeners and
     * layout come after because they need the built components.
     */
    protected SetupPanel(Window owner, DBSetup dbSetup, boolean bMultiple){
        super();
        m_owner=owner;
        m_dbSetup = dbSetup;
        m_bMultiple = bMultiple;
        createComponents();
        registerListeners();
        configureLayout();
        layoutComponents();
        
    }

}
