/*
 * Closing the window runs the setup panel's cancel handling, and once the window is actually
 * closed the whole JVM exits.
 */
package com.evneren.eportal.persistence.admin;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SetupFrameWindowAdapter extends WindowAdapter{
    public void windowClosing(WindowEvent e) {
        setupFrame.m_setupPanel.clickCancelButton();
    }


    public void windowClosed(WindowEvent e) {
        System.exit(0);
    }

    final SetupFrame setupFrame;
    SetupFrameWindowAdapter(SetupFrame setupframe) { 
        super();
        setupFrame = setupframe;
    };
}
