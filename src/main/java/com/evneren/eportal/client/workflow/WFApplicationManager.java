/*
 * Starts the Workflow Builder either by showing a login window or, in testing mode, by opening a
 * session directly with fixed administrator credentials. Both paths store the session service and
 * token in shared fields, look up the actor for that token and open the main frame, whose title
 * shows the actor's user and role. The login path depends on the authentication panel calling back
 * authenticationComplete, which disposes the login window first. In testing mode the four caught
 * session failures show an error dialog and end the process.
 */
package com.evneren.eportal.client.workflow;

import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.ui.authentication.AuthenticationPanel;
import com.evneren.eportal.client.admin.ui.authentication.UserAuthenticationEvent;
import com.evneren.eportal.client.admin.ui.authentication.UserAuthenticationListener;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.InvalidCredentialsException;
import com.evneren.eportal.session.NoRoleAssignedException;
import com.evneren.eportal.session.PasswordExpiredException;
import com.evneren.eportal.session.SessionException;
import com.evneren.eportal.session.SessionLimitException;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.util.Utility;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The WFApplicationManager is the main class for the Workflow Builder application.
 *
 */
public class WFApplicationManager implements UserAuthenticationListener
{
    /**
     * Set by whichever login path ran, then used to look up the actor and handed to the main
     * frame.
     */
    AuthenticationToken m_token;
    SessionService m_sessionService;
    Integer m_leaseSeconds;
    /**
     * Non-null only while the login window exists; authenticationComplete disposes it and clears
     * this field.
     */
    JFrame m_authFrame;

    /**
     * The Main entry point for the Workflow Builder.
     */
    public static void main( String args[] ) {
        // Only an exact "-testing" as the first argument selects testing mode; no arguments or
        // anything else shows the login window.
        boolean testing = (args.length > 0 && args[0].equals("-testing"));
        // The lease is 60 * 60 * 48 = 172800 seconds, that is 48 hours.
        new WFApplicationManager(new Integer(60*60*48), testing);
    } // main()

    /**
     * opens the Workflow Builder  main frame
     */
    private void openFrameForActor(Actor actor) {
        final WFApplicationFrame mainFrame =
            new WFApplicationFrame(
                "enPortal Workflow Builder" +
                " - User: " + actor.getUser() +
                "   Role: " + actor.getRole(), m_token);
        // Closing does nothing by itself, so the WFApplicationManagerClosingHandler added next,
        // which holds this manager, decides what happens on close.
        mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        mainFrame.addWindowListener(new WFApplicationManagerClosingHandler(this));

        Utility.centerWindowOnScreen(mainFrame);
        mainFrame.setVisible(true);
    }

    /**
     * logs in as the administrator without prompting
     */
    private void loginAsAdministrator() {
        try {
            m_sessionService = ServiceRegistry.getSessionService();

            UserPackageToolkit.makeRole(null, "portalAdministration");

            // Opens a session with fixed credentials; the resulting token replaces any token
            // stored earlier.
            AuthenticationToken token = m_sessionService.createSession("administrator", "System", "administrator").getToken();
            m_token = token;

            Actor actor = m_sessionService.lookupSession(m_token).getActor();
            openFrameForActor(actor);
        } catch (NoRoleAssignedException ex) {
            // These four failures share one handling: show the message in a dialog, then exit.
            showAccessDenied(ex);
        } catch (SessionLimitException ex) {
            showAccessDenied(ex);
        } catch (PasswordExpiredException ex) {
            showAccessDenied(ex);
        } catch (InvalidCredentialsException ex) {
            showAccessDenied(ex);
        }
    }

    /**
     * Handle the authentication complete event.
     */
    public void authenticationComplete(UserAuthenticationEvent event) {
        // The login window is hidden and released before the main frame opens, so the two never
        // show together.
        m_authFrame.setVisible(false);
        m_authFrame.dispose();
        m_authFrame = null;

        m_sessionService = ServiceRegistry.getSessionService();
        m_token = event.getToken();

        // The actor comes from the session behind the token the event carries, not from anything
        // typed into the panel.
        Actor actor = m_sessionService.lookupSession(m_token).getActor();
        openFrameForActor(actor);
    }

    /**
     * Shows the log-in frame.
     */
    private void showAuthenticationFrame() {
        AuthenticationPanel ap =  new AuthenticationPanel();
        ap.addUserAuthenticationListener(this);
        m_authFrame = new JFrame("Workflow Builder Log In");
        m_authFrame.getContentPane().add(ap);
        // Get the vendor and then specialize the images
        String vendor = Config.getConfig().getProperty("vendor.name");
        // Matches either the whole vendor name ignoring case or the fragment anywhere in it; a
        // missing property selects the default icon.
        if (((vendor != null) && vendor.equalsIgnoreCase("Micromuse")) ||
             vendor != null && vendor.indexOf("icromuse") >= 0) {
            // vendor-specific icon
            m_authFrame.setIconImage(((ImageIcon) IconCache.getIcon("micromuse_openapp.gif")).getImage());
        } else {
            // default icon
            m_authFrame.setIconImage(((ImageIcon) IconCache.getIcon("enportal_openapp.gif")).getImage());
        } // endif

        // Closing the login window ends the process, since the main frame has not been created
        // yet.
        m_authFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        m_authFrame.pack();
        m_authFrame.setResizable(false);
        Utility.centerWindowOnScreen(m_authFrame);
        m_authFrame.setVisible(true);
    }

    /**
     * Called when access to the administration functions is denied
     */
    private void showAccessDenied(SessionException ex)
    {
        JOptionPane.showMessageDialog(
            null,
            ex.getMessage(),
            "Access Denied",
            JOptionPane.ERROR_MESSAGE);
            // Runs only after the modal dialog is dismissed, and exits with status 0.
            System.exit(0);
    }

    /**
     * Called when access to the administration functions is denied
     * because of connection failure.
     */
    private void showConnectionFailure()
    {
        JOptionPane.showMessageDialog(null,
            "Access is denied because of a connection failure,\n" +
            "because the server is not running, or because the\n" +
            "server is not permitted to broadcast to this client.\n" +
            "Please contact your system administrator.",
            "Access Denied",
            JOptionPane.ERROR_MESSAGE);
        System.exit(0);
    }

    /**
     * Constructor for WFApplicationManager.
     *
     * @param leaseSeconds the lease time for login sessions
     * @param testing flag for testing (means it won't force login)
     */
    public WFApplicationManager(Integer leaseSeconds, boolean testing) {
        // The lease is stored here and not used by the login paths.
        m_leaseSeconds = leaseSeconds;

        // The constructor starts the chosen login path itself, so creating a manager opens a
        // window.
        if ( testing ) {
            loginAsAdministrator();
        } else {
            showAuthenticationFrame();
        }

    } // WFApplicationManager()

}
