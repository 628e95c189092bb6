/*
 * Edits the host, port and database name of one database configuration and shows the connection
 * URL built from them in a read-only field. Each key release, focus loss or Enter in one of the
 * three fields copies all four text fields into the shared DBConfigInfo and then refills the URL
 * field from that object's connection URL. The Advanced Url button pushes the current fields into
 * the same object before opening an AdvancedUrlFrame on it, passing this panel, the setup and the
 * config. Fields are created from the config's current values before listeners and layout are set
 * up.
 */
package com.evneren.eportal.persistence.admin;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;

class UrlPanel extends JPanel implements ActionListener{
    private EditPanel m_editPanel = null;

    private AdvancedUrlFrame advancedUrlFrame = null; 
    private DBConfigInfo m_dbConfigInfo = null;
    private DBSetup m_dbSetup = null;

    private JButton m_advancedUrlButton = null; 
    protected JTextField m_hostTextField = null; 
    protected JTextField m_portTextField = null; 
    protected JTextField m_databaseTextField = null; 
    protected JTextField m_urlTextField = null; 


    /**
     * Order matters: the fields are copied into the config first, so the URL it returns reflects
     * the latest host, port and database text.
     */
    public void updateUrlText() {
        updateDBConfigInfo();
        setUrlText(m_dbConfigInfo.getUrlForConnection());
    }


    /**
     * Replaces only the displayed text; the config's URL picks up this text on the next
     * updateDBConfigInfo.
     */
    public void setUrlText(String url) {
        m_urlTextField.setText(url);
    }


    /**
     * Copies all four fields, including the read-only URL field, into the config as raw strings
     * with no trimming or checks.
     */
    protected void updateDBConfigInfo() {
        m_dbConfigInfo.setURL(m_urlTextField.getText());
        m_dbConfigInfo.setHost(m_hostTextField.getText());
        m_dbConfigInfo.setPort(m_portTextField.getText());
        m_dbConfigInfo.setDatabaseName(m_databaseTextField.getText());
    }


    public void actionPerformed(ActionEvent e) {
        // The config is refreshed first so the advanced frame starts from what is typed, not from
        // the values the panel was built with; each click builds a new frame and replaces the
        // stored reference.
        if (e.getSource().equals(m_advancedUrlButton)) {
            this.updateDBConfigInfo();
            advancedUrlFrame =
                    new AdvancedUrlFrame(this, m_dbSetup, m_dbConfigInfo);
            advancedUrlFrame.pack();
            advancedUrlFrame.setVisible(true);
            return;
        }
        // Enter in any of the three fields rebuilds the URL, the same as a key release or focus
        // loss.
        if (e.getSource().equals(m_hostTextField) ||
            e.getSource().equals(m_portTextField) ||
            e.getSource().equals(m_databaseTextField)) {
            updateUrlText();
            return;
        }
        (new Exception("Unknown action performed")).printStackTrace(System.err);
    }


    /**
     * Adds exactly six children to match the six-row grid: host/port labels, their fields, the
     * database label row, the database field beside the advanced button, the Url label and the URL
     * field.
     */
    private void layoutComponents() {
        JPanel label_panel = new JPanel(new GridLayout(1, 2, 3, 0));
        label_panel.add(new JLabel("Host"));
        label_panel.add(new JLabel("Port"));
        add(label_panel);
        JPanel text_panel = new JPanel(new GridLayout(1, 2, 3, 0));
        text_panel.add(m_hostTextField);
        text_panel.add(m_portTextField);
        add(text_panel);
        label_panel = new JPanel(new GridLayout(1, 2, 3, 0));
        label_panel.add(new JLabel("Database Name"));
        // The empty label fills the second cell so the database label sits over the database
        // field.
        label_panel.add(new JLabel(""));
        add(label_panel);
        JPanel button_panel = new JPanel(new GridLayout(1, 2, 3, 0));
        button_panel.add(m_databaseTextField);
        button_panel.add(m_advancedUrlButton);
        add(button_panel);
        add(new JLabel("Url"));
        add(m_urlTextField);
    }


    private void configureLayout() {
        this.setLayout(new GridLayout(6, 1, 0, 2));
        // A titled etched border with a 10-pixel empty inset inside it.
        CompoundBorder border = 
            BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
                                                                                "Url setup"), 
                                               BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.setBorder(border);
    }


    private void registerListeners() {
        // One key listener and one focus listener are shared by all three fields, since both only
        // call updateUrlText on this panel.
        MyKeyListener myKeyListener = new MyKeyListener(this);
        MyFocusListener myFocusListener = new MyFocusListener(this);

        m_advancedUrlButton.addActionListener(this);
        m_hostTextField.addKeyListener(myKeyListener);
        m_portTextField.addKeyListener(myKeyListener);
        m_databaseTextField.addKeyListener(myKeyListener);
        m_hostTextField.addFocusListener(myFocusListener);
        m_portTextField.addFocusListener(myFocusListener);
        m_databaseTextField.addFocusListener(myFocusListener);
        // Action listeners on the fields catch Enter and reach the field branch of
        // actionPerformed.
        m_hostTextField.addActionListener(this);
        m_portTextField.addActionListener(this);
        m_databaseTextField.addActionListener(this);

    }


    private void createComponents() {
        m_hostTextField = new JTextField(m_dbConfigInfo.getHost());
        m_portTextField = new JTextField(m_dbConfigInfo.getPort());
        m_databaseTextField = 
                new JTextField(m_dbConfigInfo.getDatabaseName());
        m_advancedUrlButton = new JButton("Advanced Url...");
        // Starts from the stored URL rather than a rebuilt one; the field is read-only and changes
        // only through setUrlText.
        this.m_urlTextField = new JTextField(m_dbConfigInfo.getURL());
        m_urlTextField.setEditable(false);
        // A fixed preferred width of 100 keeps a long URL from widening the whole panel, because
        // GridLayout sizes every cell to the largest preferred size.
        m_urlTextField.setPreferredSize(new Dimension(100, 
                                                      (int)m_urlTextField.getPreferredSize().getHeight()));
    }


    /**
     * m_dbConfigInfo must be assigned before createComponents, which reads its host, port,
     * database name and URL.
     */
    public UrlPanel(EditPanel editPanel, DBSetup dbSetup,
                    DBConfigInfo dbConfigInfo) {
        m_editPanel = editPanel;
        m_dbSetup = dbSetup;
        m_dbConfigInfo = dbConfigInfo;
        createComponents();
        registerListeners();
        configureLayout();
        layoutComponents();
    }


    class MyKeyListener extends KeyAdapter {
        /**
         * Fires after each keystroke, so the URL field follows typing character by character.
         */
        public void keyReleased(KeyEvent e) {
            urlPanel.updateUrlText();
        }


        MyKeyListener(UrlPanel panel) {
            super();
            urlPanel = panel;
        }

        final UrlPanel urlPanel;
    }


    class MyFocusListener extends FocusAdapter {
        /**
         * Catches text changes that come without a key release in this field, such as a mouse
         * paste.
         */
        public void focusLost(FocusEvent e) {
            urlPanel.updateUrlText();
        }


        MyFocusListener(UrlPanel panel) {
            super();
            urlPanel = panel;
        }

        final UrlPanel urlPanel;
    }


}
