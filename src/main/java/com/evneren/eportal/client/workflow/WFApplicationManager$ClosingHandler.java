/*
 * Window listener that, once the frame agrees to exit, hides and exits the frame, ends the
 * manager's session as a logout, then disposes the frame; a closed window ends the JVM.
 */
package com.evneren.eportal.client.workflow;

import com.evneren.eportal.session.SessionService;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WFApplicationManager$ClosingHandler extends WindowAdapter {
    /**
     * Supplies the session service and token; set once by the constructor.
     */
    final WFApplicationManager manager;

    public void windowClosed(WindowEvent e)
    {
        // Exits with status 0 whatever caused the close.
        System.exit(0);
    }

    public void windowClosing(WindowEvent e)
    {
        // If the user cancels, return immediately and
        // do not terminate the session.
        WFApplicationFrame frame = (WFApplicationFrame)e.getSource();
        if(!frame.isExitOkay())
            return;
        frame.setVisible(false);
        frame.exit();
        manager.m_sessionService.lookupSession(manager.m_token).getActor();
        // Ends the session as a logout before the frame is disposed.
        manager.m_sessionService.terminateSession(manager.m_token, SessionService.TERMCODE_LOGOUT);
        frame.dispose();
    }

    WFApplicationManager$ClosingHandler(WFApplicationManager manager)
    {
        super();
        this.manager = manager;
    }
}
