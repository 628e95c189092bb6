/*
 * Logs in from the command line and clears every LDAP repository the user service returns. For
 * each repository it removes the domain info and the role info for the names the repository lists,
 * and then removes the repository itself. main parses the arguments with the inherited
 * formatOptions, and stops at -help or at any option error before logging in. start does the work
 * with the session token held in m_sessionToken. Individual domain or role failures are printed
 * and skipped, and any other exception ends the run with a stack trace.
 */
package com.evneren.eportal;

import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.ldap.LDAPRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  DeleteLDAPRepositoryApp will remove all domain adapters, role adapters, and
 *  LDAPRepository objects through the user service.
 *
 * 
 */
public class DeleteLDAPRepositoryApp extends LoginApp
{

/** 
 * Simple prints the help for this command line app.
 */
    private static void printUsage()
    {
        System.out.println();
        System.out.println("usage: $thisCommand (options) ...");
        System.out.println();
        System.out.println("options:");
        System.out.println(" -dmn <domain of the user to perform this command.>");
        System.out.println("     Note: The -dmn, -uid, and -pwd options will allow the login prompt");
        System.out.println("           to be bypassed, useful when the environment (telnet, etc...)");
        System.out.println("           does not support a graphics user interface (GUI).");
        System.out.println(" -uid <userid of the user perform this command.>");
        System.out.println(" -pwd <password of the user specified by the '-uid' option>.");
        System.out.println(" -help Display usage information for this command.");
        System.out.println();
    }

	/**
	 * Returns an empty buffer whatever the options hold, so only the login option handling can
	 * produce errors.
	 */
	private StringBuffer createErrorBuffer( final Map options )
	{
		StringBuffer error = new StringBuffer();

		return error;
	}
	
	/**
	 * Processes the options that the command line app supports.
	 * Errors in the options are returned in the buffer, which makes
	 * main exit without logging in.
	 *
	 * @return StringBuffer Should be initialized to default value
	 * which indicates success (e.g. empty string)
	 * @param options Map (String Key, String object value) of command options.
	 */
	 protected StringBuffer processOptions( final Map options )
	 {
		 // An empty option map yields an empty buffer, which main treats as success. With options
		 // present, any errors from the login options come first in the returned text, followed by
		 // the always-empty buffer.
		 StringBuffer error = null;
		 if (!options.isEmpty())
		 {
			error = createErrorBuffer( options );
			if ( containsLoginOptions( options ) )
			{
				error = processLoginOptions( options ).append(error.toString());
			}
		 }
		 else
		 {
			error = new StringBuffer();
		 }
		return error;
		  
	 }

	/**
	 * Overrides parent method in LoginApp for details.
	 */
	 protected List getOptionsWithValues()
	 {
		// Only the three login options carry values in this tool, and the usage lists no other
		// options besides -help.
		List list = new ArrayList( 4 );
		list.add( "-dmn" );
		list.add( "-uid" );
		list.add( "-pwd" );
		return list;
	}
	
	/**
	 * Runs the application.
	 */
	protected void start()
	{
		try
        {
            // Any exception not caught by the inner handlers, such as a failed session lookup or
            // repository removal, lands in the outer catch and stops the processing of all
            // remaining repositories.
            UserService userService = ServiceRegistry.getSessionService()
				    .lookupSession(m_sessionToken).getUserService();
            
            List repositories = userService.getLDAPRepositories();
            
            if( repositories != null )
            {
                Iterator itor = repositories.iterator();
                LDAPRepository currentRepository = null;
                List domainAdapters = null;
                List roleAdapters = null;
                
                // For each repository the order is fixed: domain info first, then role info, then
                // the repository by name.
                while( itor.hasNext() )
                {
                    currentRepository = (LDAPRepository) itor.next();
                    
                    
                    System.out.println("Clearing LDAPRepository: " + currentRepository.getName());
                    
                    domainAdapters = currentRepository.getDomainNames();
                    if ( domainAdapters != null )
                    {
                        Iterator domainItor = domainAdapters.iterator();
                    
                        while ( domainItor.hasNext() )
                        {
                            // Each domain has its own try, so one failure prints a message and the
                            // loop moves on to the next name. A name that is not a String is
                            // handled the same way, because next() and the cast sit inside the
                            // try.
                            try
                            {
                                String domainName = (String) domainItor.next();
                                
                                System.out.println("     Clearing DomainAdapter: " + domainName);
                                
                                Domain domainAdapter = userService.getDomain( domainName );
                            
                                // A domain name the service cannot resolve is announced but then
                                // silently skipped.
                                if ( domainAdapter != null )
                                    userService.removeLDAPDomainInfo(domainAdapter);
                            }
                            catch( Exception ex )
                            {
                                System.out.println("       Failed to remove domain adapter.");
                                System.out.println("       " + ex.getMessage() );
                            }
                        }
                    }
                    
                    roleAdapters = currentRepository.getRoleNames();
                    if( roleAdapters != null )
                    {
                        Iterator roleItor = roleAdapters.iterator();
                        
                        while ( roleItor.hasNext() )
                        {
                            try
                            {
                                String absoluteRoleName = (String) roleItor.next();
                                
                                System.out.println("     Clearing RoleAdapter: " + absoluteRoleName);
                            
                                // The name is printed before this check, so a null role name shows
                                // as "null" and nothing is removed.
                                if ( absoluteRoleName != null )
                                {
									userService.removeLDAPRoleInfo
                                        (UserPackageToolkit
                                        .makeRoleFromAbsoluteString( absoluteRoleName ));
                                }
                            
                            }
                            catch( Exception ex )
                            {
                                System.out.println("       Failed to remove role adapter.");
                                System.out.println("       " + ex.getMessage() );
                            }
                        }
                    }
                    
                    // Runs even when some domain or role removals failed, because those failures
                    // were already caught above.
                    userService.removeLDAPRepository( currentRepository.getName() );
                    
                    System.out.println();
                }
            }
            
        } 
        catch ( Exception ex )
        {
        	ex.printStackTrace();
        }
	}
	
	/**
	 * Basic Main method for the class.
	 * @param args cmd line args
	 */
	 public static void main(String args[])
	 {
		DeleteLDAPRepositoryApp app = new DeleteLDAPRepositoryApp();
		 Map options = app.formatOptions( args );
			// -help prints the usage and returns before any option checking or login.
			if ( options.containsKey( "-help" ) )
			{
				printUsage();
				System.out.println();
				return;
			}
		
				
		StringBuffer error = app.processOptions( options );
		
		// Any error text makes the tool print the usage and the errors, then exit with status -1
		// without logging in.
		if ( error.length() > 0 )
		{
			printUsage();
			System.out.println();
			System.out.println( "The following errors were generated when running xml export app:" );
			System.out.println( error.toString() );
			System.exit( -1 );
		}
		else
		{
			// Logging in is reached only when option processing produced no error text.
			app.loginToSystem();
		}
  	}	 
}
