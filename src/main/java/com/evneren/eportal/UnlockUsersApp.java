package com.evneren.eportal;

import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.impl.PasswordMetaInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UnlockUsersApp extends LoginApp {

  List m_exportData;

  private static void printUsageInfo() {
    System.out.println();
    System.out.println( "usage: $thisCommand (options) ..." );
    System.out.println();
    System.out.println( "options:" );
    System.out.println( " -dmn <domain of the user to perform this command.>" );
    System.out.println( "     Note: The -dmn, -uid, and -pwd options will allow the login prompt" );
    System.out.println( "           to be bypassed, useful when the environment (telnet, etc...)" );
    System.out.println( "           does not support a graphics user interface (GUI)." );
    System.out.println( " -uid <userid of the user perform this command.>" );
    System.out.println( " -pwd <password of the user specified by the '-uid' option>." );
    System.out.println( " -lastLogin <last time the user logged in, based on epic seconds>." );
    System.out.println( " -lastChange <last time the user changed their pw, based on epic seconds>." );
    System.out.println( " -help Display usage information for this command." );
    System.out.println();
  }// end function - printUsageInfo

  private long m_lastChange;
  private long m_lastLogin = 0;

  /**
   * Values are epoch seconds. A value that does not parse keeps the previous value (0 by default)
   * and adds nothing to the returned errors, so it never stops the run.
   */
  private StringBuffer parseRuntimeOptions( Map options ) {
    StringBuffer rtn = new StringBuffer();

    if ( options.containsKey( "-lastLogin" ) ) {
      String lastLoginOption = (String) options.get( "-lastLogin" );
      try {
        m_lastLogin = Long.parseLong( lastLoginOption );
      }
      catch ( Exception e ) {
        System.out.println( "Failed to parse -lastLogin runtime option." );
      }
    }
    if ( options.containsKey( "-lastChange" ) ) {
      String lastPwChange = (String) options.get( "-lastChange" );
      try {
        m_lastChange = Long.parseLong( lastPwChange );
      }
      catch ( Exception e ) {
        System.out.println( "Failed to parse -lastChange runtime option." );
      }
    }

    return rtn;
  }

  @Override
  protected StringBuffer processOptions( Map options ) {
    StringBuffer rtn = null;
    if ( !options.isEmpty() ) {
      rtn = this.parseRuntimeOptions( options );
      if ( this.containsLoginOptions( options ) ) {

        StringBuffer loginErrors = this.processLoginOptions( options );
        // put the login error messages at the beginning of the total
        // rtn string.
        rtn = loginErrors.append( rtn.toString() );
      }
    }
    else {
      rtn = new StringBuffer();
    }

    return rtn;
  }// end function - processOptions

  /**
   * Options that are followed by a value on the command line.
   */
  @Override
  protected List getOptionsWithValues() {
    List rtn = new ArrayList( 4 );

    rtn.add( "-dmn" );
    rtn.add( "-uid" );
    rtn.add( "-pwd" );
    rtn.add( "-lastLogin" );
    rtn.add( "-lastChange" );
    return rtn;
  }

  /**
   * Unlocks every user outside the system domain and raises their last login and
   * last password change times to at least the given values.
   */
  @Override
  protected void start() {
    try {
      SessionContext serverContext = com.evneren.eportal.executive.ServiceRegistry
              .getSessionService().lookupSession( m_sessionToken );

      for ( Iterator domIter = serverContext.getUserService().getDomains().iterator(); domIter.hasNext(); ) {
        Domain domain = (Domain) domIter.next();
        // Exact, case-sensitive match on the domain ID.
        if ( domain.getID().equals( "System" ) ) {
          // skip the system domain
          continue;
        }
        // also handle the users in the domain
        for ( Iterator uIter = serverContext.getUserService().getUsersInDomain( domain ).iterator(); uIter.hasNext(); ) {
          User user = (User) uIter.next();
          //unlock the user
          serverContext.getUserCustomizationService().lockUser(user, false, null);
          //raise the user's last login and last pw change to the given minimums
          PasswordMetaInfo pwMetaInfo = serverContext.getUserService().getPasswordMetaInfo(user);
          // Times are only ever raised, never lowered. With m_lastLogin 500, a stored 300 becomes
          // 500 and a stored 1000 stays. The default of 0 changes only negative stored values.
          if (pwMetaInfo.getLastLogin() < m_lastLogin ) {
            pwMetaInfo.setLastLogin( m_lastLogin );
          }
          if (pwMetaInfo.getLastChange() < m_lastChange ) {
            pwMetaInfo.setLastChange( m_lastChange );
          }
          // Written back for every user, even when nothing changed.
          serverContext.getUserService().setPasswordMetaInfo(user, pwMetaInfo);
        }// end for - iterate through users
      }// end for - iterate through domains
    }
    catch ( Exception e ) {
      e.printStackTrace();
    }
  }// end function - start

  public static void main( String[] args ) {

    UnlockUsersApp app = new UnlockUsersApp();

    Map options = app.formatOptions( args );
    // "-help" is checked before any option is processed.
    if ( options.containsKey( "-help" ) ) {
      UnlockUsersApp.printUsageInfo();
      System.out.println();
      return;
    }
    StringBuffer errors = app.processOptions( options );
    if ( errors.length() > 0 ) {
      UnlockUsersApp.printUsageInfo();
      System.out.println();
      System.out.println( "The following errors were generated when running xml export app:" );
      System.out.println( errors.toString() );
      System.exit( -1 );
    }

    app.loginToSystem();

  }// end function - main

  /**
   * Create an instance of UnlockUsersApp
   */
  protected UnlockUsersApp() {
    m_lastChange = 0;
    m_exportData = new ArrayList( 4 );
  }// end constructor - UnlockUsersApp

}// End Class - UnlockUsersApp
