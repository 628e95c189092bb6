/*
 * Shows the host, port, index and reachability of the server currently selected in the shared
 * HostConfig, and lets the user apply edits to it or delete it. The constructor builds the form
 * and calls update(), which refills every control and enables or disables it according to the
 * selected server's type; update() is the call that brings the form in line with a new selection.
 * Apply checks the form, adds a server built from it through HostConfig.addServer and makes that
 * the selection, while Delete removes the selected server and clears the selection. A change
 * listener on the All radio button keeps the reachability text field editable only while Some is
 * selected.
 */
package com.evneren.eportal.util.hostconfiggui;

import com.evneren.eportal.util.text.WholeNumberDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// ServerConfigPanel: the set of UI tools of the host config tool
// which displays information about the server selected by the user
// and allows editing of some properties
class ServerConfigPanel extends AConfigPanel
    implements ChangeListener, ActionListener
{
    private JTextField m_indexTextField = null;
    /**
     * The port and index fields are given a WholeNumberDocument in the constructor; the host and
     * reachability fields are plain text.
     */
    private JTextField m_portTextField = null;
    private JTextField m_hostTextField = null;
    
    /**
     * Text that is only measured, never shown: every row label gets its preferred size, so the
     * four input controls start at the same x position.
     */
    private static final String SIZING_STRING = "Reachability!!!!!";
    
    private JButton m_deleteButton = null;
    private JButton m_updateButton = null;
    private JRadioButton m_reachNoneRadioButton = null;
    private JRadioButton m_reachSomeRadioButton = null;
    private JRadioButton m_reachAllRadioButton = null;
    private ButtonGroup m_buttonGroup = null;
    private JTextField m_reachTextField = null;
    
    /**
     * Shared model holding the server list and the current selection; update() reads it, and
     * actionPerformed() reads and changes it.
     */
    private HostConfig m_hostConfig = null;
    
    private JPanel m_reachPanel = null;
    private JPanel m_indexPanel = null;
    private JPanel m_portPanel = null;
    private JPanel m_hostPanel = null;
    private JPanel m_bottomPanel = null;
    private JPanel m_topPanel = null;
    /**
     * Content of the scroll pane: the form rows go in its north area and the button row in its
     * center.
     */
    private JPanel m_panel = null;
    
    /**
     * Holds the three reachability radio buttons followed by the reachability text field, laid out
     * left to right.
     */
    private JPanel m_radioPanel = null;

    // update(): updates contents & layout of panel based on
    // currently selected server
    protected void update()
    {
        // Each call rewrites every control's enabled state and text, so nothing left from the
        // previously selected server survives.
        Server selectedServer = m_hostConfig.getSelectedServer();
        if (selectedServer == null)
        {
            // selected server is null
            m_hostTextField.setEnabled(false);
            m_portTextField.setEnabled(false);
            m_indexTextField.setEnabled(false);
            m_reachTextField.setEnabled(false);
            m_reachAllRadioButton.setEnabled(false);
            m_reachSomeRadioButton.setEnabled(false);
            m_reachNoneRadioButton.setEnabled(false);
            // With no selection, None is shown as a neutral reachability choice and every field is
            // blanked.
            m_reachNoneRadioButton.setSelected(true);
            m_updateButton.setEnabled(false);
            m_deleteButton.setEnabled(false);
            m_hostTextField.setText("");
            m_portTextField.setText("");
            m_indexTextField.setText("");
            m_reachTextField.setText("");
            return;
        }
        else
        {
            // selected server is valid; database servers are not editable
            if (selectedServer.getServerType() == HostConfig.DB_SERVER_INDEX)
            {
                // Database entries are read-only: host, port, index, Apply and Delete are all
                // disabled.
                m_hostTextField.setEnabled(false);
                m_portTextField.setEnabled(false);
                m_indexTextField.setEnabled(false);
                m_updateButton.setEnabled(false);
                m_deleteButton.setEnabled(false);
            }
            else
            {
                m_hostTextField.setEnabled(true);
                m_portTextField.setEnabled(true);
                m_indexTextField.setEnabled(true);
                m_updateButton.setEnabled(true);
                m_deleteButton.setEnabled(true);
            }
            m_hostTextField.setText(selectedServer.getHost());
            m_portTextField.setText(selectedServer.getPort());
            // The index is shown only for editable servers; a database server, whose field was
            // disabled above, gets an empty index field.
            if (m_indexTextField.isEnabled())
            {
                m_indexTextField.setText(String.valueOf(selectedServer.getServerNum()));
            }
            else
            {
                m_indexTextField.setText("");
            }
            // The server type alone picks the reachability display: this type is always All,
            // database servers are always None, and every other type takes its choice from the
            // server's reach set.
            if (selectedServer.getServerType() == HostConfig.ENP_SERVER_INDEX)
            {
                // this server type can't have editable reachability info, all reachable
                m_reachAllRadioButton.setSelected(true);
                m_reachAllRadioButton.setEnabled(false);
                m_reachSomeRadioButton.setEnabled(false);
                m_reachNoneRadioButton.setEnabled(false);
                m_reachTextField.setText("");                
            }
            else if (selectedServer.getServerType() == HostConfig.DB_SERVER_INDEX)
            {
                // database server can't have editable reachability info, none reachable
                m_reachNoneRadioButton.setSelected(true);
                m_reachAllRadioButton.setEnabled(false);
                m_reachSomeRadioButton.setEnabled(false);
                m_reachNoneRadioButton.setEnabled(false);
                m_reachTextField.setText("");                
            }
            else
            {
                // reachability info is editable
                if (selectedServer.isReachSetNull())
                {
                    // if reachability set is null, means all reachable
                    m_reachAllRadioButton.setSelected(true);
                    // A null reach set is shown as All, with the text field locked because no list
                    // applies.
                    m_reachTextField.setEnabled(false);
                }
                else
                {
                    // select "some" servers
                    m_reachSomeRadioButton.setSelected(true);
                    m_reachTextField.setEnabled(true);
                }
                m_reachAllRadioButton.setEnabled(true);
                m_reachSomeRadioButton.setEnabled(true);
                // For editable types the user is offered only All or Some; None stays disabled.
                m_reachNoneRadioButton.setEnabled(false);                
                // The text field is filled from the reach set even when All is selected; its
                // format comes from HostConfig.makeReachSetString and is read back with
                // HostConfig.parseReachSet on Apply.
                m_reachTextField.setText(HostConfig.makeReachSetString(selectedServer.getReachSet()));
            }
        }        
    }

    /**
     * Registered only on the All button. All, Some and None share one ButtonGroup, so choosing
     * Some clears All and fires this; the text field is then enabled exactly when Some ends up
     * selected.
     */
    public void stateChanged(ChangeEvent e)
    {
        // change source is reach box
        m_reachTextField.setEnabled(m_reachSomeRadioButton.isSelected());        
    }
    
    /**
     * Handles both buttons. Apply rejects bad reachability or index input with an error dialog and
     * leaves the model unchanged; otherwise it adds a server built from the form in place of the
     * selected one. Delete removes the selected server.
     */
    public void actionPerformed(ActionEvent e)
    {
        int serverType, serverNum;
        Server selectedServer = null;
        String hostText = null;
        String portText = null;
        Set reachSet = null;
        Server newServer;
        int intFromString;
        // Read once before branching; on Apply this is the old server whose type, number and port
        // are compared with the form.
        selectedServer = m_hostConfig.getSelectedServer();
        
        // source is apply button        
        if (e.getSource() == m_updateButton)
        {
            if (selectedServer == null)
            {
                return;
            }
            serverNum = selectedServer.getServerNum();            
            hostText = m_hostTextField.getText();            
            portText = m_portTextField.getText();
            // Only Some produces a reach set; with any other choice reachSet stays null, which
            // update() shows as All.
            if (m_reachSomeRadioButton.isSelected())
            {
                // make reachability set
                try
                {
                    reachSet = HostConfig.parseReachSet(m_reachTextField.getText());
                }
                catch (Exception x)
                {
                    JOptionPane.showMessageDialog(this, "Error parsing reachability text field (" 
                                                  + x.getMessage() + ").  ", "Error received: " 
                                                  + x.getClass(), JOptionPane.ERROR_MESSAGE);
                    return;                    
                }
            }
            // The type cannot be edited here, so the new server keeps the old one's type.
            serverType = selectedServer.getServerType();         
            try
            {
                // Integer.parseInt throws NumberFormatException on an empty field or a value
                // outside the int range, and both end in the catch below.
                intFromString = Integer.parseInt(m_indexTextField.getText());
                // Zero passes this check; only negative values are rejected.
                if (intFromString < 0)
                {
                    throw new Exception("Please choose a positive integer");
                }                
            }
            catch (Exception x)
            {
                JOptionPane.showMessageDialog(this, "Error parsing index (" + x.getMessage() 
                                              + ").  ", "Error received: " + x.getClass(), 
                                              JOptionPane.ERROR_MESSAGE);
                return;                
            }
            // Example: changing web server #2 to index 5 first checks that slot 5 of that type is
            // empty, then deletes #2 before adding #5; if slot 5 is taken, the dialog appears and
            // nothing is changed.
            if (serverNum != intFromString) 
            {
                // they're changing server num
                if (m_hostConfig.getServer(serverType, intFromString) != null)
                {
                    JOptionPane.showMessageDialog(this, "Error: " + HostConfig.SERVER_TYPES[serverType] 
                                                  + " server #" + intFromString + " already exists.",
                                                  "Server update error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                else // index doesn't already exist, delete old server
                {
                    m_hostConfig.deleteServer(serverType, serverNum);
                }
            }
            // When the index is unchanged, nothing is deleted first; the server is added under the
            // same type and number.
            newServer = m_hostConfig.addServer(hostText, portText, serverType, intFromString, reachSet);
            // port of a web server changed
            if ((selectedServer.getServerType() == HostConfig.WEB_SERVER_INDEX) &&
                (!(selectedServer.getPort().equals(portText))))
            {
                // Reached only when the old web server's port differs from the entered text; the
                // newly added server is passed in so that dependent ports follow its port.
                m_hostConfig.changeDependentPortsOnWebPortChange(newServer);                
            }
            // The selection now points at the object just added, not at the server it replaced.
            m_hostConfig.setSelectedServer(newServer);
        }
        else if (e.getSource() == m_deleteButton)
        {
            // delete button
            if (selectedServer != null)
            {
                m_hostConfig.deleteServer(selectedServer.getServerType(), selectedServer.getServerNum());
                // Clearing the selection leaves nothing pointing at the deleted server; update()
                // then blanks the form.
                m_hostConfig.setSelectedServer(null);
            }            
        }
    }
    
    // constructor just lays out panel
    protected ServerConfigPanel(HostConfig hostConfigObject)
    {
        // Every control is created here, and update() dereferences all of them, so update() must
        // not run before this constructor finishes.
        m_hostConfig = hostConfigObject;
        
        m_panel = new JPanel();
        m_topPanel = new JPanel();
        m_bottomPanel = new JPanel();
        m_hostPanel = new JPanel();
        m_portPanel = new JPanel();
        m_indexPanel = new JPanel();
        m_reachPanel = new JPanel();
        m_radioPanel = new JPanel();
        m_hostTextField = new JTextField("");
        // Port and index use a WholeNumberDocument instead of the default document, with null
        // initial text and zero columns.
        m_portTextField = new JTextField(new WholeNumberDocument(), null, 0);
        m_indexTextField = new JTextField(new WholeNumberDocument(), null, 0);
        m_reachTextField = new JTextField("");
        // Keeps the field's natural height but sets its preferred width to 50 pixels so it fits
        // after the radio buttons in one row.
        m_reachTextField.setPreferredSize(new Dimension(50, (int)m_reachTextField.getPreferredSize().getHeight()));
        m_buttonGroup = new ButtonGroup();
        m_reachAllRadioButton = new JRadioButton("All  ");
        m_reachSomeRadioButton = new JRadioButton("Some: ");
        m_reachNoneRadioButton = new JRadioButton("None  ");
        m_updateButton = new JButton("Apply");
        m_deleteButton = new JButton("Delete server");
        // Scroll bars appear only when the form is larger than the space given to this panel.
        JScrollPane sP = new JScrollPane(m_panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                         JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        setLayout(new BorderLayout());
        m_panel.setLayout(new BorderLayout());
        m_topPanel.setLayout(new BoxLayout(m_topPanel, BoxLayout.Y_AXIS));
        m_bottomPanel.setLayout(new FlowLayout());
        m_hostPanel.setLayout(new BorderLayout());
        m_portPanel.setLayout(new BorderLayout());
        m_indexPanel.setLayout(new BorderLayout());
        m_reachPanel.setLayout(new BorderLayout());
        m_radioPanel.setLayout(new BoxLayout(m_radioPanel, BoxLayout.X_AXIS));
        add(new JLabel(" Selected server configuration"), BorderLayout.NORTH);
        add(sP, BorderLayout.CENTER);        
        m_panel.add(m_topPanel, BorderLayout.NORTH);
        m_panel.add(m_bottomPanel, BorderLayout.CENTER);
        m_topPanel.add(m_hostPanel);
        m_topPanel.add(m_portPanel);
        m_topPanel.add(m_indexPanel);
        m_topPanel.add(m_reachPanel);
        JLabel label = new JLabel(" Host:");                
        label.setPreferredSize(new JLabel(SIZING_STRING).getPreferredSize());
        m_hostPanel.add(label, BorderLayout.WEST);
        m_hostPanel.add(m_hostTextField, BorderLayout.CENTER);
        label = new JLabel(" Port:");
        label.setPreferredSize(new JLabel(SIZING_STRING).getPreferredSize());
        m_portPanel.add(label, BorderLayout.WEST);
        m_portPanel.add(m_portTextField, BorderLayout.CENTER);
        label = new JLabel(" Index:");
        label.setPreferredSize(new JLabel(SIZING_STRING).getPreferredSize());
        m_indexPanel.add(label, BorderLayout.WEST);
        m_indexPanel.add(m_indexTextField, BorderLayout.CENTER);
        label = new JLabel(" Reachability:");
        label.setPreferredSize(new JLabel(SIZING_STRING).getPreferredSize());
        m_reachPanel.add(label, BorderLayout.WEST);
        m_reachPanel.add(m_radioPanel, BorderLayout.CENTER);        
        m_radioPanel.add(m_reachAllRadioButton);
        // The buttons are placed in the order All, None, Some, so the text field comes directly
        // after Some.
        m_radioPanel.add(m_reachNoneRadioButton);
        m_radioPanel.add(m_reachSomeRadioButton);
        m_radioPanel.add(m_reachTextField);
        m_buttonGroup.add(m_reachAllRadioButton);
        m_buttonGroup.add(m_reachSomeRadioButton);
        m_buttonGroup.add(m_reachNoneRadioButton);
        // Glue on both sides of the buttons, with a 10 pixel gap between them.
        m_bottomPanel.add(Box.createHorizontalGlue());
        m_bottomPanel.add(m_updateButton);
        m_bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        m_bottomPanel.add(m_deleteButton);
        m_bottomPanel.add(Box.createHorizontalGlue());
        // Only the All button gets the change listener; see stateChanged for why that covers
        // switching to and from Some.
        m_reachAllRadioButton.addChangeListener(this);
        m_updateButton.addActionListener(this);
        m_deleteButton.addActionListener(this);
        // Puts the controls into the state that matches the current selection, which may be none.
        update();
    }
}
