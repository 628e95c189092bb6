package com.evneren.eportal.client.workflow;

import com.evneren.eportal.client.UIProperties;
import com.evneren.eportal.client.admin.AdminManager;
import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.workflow.editor.WorkflowBuilder;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.AuthenticationToken;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * A GUI Frame that contains the Workflow Builder.
 *
 */
public class WFApplicationFrame extends JFrame
{
    boolean fComponentsAdjusted = false;

    private AuthenticationToken m_token;
    private WorkflowBuilder m_wfb;

    /**
     * @see java.awt.Container#addNotify
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        if (fComponentsAdjusted) {
            return;
        }
        // Adjust components according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    /**
     * @see java.awt.Component#setVisible
     */
    public void setVisible( boolean bln ) {
        if ( bln ) {
            setLocation(50, 50);
        }
        super.setVisible(bln);
    }

    /**
     * Called when the frame is about to be exited.
     *
     */
    public void exit() {
        ServiceRegistry.getEventService(m_token).cleanupAfterOwnerClosed(this);
        m_wfb.exit();
    }


    public boolean isExitOkay()
    {
        return m_wfb.isExitOkay();
    }

    /**
     * Constructor for WFApplicationFrame.
     *
     * @param title the title of the frame
     */
    public WFApplicationFrame( String title, AuthenticationToken token )
    {
        super(title);

        // the administration manager class provides the data model for the UI
        IAdminManager adminMgr = AdminManager.getInstance(token, this);

        m_token = token;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        UIProperties.setUIDefaults();

        getContentPane().setLayout(new BorderLayout());
        setSize(750,480);
        m_wfb = new WorkflowBuilder(adminMgr);
        setIconImage(((ImageIcon)m_wfb.getDisplayIcon()).getImage());
        getContentPane().add(m_wfb.getUI());
    }

}
