package com.evneren.eportal.client.workflow;

import com.evneren.eportal.session.SessionService;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WFApplicationManagerClosingHandler extends WindowAdapter
{
    private final WFApplicationManager manager;


    WFApplicationManagerClosingHandler(WFApplicationManager manager)
    {
        this.manager = manager;
    }

    /**
     * Invoked when a window has been closed as the
     * result of calling dispose on the window.
     */
    public void windowClosed(WindowEvent we)
    {
        // Well and good. Now let's terminate the JVM.
        System.exit(0);
    }


    /**
     * Invoked when a window is in the process of being closed.
     * The close operation can be overridden at this point.
     */
    public void windowClosing(WindowEvent we)
    {
        WFApplicationFrame mainFrame = (WFApplicationFrame)we.getSource();

        if ( !mainFrame.isExitOkay() ) {
            return;
        }

        // Disable the main frame's visibility so that user
        // stops interacting with the app.

        mainFrame.setVisible(false);

        // Let's do the cleanup if needed.

        mainFrame.exit();

        // Figure out as to who is the actor.
        manager.m_sessionService.lookupSession(manager.m_token).getActor();

        manager.m_sessionService.terminateSession(
            manager.m_token,
            SessionService.TERMCODE_LOGOUT
        );

        // Let's get rid of the main frame.
        mainFrame.dispose();
    }
}
