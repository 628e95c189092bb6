package com.evneren.eportal;

import com.evneren.eportal.executive.ServiceRegistry;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This class provides the ability to clear the PIM session counts within the ePortal system.
 *
 *
 */
public class ClearPIMSessionsApp extends LoginApp {

    /*************************** usage *************************/
    private static void printUsage() {
        System.out.println();
        System.out.println("usage: $thisCommand (options) ...");
        System.out.println();
        System.out.println("options:");
        System.out.println(" -all <Default, run clear PIM Session Counts for the system.>");
        System.out.println(" -local <Only run clear PIM Session Counts for local JSP Server.>");
        System.out.println(" -help Display usage information for this command.");
        System.out.println();
    }

    /*************************** processOptions *************************/
    protected StringBuffer processOptions(Map options) {
        return null;
    }

    /*************************** getOptionsWithValues *************************/
    protected List getOptionsWithValues() {        
        return Collections.EMPTY_LIST;
    }

    /*************************** start *************************/
    protected void start() 
    {
    }

    /*************************** main *************************/
    public static void main(String [] args)
    {

        ClearPIMSessionsApp app = new ClearPIMSessionsApp();
        Map optionsMap = app.formatOptions(args);

        // Check to see if help option is specified.
        if (optionsMap.containsKey("-help"))
        {
            printUsage();
            System.out.println();
        }
        else if (optionsMap.containsKey("-local"))
        {
            // Clear the PIM session counter information for
            // the Local JSP Server Instance.
            ServiceRegistry.getSessionService().clearMyPIMSessionCounters();
        }                   
        else
        {
            // Clear the PIM session counter information for
            // the System.
            ServiceRegistry.getSessionService().clearPIMSessionCounters();
        }

        System.exit(0);
    }
}
