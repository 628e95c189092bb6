/*
 * Command-line program that reads login and synchronization options, logs in, and asks the user
 * service to synchronize LDAP repositories. main turns the arguments into an option map, and
 * processOptions checks the login options before the sync options. Only an empty error buffer
 * leads to loginToSystem. start fetches the user service with the inherited session token and runs
 * either the roles-only or the full synchronization, using the repository list and command type
 * collected during parsing.
 */
package com.evneren.eportal.user.ldap;

import com.evneren.eportal.LoginApp;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.user.UserService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Used to run synchronization database processes manually
 * on the command line.
 *
 */

public class LDAPSynchronizationApp
extends LoginApp
{
  /**
   * Null after construction; parseSyncOptions replaces it with every option key that is neither a
   * flag nor a login option.
   */
  private List m_repositoriesToSync;
  /**
   * Holds one of the SynchronizeLDAPRepository command constants; when several of -u, -c and -d
   * are present, the one iterated last wins.
   */
  private Integer m_syncCommandType = SynchronizeLDAPRepository.UPDATE_COMMAND;
  private boolean m_syncRolesOnly = false;

  private static void printUsage()
  {
    System.out.println();
    System.out.println ("usage: $thisCommand (options) ...");
    System.out.println();
    System.out.println ("options:");
    System.out.println (" -dmn <domain of the user to perform this command.>");
    System.out.println (" -uid <userid of the user perform this command.>");
    System.out.println (" -pwd <password of the user specified by the '-uid' option>.");
    System.out.println (" -roles <specifies to only run the role creation and/or deletion syncronization scripts>.");
    System.out.println (" -u <specifies to run the creation and deletion syncronization scripts>.");
    System.out.println (" -c <specifies to run only the creation synchronization scripts>.");
    System.out.println (" -d <specifies to run only the deletion synchronization scripts>.");
    System.out.println ("<space seperated list of LDAP Repositories to synchronized> ");
    System.out.println ("  If no names are specified then all repositories are synchronized.");
    System.out.println();
  }

  /**
   * Reads flags and repository names from the option map keys and returns an error buffer, which
   * is empty on success. A map with fewer than three entries is rejected before any field is set,
   * so passing only -uid and -pwd gives an error.
   */
  private StringBuffer parseSyncOptions(Map opts)
  {
    StringBuffer error = new StringBuffer("");
    Iterator i;
    String sOption;

    /* If less then three options were set
     * this was not done correctly (insufficient login args)
     */
    if (opts.size() < 3)
    {
      error.append("Insufficient arguments were specified, check domain, user, and password arguments.");
    }
    else
    {
      m_repositoriesToSync = new ArrayList (opts.size() - 2);

      for ( i = opts.keySet().iterator(); i.hasNext();)
      {
        sOption = (String) i.next();

        if ( sOption.equals ("-u") )
        {
          m_syncCommandType = SynchronizeLDAPRepository.UPDATE_COMMAND;
          continue;
        }
        if (sOption.equals("-c"))
        {
          m_syncCommandType = SynchronizeLDAPRepository.CREATE_COMMAND;
          continue;
        }
        if (sOption.equals("-d"))
        {
          m_syncCommandType = SynchronizeLDAPRepository.DELETE_COMMAND;
          continue;
        }
        if (sOption.equals("-roles"))
        {
          m_syncRolesOnly = true;
          continue;
        }

        // Any key left over is taken as a repository name, so an unknown flag is treated as a
        // repository to synchronize.
        if (
             !sOption.equals("-pwd") &&
             !sOption.equals("-uid") &&
             !sOption.equals("-dmn")
           )
        {
          // This options was not one of the previous arguments so add it to the
          // list of repositories to sync then.
          System.out.println("Adding repository to sync..." + sOption);
          m_repositoriesToSync.add( sOption );
        }
      }
    }
    return error;
  }

  /**
   * Login options are checked first, and the sync options are parsed only when that produced no
   * error, so the buffer holds login errors or sync errors but not both.
   */
  protected StringBuffer processOptions(Map opts)
  {
    StringBuffer error = null;

    if (opts.isEmpty())
    {
      error = new StringBuffer("No arguments were specified.");
    }
    else
    {
      error = processLoginOptions(opts);
      if (error.length() == 0)
        error.append(parseSyncOptions(opts).toString());
    }
    return error;
  }

  protected void start()
  {
     try
     {
       UserService service = ServiceRegistry.getUserService(m_sessionToken);

       // With no service available nothing is synchronized, and any exception is printed rather
       // than passed to the caller.
       if (service != null)
       {
         if (m_syncRolesOnly)
         {
           //Only perform role synchronization
           service.synchronizeLDAPRepositoriesRolesOnly(m_repositoriesToSync, m_syncCommandType);
         }
         else
         {
           //Full Ldap Synchronization
           service.synchronizeLDAPRepositories(m_repositoriesToSync, m_syncCommandType);
         }
       }
     }
     catch (Exception e) {
       e.printStackTrace();
     }
  }


  public static void main (String[] args) {
    LDAPSynchronizationApp app = new LDAPSynchronizationApp ();
    StringBuffer error = app.processOptions( app.formatOptions(args) );
    // A non-empty buffer means parsing failed, so usage and the errors are printed and no login is
    // attempted.
    if (error.length() > 0) {
      printUsage();
      System.out.println();
      System.out.println("The following errors were generated when running ldap synchronization:");
      System.out.println(error.toString());
    } else {
      app.loginToSystem();
    }
  }


  protected LDAPSynchronizationApp() {
    super();
    //Default operation is update
    m_syncCommandType = SynchronizeLDAPRepository.UPDATE_COMMAND;
    //Default to synchronize all repositories, leave
    //list to null by default.
    m_repositoriesToSync = null;
  }
}
