package com.evneren.eportal.client.admin.ui.applet;

import com.evneren.eportal.client.UIProperties;
import com.evneren.eportal.client.admin.AdminManager;
import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.ui.authentication.AuthenticationPanel;
import com.evneren.eportal.client.admin.ui.authentication.UserAuthenticationEvent;
import com.evneren.eportal.client.admin.ui.authentication.UserAuthenticationListener;
import com.evneren.eportal.client.admin.util.AppletEventDistributor;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.impl.Location;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionPackageToolkit;
import com.evneren.eportal.session.SessionService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;

/**
 * This class provides an abstract implementation of <code>JApplet</code>
 * for building administration applets. It handles the initial user
 * authentication and the creation of the GUI.
 */
public abstract class AbstractManagerApplet extends JApplet
{
  /**
   * <code>AuthenticationToken</code> of the session used by this applet.
   */
  protected AuthenticationToken m_authToken;

  private LookAndFeel m_laf = null;
  private UIDefaults m_uiDefaults = null;
  private static int LEASE_SECONDS = 60 * 60 * 48;
  
  private static final String TOKEN_ERROR_MESSAGE =
    "The AuthenticationToken was not found.";
  private static final String SERVER_ERROR_MESSAGE =
    "The server is not reachable or not responding.";
  private static final String SESSION_ERROR_MESSAGE =
    "Service can not be started due to an error.";

  /**
   * Create and display a GUI containing an error message that a system service
   * was not accessible.
   */
  protected void createSessionFailedWindow()
  {
    
    getContentPane().add(new JLabel(SESSION_ERROR_MESSAGE, SwingConstants.CENTER),
                            BorderLayout.CENTER);
  }

  
  /**
   * Create and display a GUI containing an error message that the server
   * was not reachable.
   */
  protected void createSystemFailedWindow()
  {
    
    getContentPane().add(new JLabel(SERVER_ERROR_MESSAGE, SwingConstants.CENTER),
                            BorderLayout.CENTER);
  }


  /**
   * Create the gui for this applet when an Authentication Token is returned.
   *
   * @param token - <code>AuthenticationToken</code> returned from login.
   */
  protected void createTokenWindow(AuthenticationToken token)
  {
    // Stored before the session lookup, so stop() uses this token for event service cleanup even
    // when building the GUI fails.
    m_authToken = token;
    // The login card (if any) gives way to what follows, which is laid out at the end.
    getContentPane().removeAll();
    SessionService session = ServiceRegistry.getSessionService();
    if ( session == null ){
      createSessionFailedWindow();
    }else{
      try
      {
        // The result is discarded. The call only has to succeed, so a lookup that throws (or
        // returns null) shows the session error instead of the GUI.
        session.lookupSession(m_authToken).getActor();
        // Exceptions from a subclass's createGUI land in the same catch and also end in the
        // session error message.
        Component gui = createGUI(AdminManager.getInstance(m_authToken, this));
        getContentPane().add(gui, BorderLayout.CENTER);      
      }
      catch (Exception err)
      {
	  err.printStackTrace();
          createSessionFailedWindow();
      }
    }
    validate();
  }


  /**
   * Create the GUI for this AdminManager console.
   *
   * @param manager The AdminManager to use
   * @return Component The component displayed in by the applet
   */
  public abstract Component createGUI(IAdminManager manager);


  /**
   * Set the default location of the EPortal server.
   */
  protected void setLocation()
  {
    // getParameter returns null when the page has no execURI. The value is passed on unchanged.
    String execURI = getParameter("execURI");
    URL base = getDocumentBase();
    Location.setAppletParams(base, execURI);
  }

  /**
   * Get the <code>AuthenticationToken</code> from the HTML parameters passed
   * to the applet.
   */  
  protected void getToken()
  {
    // init shows the login panel only when this leaves m_authToken null.
    String tokenVal = getParameter("enPortal_sessionid");

    m_authToken = SessionPackageToolkit.makeAuthenticationToken(tokenVal);
  }


  /**
   * Set up the applet and show either the login panel or, when a token
   * was passed in, the main GUI.
   */
  public void init()
  {
    // Set first so that every later add with BorderLayout.CENTER places its component in the
    // centre.
    this.getContentPane().setLayout(new BorderLayout());
    setLocation();
    getToken();

    if ( m_authToken == null ) {
      AuthenticationPanel panel = new AuthenticationPanel();
      // Once login succeeds, the handler builds the main GUI through createTokenWindow.
      panel.addUserAuthenticationListener( new AuthenticationHandler(this));
      getContentPane().add( panel, BorderLayout.CENTER );
    }else{
      createTokenWindow(m_authToken);
    }
  }



  /**
   * Stop all services used by this applet.
   */
  public void stop()
  {
    super.stop();
    AppletEventDistributor.stop();
    // Removes the same handler instance that start registered. The field is created with the
    // applet, so it exists before either call.
    ServiceRegistry.getExecutiveClient().removeEventReceiver(m_eventHandler);
    // m_authToken is still null here if stop runs before any login has completed.
    ServiceRegistry.getEventService(m_authToken).cleanupAfterOwnerClosed( this );

  }

  /**
   * Start all services needed by this applet.
   */
  public void start()
  {
    super.start();
    UIProperties.setUIDefaults();
    AppletEventDistributor.start();
    // m_eventHandler is set at construction, so it is never null when registered here.
    ServiceRegistry.getExecutiveClient().addEventReceiver(m_eventHandler);
  }
    
  /**
   * Listen for user authentication from the <code>AuthenticationPanel</code>
   * and create the main admin console.
   */
  class AuthenticationHandler implements UserAuthenticationListener
  {
    private final AbstractManagerApplet owner;
    
    /**
     * Construct an AuthenticationHandler, with the owner as the given 
     * <code>AbstractManagerApplet</code>.
     */
    AuthenticationHandler(AbstractManagerApplet owner)
    {
      this.owner = owner;
    }
    
    /**
     * Called when a user is authenticated from the 
     * <code>AuthenticationPanel</code>.
     */
    public void authenticationComplete(UserAuthenticationEvent evt)
    {
      // The login token replaces any value m_authToken held before.
      owner.createTokenWindow( evt.getToken() );
    }
  }


  /**
   * EventReceiver registered with the ExecutiveClient while the applet runs.
   */
  private ExecutiveEventHandler m_eventHandler = new ExecutiveEventHandler(this);


}
