package com.evneren.eportal.component;

import com.evneren.eportal.LoginApp;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.executive.ServiceRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Command line application used to delete component classes.
 */
public class DeleteClassApp extends LoginApp {

    /** Class names to delete. */
    private List m_classes = null;

    /** Constructor */
    protected DeleteClassApp() {
    }

    /**
     * Display usage for this application.
     */
    private static void printUsage()
    {
        System.out.println();
        System.out.println("usage: $thisCommand (options) ...");
        System.out.println();
        System.out.println("options:");
        System.out.println(" -dmn <domain of the user to perform this command.>");
        System.out.println(" -uid <userid of the user perform this command.>");
        System.out.println(" -pwd <password of the user specified by the '-uid' option>.");
        System.out.println("<space seperated list of classes to delete.> ");
        System.out.println();
        return;
    }

    /**
     * Parse the option map for class names that are to be deleted.
     * @param options map of options to be correlated to member variables.
     * @return buffer of error strings.
     */
    private StringBuffer collectClassNames (Map options) {

        StringBuffer allErrorMsgs = new StringBuffer("");

        // A size less than 3 signifies that the user id, password,
        // and/or domain argument were misspecified.  An empty map
        // is tested for in the caller of this func.
        if(options.size() < 3) {
            allErrorMsgs.append("Insufficient arguments were specified, check domain, user, and password arguments.");
        } else {
            // The capacity is only a hint. For 5 options, 3 login keys and 2 class names, it is 3.
            m_classes = new ArrayList(options.size() - 2);
            // Every key other than the three login flags is taken as a class name, in the
            // iteration order of the given map. The values of those keys are not read.
            for (Iterator iter = options.keySet().iterator();iter.hasNext();)    {
                String str = (String)iter.next();
                if (str.equals("-pwd") || str.equals("-uid") || str.equals("-dmn"))    {
                    /* skip */
                    continue;
                }
                m_classes.add(str);
            }
        }

        return allErrorMsgs;
    }

    /**
     * implements abstract method.
     * @param options a map of String keys to values held in the String.
     * @return buffer of error strings.
     */
    protected StringBuffer processOptions (Map options)
    {
        StringBuffer result = null;
        StringBuffer allErrors = null;

        if(options.isEmpty ()) {
            result = new StringBuffer("No arguments were specified.");
        } else {
            result = processLoginOptions (options);
            // Class names are collected only when the login options had no errors. Otherwise
            // m_classes stays null.
            if(result.length() == 0) {
                /* no errors from that call, process the options. */
                allErrors = collectClassNames (options);
                result.append(allErrors.toString());
            }
        }

        return result;
    }

    /**
     * Run the delete class command using the option state set by the process options method.
     */
    protected void start()
    {
        try {
            PWTComponentManager compManager = ServiceRegistry.getComponentService(m_sessionToken);
            // With no component service, nothing is deleted and nothing is printed.
            if(compManager == null) {
                return;
            } else if (m_classes == null || m_classes.isEmpty()) {
                System.out.println (" No classes were specified for deletion, please review usage.");
            } else {
                // Classes are deleted one at a time. An exception stops the loop at the outer
                // catch, so earlier deletions stand and later names are never tried.
                for(Iterator iter = m_classes.iterator();iter.hasNext ();) {
                    String className = (String)iter.next();
                    IOCMClass class2Delete = compManager.getOCMClassForName(className);
                    if(class2Delete != null) {
                        compManager.deleteComponentClass(class2Delete);
                        // Printed only after deleteComponentClass returns normally.
                        System.out.println ("   Deleting class named: " +  className + ".");
                    } else {
                        System.out.println ("** Exception: Did not find class named: " +
                                             className + ", deletion failed.");
                    }
                }
            }

            return;

        } catch (Exception e) {
            // The failure is reported here and not rethrown, so the caller cannot tell it apart
            // from a normal return.
            e.printStackTrace();
            return;

        }
    }

    /**
     * Main entry point for the delete class application.
     * @param args command line arguments.
     */
    public static void main( String[] args )
    {
        DeleteClassApp client = new DeleteClassApp();
        StringBuffer allErrors = null;

        allErrors = client.processOptions (client.formatOptions (args));

        // Login is attempted only when option parsing produced no errors at all.
        if(allErrors.length() > 0) {
            printUsage ();
            System.out.println ();
            System.out.println ("The following errors were generated when running the delete class application:");
            System.out.println (allErrors.toString());
        } else {
            client.loginToSystem();
        }
    }
}
