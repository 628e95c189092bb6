package com.evneren.eportal.persistence.admin;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Frame that hosts the AdvancedUrlPanel. Its close button is routed to the panel's Cancel button.
 */
public class AdvancedUrlFrame extends JFrame {

    private AdvancedUrlPanel advancedUrlPanel;
    private DBConfigInfo m_dbConfigInfo = null;
    private UrlPanel m_urlPanel = null;
    private DBSetup m_dbSetup = null;

    static AdvancedUrlPanel getAdvancedUrlPanel(AdvancedUrlFrame advancedUrlFrame) {
        return advancedUrlFrame.advancedUrlPanel;
    }

    /**
     * Forwards the text to the UrlPanel given at construction. If that panel is null, this throws
     * NullPointerException.
     */
    public void setUrlText(String url) {
        m_urlPanel.setUrlText(url);
    }

    protected void clickOkButton () {
        advancedUrlPanel.clickOkButton();
    }

    private void layoutAdvancedUrlPanel() {
        // Highest level on the panel
        getContentPane().add(advancedUrlPanel, BorderLayout.CENTER);
    } // layoutAdvancedUrlPanel

    private void initLayout() {
        // Set content pane layout
        getContentPane().setLayout(new BorderLayout());
    } // initLayout

    private void addWindowCloseListener() {

        // Add a window listener
        WindowAdapter windowListener = new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                // Don't close the window directly, delegate to the cancel button
                getAdvancedUrlPanel (AdvancedUrlFrame.this).clickCancelButton();
            }

            // This runs only when the frame is disposed, not when it is hidden. When it runs, it
            // ends the whole JVM.
            public void windowClosed(WindowEvent event) {
                // Exit the program once the frame has been closed
                System.exit(0);
            }
        }; // windowListener
        addWindowListener (windowListener);
    } // addWindowCloseListener

    private void createAdvancedUrlPanel() {
        // The panel receives this frame as its owner, along with the setup and config. It does not
        // receive the UrlPanel, which is reached only through setUrlText.
        advancedUrlPanel = new AdvancedUrlPanel(AdvancedUrlFrame.this, m_dbSetup, m_dbConfigInfo);
    } // createAdvancedUrlPanel

    /**
      * Constructor
      */
    protected AdvancedUrlFrame(UrlPanel urlPanel, DBSetup dbSetup, DBConfigInfo dbConfigInfo) {
        super ( "Database URL Setup" );

        // A window listener is added so the close button of the window doesn't close the window,
        // the cancel button of the panel is invoked.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // These fields must be set before createAdvancedUrlPanel, which passes them to the new
        // panel.
        m_urlPanel = urlPanel;
        m_dbSetup = dbSetup;
        m_dbConfigInfo = dbConfigInfo;

        // Create the components
        createAdvancedUrlPanel();

        // Add listeners
        addWindowCloseListener();

        // Set up layout
        initLayout();
        layoutAdvancedUrlPanel();
    } // constructor

} // class AdvancedUrlFrame
