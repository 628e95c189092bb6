package com.evneren.eportal.customization;

import com.evneren.eportal.LoginApp;
import com.evneren.eportal.component.impl.PWTComponentImpl;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSActionReadItem;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSTypeMatchTest;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is used to remove items the logged-in user can no longer
 * read from the view sets owned by roles, domains and users.
 */
public class CleanViewSet 
    extends LoginApp
{

    /**
     * This one read test is built in the constructor and reused for every owned item.
     */
    private SDSActionReadItem m_readTest;

    private SDSTypeMatchTest m_classTest;

    private DirectoryService m_directoryService;

    /** User customization service instance for application. */
    private UserCustomization m_userCustomization;

    /** User service instance for application. */
    private UserService m_userService;

    private String m_type = null;

    /**
     * Print help information for this command.
     */
    private static void printUsage() {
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
     * Determines if the specifed option name is a login option.
     * @param optionName Name of the option to test for.
     * @return <CODE>true</CODE> if the option name specifies a valid login option,
     * <CODE>false</CODE> otherwise.
     */
    private boolean isLoginOption(
                                  String optionName
                                  ) {
        if (
            optionName != null &&
            (optionName.equals("-pwd") ||
             optionName.equals("-uid") ||
             optionName.equals("-dmn") ||
             optionName.equals("-h"))) {

            return true;
        }

        return false;
    }


    /**
     * Create a new string buffer for error processing.
     * @param options - map of options to be checked for validity.
     * @return - new zero length StringBuffer.
     */
    private StringBuffer newErrorBuffer(Map options) {
        // The options map is ignored. This always gives an empty buffer.
        return new StringBuffer("");
    }

    /**
     * Process the options provided to this command.
     * @param options Map containing the options with(out) values provided.
     * @return StringBuffer Any errors that occured during the processing of the options, if any.
     */
    protected StringBuffer processOptions(Map options) {

        StringBuffer errors = newErrorBuffer(options);

        // Login options are checked only when at least one is present. Otherwise the buffer stays
        // empty, which counts as no error, and login goes ahead without them.
        if (containsLoginOptions(options)) {
            // Process the login options...
            StringBuffer loginErrors = processLoginOptions(options);
            // Login errors come first, followed by the general errors, which are currently always
            // empty.
            errors = loginErrors.append(errors.toString());
        }

        return errors;
    }

    /**
     * Method called to determine which options will have values.
     * @return List containing all the options specified by the command
     * that will have values, defaults to the list of login options.
     */
    protected List getOptionsWithValues() {

        // 6 is only the starting capacity; three options are added.
        List optionsWithValues = new ArrayList(6);

        optionsWithValues.add("-dmn");
        optionsWithValues.add("-uid");
        optionsWithValues.add("-pwd");

        return optionsWithValues;
    }

    /**
     * Method called to acual run the clean app.
     */
    protected void runCleanViewSet() { 

        // Owners are visited in this order: every role, then each domain, then each user in that
        // domain, then each role that user may activate. A set is written back only when something
        // was removed from it. Any exception ends the whole walk, only its message is printed, and
        // sets already written stay written.
        try {
            System.out.println("Beginning cleanup of view-set...");

            for ( Iterator iter =
                      m_userService.getAllRoles().iterator();
                  iter.hasNext(); )
               {
                  Role target = (Role) iter.next();

                   AdminViewSet targetSet 
                      = m_userCustomization.getAdminViewSet( target );
                   
                   // The owner text is used only in the removal log lines.
                   if ( removeUnreadableOwnedItems( targetSet,
                                                    "role " + target.getStringRef() ))
                   {
                       m_userCustomization.updateAdminViewSet( targetSet ); 
                   }
               } // for
 

            for ( Iterator dIter = m_userService.getDomains().iterator();
                  dIter.hasNext(); )
            {
                Domain target = (Domain) dIter.next();

            
                AdminViewSet targetSet 
                    = m_userCustomization.getAdminViewSet( target );

                if ( removeUnreadableOwnedItems( targetSet,
                                                 "domain " + target.getID() ))
                {
                    m_userCustomization.updateAdminViewSet( targetSet );
                }
                for ( Iterator uIter = m_userService.getUsersInDomain( target ).iterator();
                      uIter.hasNext(); ) {
                    User targetUser = (User)uIter.next();
                    
                    targetSet = null;
                    
                    targetSet = m_userCustomization.getAdminViewSet( targetUser );

                    // The user's own set and each user-in-role set are separate sets, each cleaned
                    // and saved on its own.
                    if ( removeUnreadableOwnedItems( targetSet,
                                                     "user " + targetUser.getSystemUniqueRef() ))
                    {
                        m_userCustomization.updateAdminViewSet( targetSet );
                    }
                    
                
                    for ( Iterator iter =
                              m_userService.getRolesUserMayActivate (targetUser).iterator();
                          iter.hasNext(); )
                    {
                        Role role = (Role) iter.next();

                        targetSet 
                            = m_userCustomization.getAdminViewSet( targetUser, role );
                        
                        if ( removeUnreadableOwnedItems( targetSet,
                                                         "user " + targetUser.getSystemUniqueRef() + " acting in role " + role.getStringRef() ))
                        {
                            m_userCustomization.updateAdminViewSet( targetSet );
                        }
                    } // for
                    
                } // for
            } // for

            System.out.println("Finished cleanup of view-set...");
        }
        catch (Exception e) {
            System.out.println("** Exception: " + e.getMessage());
        }
    }
    
    /**
     * Removes the owned items that fail the read test, or whose test fails.
     * @return true if anything was removed
     */
    private boolean removeUnreadableOwnedItems( AdminViewSet set,
                                                String         owner )
    {
        // Only items in the owned set are looked at; items coming from the parent set are left
        // alone. The return value decides whether the caller saves the set, so an unchanged set
        // causes no write.
        boolean removedSomething = false;
        
        for ( Iterator iter = set.getViews().iterator();
              iter.hasNext(); )
        {
            SDSPath item = ( SDSPath ) iter.next();
            
            if ( set.isInOwnedSet( item ))
            {
                try
                {
                    // The item goes when the read test answers false for it.
                    if ( !m_directoryService.testCommandOn ( m_readTest, item  ))
                    {
                        System.out.println( "Removing item " + item.toNamesPathString() +
                                            " from viewset owned by " + owner );
                        set.removeFromOwnedViewSet( item );
                        removedSomething = true;
                    }
                } // try
                catch( Exception e )
                {
                    // A test that throws is treated as unreadable too, and the log line is the
                    // same as for a plain failure.
                    System.out.println( "Removing item " + item.toNamesPathString() +
                                        " from viewset owned by " + owner );
                    set.removeFromOwnedViewSet( item );
                    removedSomething = true;
                } // catch
            }
        }
        
        return removedSomething;
    }

    /**
     * Starting method of the application, looks up the session's
     * services and runs the cleanup.
     */
    protected void start() {
        // The services must be fetched from the session before the run. The constructor leaves
        // them null.
        try {
            SessionContext context = ServiceRegistry.getSessionService().lookupSession(m_sessionToken);
            m_userService = context.getUserService();
            m_userCustomization = context.getUserCustomizationService();
            m_directoryService = context.getDirectoryService();
            runCleanViewSet();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Main method of the application.
     * @param args - <CODE>String[]</CODE> represents the command line arguments as Strings.
     */
    public static void main(String[] args) {

        CleanViewSet app = new CleanViewSet();

        Map options = app.formatOptions(args);

        // Check for the help option...
        if (options.containsKey("-help")) {
            printUsage();
            System.out.println();
            return;
        }

        StringBuffer errors = app.processOptions(options);

        // Any error text prints the usage and exits with status -1, before login.
        if (errors.length() > 0) {
            printUsage();
            System.out.println();
            System.out.println("The following errors were generated when running xml load app:");
            System.out.println(errors.toString());
            System.exit(-1);
            return;
        }

        app.loginToSystem();
    }

    /**
     * Default protected Constructor.  Use <CODE>public static void main(String[] args)</CODE> 
     * to run the clean class through the command line.
     * @see LoginApp LoginApp
     */
    protected CleanViewSet()
    {
        // These stay null until start() fills them from the logged-in session.
        m_userService = null;
        m_userCustomization = null;
        m_directoryService  = null;

        m_classTest = new SDSTypeMatchTest( PWTComponentImpl.class );

        m_readTest  = new SDSActionReadItem();
    }

}
