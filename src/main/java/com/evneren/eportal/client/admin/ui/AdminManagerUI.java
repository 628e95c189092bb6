/*
 * Builds the main administration panel as a tabbed pane. A five-bit mask, read from configuration
 * or passed in, picks which tabs appear, and in restricted mode so does whether the session's
 * actor is an admin. Each constructor goes through init, which validates the manager and then
 * calls buildTabs to create each enabled sub-panel and add it as a tab. Sub-panels that are left
 * out stay null. exit and isExitOkay pass on to whichever sub-panels were created, skipping nulls,
 * so the whole panel may close only when every created sub-panel agrees.
 */
package com.evneren.eportal.client.admin.ui;

import com.evneren.eportal.client.admin.ApplicationInterface;
import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.util.AdminUtility;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.swing.dnd.TabbedPane;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This is the main entry view for the administration application.
 */
public class AdminManagerUI extends JPanel implements ApplicationInterface {

    private WorkflowBuilderUI workflow;

    private SystemManagerUI system;

    private DirectoryManagerUI content;

    private UserManagerUI users;

    private RoleManagerUI roles;

    /**
     * All five tab bits are set, so by default every tab is enabled, still subject to the
     * restricted-mode check.
     */
    private static final int DEFAULT_TAB_MASK = 0x1F;

    /**
     * Each tab owns one bit, so a mask of 0x06 (USER_TAB_ON plus DIRECTORY_TAB_ON) shows only the
     * user and content tabs.
     */
    private static final int WORKFLOW_TAB_ON = 0x10;

    private static final int SYSTEM_TAB_ON = 0x08;

    private static final int DIRECTORY_TAB_ON = 0x04;

    private static final int USER_TAB_ON = 0x02;

    private static final int ROLE_TAB_ON = 0x01;

    /**
     * The value is parsed as a decimal integer, so "6" enables the user and content tabs while
     * "0x1F" fails to parse.
     */
    private static final String MASK_PROPERTY_NAME = "admin.ui.tabMask";

    private static final String PANEL_NAME = "Administrator Manager"; //$NON-NLS-1$

    private void buildTabs(IAdminManager manager, boolean isRestricted, int tabMask) {

        setLayout(new BorderLayout());
        // Admin status comes from the session looked up by the manager's authentication token, and
        // it is computed even when the panel is not restricted.
        boolean isAdmin = AdminUtility.isAdminActor(ServiceRegistry.getSessionService().
                lookupSession(manager.getAuthenticationToken()).getActor());

        JTabbedPane tabbedPane = new TabbedPane();
        add(tabbedPane, BorderLayout.CENTER);

        // Role, user and system tabs need their bit and also either unrestricted mode or an admin
        // actor, while content and workflow tabs depend only on the mask. Tabs appear in the order
        // of these checks: roles, users, content, system, workflow.
        if ((!isRestricted || isAdmin) && (tabMask & ROLE_TAB_ON) == ROLE_TAB_ON) {
            roles = new RoleManagerUI(manager);
            tabbedPane.addTab(roles.getDisplayName(), roles.getDisplayIcon(), roles, null);
        }

        if ((!isRestricted || isAdmin) && (tabMask & USER_TAB_ON) == USER_TAB_ON) {
            users = new UserManagerUI(manager);
            tabbedPane.addTab(users.getDisplayName(), users.getDisplayIcon(), users, null);
        }

        if ((tabMask & DIRECTORY_TAB_ON) == DIRECTORY_TAB_ON) {
            content = new DirectoryManagerUI(manager);
            tabbedPane.addTab(content.getDisplayName(), content.getDisplayIcon(), content, null);
        }

        if ((!isRestricted || isAdmin) && (tabMask & SYSTEM_TAB_ON) == SYSTEM_TAB_ON) {
            system = new SystemManagerUI(manager);
            tabbedPane.addTab(system.getDisplayName(), system.getDisplayIcon(), system, null);
            // The system panel also receives change events from the tabbed pane, such as a change
            // of selected tab.
            tabbedPane.addChangeListener(system);
        }

        if ((tabMask & WORKFLOW_TAB_ON) == WORKFLOW_TAB_ON) {
            workflow = new WorkflowBuilderUI(manager);
            tabbedPane.addTab(workflow.getDisplayName(), workflow.getDisplayIcon(), workflow, null);
        }
    }

