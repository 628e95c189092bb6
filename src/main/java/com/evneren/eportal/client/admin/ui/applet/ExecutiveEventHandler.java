package com.evneren.eportal.client.admin.ui.applet;

import com.evneren.eportal.executive.ExecutiveEvent;
import com.evneren.eportal.executive.ExecutiveEventAdapter;

import java.applet.AppletContext;

import javax.swing.SwingUtilities;

/**
 * Receives the executive client's connection events for an applet: a lost connection or an
 * expired session brings up the applet's reload dialog, and once it is closed the applet's page
 * is shown again, which reloads the applet.
 */
class ExecutiveEventHandler extends ExecutiveEventAdapter
{
    private final AbstractManagerApplet m_applet;

    public void connectionLost(ExecutiveEvent e)
    {
        showAndReload(new LostRunnable(this));
    }

    public void sessionExpired(ExecutiveEvent e)
    {
        showAndReload(new ExpiredRunnable(this));
    }

    private void showAndReload(final Runnable dialog)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                dialog.run();
                AppletContext context = m_applet.getAppletContext();
                if (context != null)
                    context.showDocument(m_applet.getDocumentBase());
            }
        });
    }

    static AbstractManagerApplet getApplet(ExecutiveEventHandler handler)
    {
        return handler.m_applet;
    }

    ExecutiveEventHandler(AbstractManagerApplet applet)
    {
        super(applet);
        m_applet = applet;
    }
}
