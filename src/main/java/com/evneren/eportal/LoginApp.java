/*
 * Base class for administration tools that must log in before they run. A subclass turns
 * command-line arguments into a map with formatOptions and handles them in processOptions, where
 * processLoginOptions can store a domain, user and password. loginToSystem then logs in with those
 * credentials directly, or shows a Swing login window whose listener callback supplies the token.
 * Both paths end in runAndExit, which calls start, stop and destroy in that order, ends the
 * session and exits the JVM.
 */
package com.evneren.eportal;

import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.ui.authentication.AuthenticationPanel;
import com.evneren.eportal.client.admin.ui.authentication.UserAuthenticationEvent;
import com.evneren.eportal.client.admin.ui.authentication.UserAuthenticationListener;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.dm.UserServiceConstants;
import com.evneren.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public abstract class LoginApp implements UserAuthenticationListener {
    private JFrame m_authFrame;
    private String m_domain;
    /**
     * Set before start() runs, so subclasses can use it there; when it is non-null, runAndExit
     * ends this session just before exiting.
     */
    protected AuthenticationToken m_sessionToken;
    private String m_user;
    private String m_userPassword;
    protected static final String DOMAIN_OPTION = "-dmn";
    protected static final String USER_OPTION = "-uid";
    protected static final String USER_PASSWORD_OPTION = "-pwd";

    /**
     * Logs in twice: first as the user, then a second session in the admin role built from the
     * user token. Returns the admin token, or null if there is no session service, either step
     * yields null, or an exception is thrown (its message is printed).
     */
    private AuthenticationToken loginWithCredentials() {
        AuthenticationToken authenticationToken = null;
        try {
            SessionService service = ServiceRegistry.getSessionService();
            if (service != null) {
                // Log in as the user, then open a session in the administrator role.
                SessionContext userSession = service.createSession(m_user, m_domain, m_userPassword);
                if (userSession != null && userSession.getToken() != null) {
                    Role adminRole = UserServiceConstants.getAdminActor().getRole();
                    SessionContext adminSession = service.createSession(userSession.getToken(), adminRole);
                    if (adminSession != null) {
                        authenticationToken = adminSession.getToken();
                    }
                }
            }
        }

        catch (Exception exception) {
            System.out.println("** Exception: Failed to login due to, " + exception.getMessage() + '.');
        }

        return authenticationToken;
    }

    /**
     * True when any one of the three login flags is present, even without the others; a null map
     * gives false.
     */
    protected boolean containsLoginOptions(Map map) {
        boolean found = false;
        if (map != null && (map.containsKey(DOMAIN_OPTION) || map.containsKey(USER_OPTION) || map.containsKey(USER_PASSWORD_OPTION))) {
            found = true;
        }

        return found;
    }

    /**
     * All or nothing: the three credential fields are set only when every flag is present. For
     * example, a map with -uid and -pwd but no -dmn gives an error text and leaves the fields
     * unchanged. An empty map gives an empty buffer. Expects a non-null map, such as the one
     * formatOptions returns.
     */
    protected StringBuffer processLoginOptions(Map map) {
        StringBuffer errorMessage = new StringBuffer("");
        if (!map.isEmpty()) {
            if (map.containsKey(DOMAIN_OPTION) && map.containsKey(USER_OPTION) && map.containsKey(USER_PASSWORD_OPTION)) {
                m_domain = (String) map.get(DOMAIN_OPTION);
                m_user = (String) map.get(USER_OPTION);
                m_userPassword = (String) map.get(USER_PASSWORD_OPTION);
            } else {
                errorMessage.append("Insufficient arguments were specified, check domain, user, and password arguments.");
            }
        }

        return errorMessage;
    }

    protected abstract StringBuffer processOptions(Map map);

    /**
     * Pairs each argument with the one after it, or with null if it is last. A flag from
     * getOptionsWithValues also uses up its value, but any other argument's value is still read as
     * a key. Example: {"-uid","u1","-x","y"} gives -uid=u1, -x=y, y=null. Null or empty input
     * gives an empty map, not null.
     */
    protected Map formatOptions(String args[]) {
        Map map = null;
        if (args != null && args.length != 0) {
            List list = getOptionsWithValues();
            map = new HashMap(args.length * 2);
            int i = 0;
            do {
                if (i >= args.length) {
                    break;
                }
                String arg = args[i];
                if (list.contains(arg)) {
                    if (args.length > i + 1) {
                        map.put(arg, args[i + 1]);
                        i++;
                    } else {
                        map.put(arg, ((String) (null)));
                    }
                } else if (args.length > i + 1) {
                    map.put(arg, args[i + 1]);
                } else {
                    map.put(arg, ((String) (null)));
                }
                i++;
            } while (true);
        } else {
            map = new HashMap(0);
        }

        return map;
    }

    /**
     * Flags whose following argument is a value; subclasses may override this, and each call
     * builds a new list.
     */
    protected List getOptionsWithValues() {
        List list = new ArrayList(3);
        list.add(DOMAIN_OPTION);
        list.add(USER_OPTION);
        list.add(USER_PASSWORD_OPTION);
        return list;
    }

    protected void destroy() {
    }

    protected void stop() {
    }

    protected abstract void start();

    /**
     * Never returns, because it always exits with status 0. Cleanup runs only after start()
     * returns.
     */
    private void runAndExit() {
        start();
        stop();
        destroy();
        if (m_sessionToken != null) {
            ServiceRegistry.getSessionService().terminateSession(m_sessionToken, SessionService.TERMCODE_LOGOUT);
        }

        System.exit(0);
    }

    /**
     * Called by the login panel. The frame is closed first so it is gone while start() runs.
     */
    public void authenticationComplete(UserAuthenticationEvent event) {
        if (m_authFrame != null) {
            m_authFrame.setVisible(false);
            m_authFrame.dispose();
            m_authFrame = null;
        }

        m_sessionToken = event.getToken();
        runAndExit();
    }

    /**
     * Returns as soon as the frame is shown; login continues in authenticationComplete.
     */
    private void showAuthenticationWindow() {
        AuthenticationPanel authenticationPanel = new AuthenticationPanel();
        authenticationPanel.addUserAuthenticationListener(this);
        m_authFrame = new JFrame("Administration Log In");
        m_authFrame.getContentPane().add(authenticationPanel);
        String vendorName = Config.getConfig().getProperty("vendor.name");
        // The configured vendor name selects one of two cached icons; if the property is missing,
        // the second icon is used.
        if (vendorName != null && (vendorName.equalsIgnoreCase("Micromuse") || vendorName.indexOf("icromuse") >= 0)) {
            m_authFrame.setIconImage(IconCache.getIconImage("micromuse_openapp.gif"));
        } else {
            m_authFrame.setIconImage(IconCache.getIconImage("enportal_openapp.gif"));
        }

        // With EXIT_ON_CLOSE, closing the window ends the JVM without logging in.
        m_authFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        m_authFrame.pack();
        m_authFrame.setResizable(false);
        // Centering comes after pack() so the final window size is used.
        Utility.centerWindowOnScreen(m_authFrame);
        m_authFrame.setVisible(true);
    }

    /**
     * Shows a modal error, then exits with status 0.
     */
    private void showAccessDenied() {
        JOptionPane.showMessageDialog(null, "Access is denied because of a connection failure,\nbecause the server is not running, or because the\nserver is not permitted to broadcast to this client.\nPlease contact your system administrator." , "Access Denied", JOptionPane.ERROR_MESSAGE);
        System.exit(0);
    }

    public void loginToSystem() {
        // If any of the three credentials is missing, the user is asked interactively instead.
        if (m_user == null || m_domain == null || m_userPassword == null) {
            showAuthenticationWindow();
        } else if ((m_sessionToken = loginWithCredentials()) != null) {
            runAndExit();
        } else {
            System.out.println("** Exception: Unable to perform request, please verify the login information.");
            // Exits with a non-zero status when login fails.
            System.exit(1);
        }
    }

    protected LoginApp() {
        m_domain = null;
        m_userPassword = null;
        m_sessionToken = null;
    }
}