    /**
     * @see com.evneren.eportal.client.admin.ApplicationInterface#exit()
     */
    public void exit() {
        if (roles != null) {
            roles.exit();
        }
        if (users != null) {
            users.exit();
        }
        if (content != null) {
            content.exit();
        }
        if (system != null) {
            system.exit();
        }
        if (workflow == null) {
            return;
        }
        workflow.exit();
    }

    /**
     * @see com.evneren.eportal.client.admin.ApplicationInterface#isExitOkay()
     */
    public boolean isExitOkay() {
        // The workflow panel is asked first, and checking stops at the first panel that refuses,
        // so later panels are not asked.
        if (workflow != null) {
            if (!workflow.isExitOkay()) {
                return false;
            }
        }
        if (roles != null) {
            if (!roles.isExitOkay()) {
                return false;
            }
        }
        if (users != null) {
            if (!users.isExitOkay()) {
                return false;
            }
        }
        if (content != null) {
            if (!content.isExitOkay()) {
                return false;
            }
        }
        if (system != null) {
            if (!system.isExitOkay()) {
                return false;
            }
        }
        return true;
    }

    /**
     * @see com.evneren.eportal.client.admin.ApplicationInterface#getDisplayIcon()
     */
    public Icon getDisplayIcon() {
        String fileName = "enportal_openapp.gif"; //$NON-NLS-1$
        String vendorName = Config.getConfig().getProperty("vendor.name"); //$NON-NLS-1$
        // A vendor name that equals one fixed name ignoring case, or contains a fragment of it,
        // switches to an alternate icon file; a missing name keeps the default.
        if (vendorName != null
                && (vendorName.equalsIgnoreCase("Micromuse") || //$NON-NLS-1$
                vendorName.indexOf("icromuse") >= 0)) //$NON-NLS-1$
        {
            fileName = "micromuse_openapp.gif"; //$NON-NLS-1$
        }
        return IconCache.getIcon(fileName);
    }

    /**
     * @see com.evneren.eportal.client.admin.ApplicationInterface#getDisplayName()
     */
    public String getDisplayName() {
        return PANEL_NAME;
    }

    /**
     *  Creates the admin manager.
     *
     *@param adminManager The new admin manager
     *@param readOnly If true, only admin actors get the role, user and
     *      system panels.
     *@param tabMask A bit mask controlling which panels are displayed after
     *      login.
     *@exception IllegalArgumentException Thrown if the admin manager is null
     *-          or has a null UserService.
     */
    private void init(IAdminManager adminManager, boolean readOnly, int tabMask) {
        // Both checks run before any tab is built, so a bad manager makes construction fail with
        // no sub-panels created.
        if (adminManager == null) {
            throw new IllegalArgumentException("AdminManager may not be null");
        }
        if (adminManager.getUserService() == null) {
            throw new IllegalArgumentException("UserService may not be null");
        }

        buildTabs(adminManager, readOnly, tabMask);
    }

/**
 * Creates the UI, reading the tab mask from the configuration.
 * @param adminManager the admin manager used to access information
 */
public AdminManagerUI(IAdminManager adminManager, boolean readOnly) {
    int tabMask;
    String tabMaskProp = Config.getConfig().getProperty(MASK_PROPERTY_NAME);
    if (tabMaskProp != null) {
        // A non-numeric property makes parseInt throw NumberFormatException out of the
        // constructor; an absent property falls back to all tabs.
        tabMask = Integer.parseInt(tabMaskProp);
    }else {
        tabMask = DEFAULT_TAB_MASK;
    }
    init(adminManager, readOnly, tabMask);
}

    /**
     * Creates the UI with the given tab mask.
     * @param adminManager the admin manager used to access information
     */
    public AdminManagerUI(IAdminManager adminManager, boolean readOnly, int tabMask) {
        // The mask is used exactly as given, and the configuration property is not consulted.
        init(adminManager, readOnly, tabMask);
    }
}
