/*
 * Parses the command line and then either prints usage text or opens a configuration-and-status
 * window in configuration mode. The loop only sets flags. The usage block runs before any window
 * is built and returns whenever an argument was bad or help was asked for. hostsFile stays null
 * unless a -file option with a value was given.
 */
package com.evneren.eportal.util.hostconfiggui;

import java.io.File;
import java.io.PrintStream;

import javax.swing.JFrame;

/**
 * Stand alone app for running the HostConfig gui.
 */
public class HostConfigApp
{
    /**
     * Parses the arguments and opens the HostConfig gui, loading the
     * specified file, or prints the usage when asked for help or when the
     * arguments are bad.
     */
    public static void main(String[] args)
    {
        File hostsFile = null;
        boolean badArgs = false;
        boolean help = false;
        for (int j = 0; j < args.length; j++)
        {
            if (args[j].equalsIgnoreCase("-file"))
            {
                // A second -file, or a -file with nothing after it, marks the arguments bad. For
                // example, args {"-file"} gives length 1 <= 0 + 1. The continue does not consume a
                // following token, so that token is then checked as an option on its own.
                if (hostsFile != null || args.length <= j + 1)
                {
                    badArgs = true;
                    continue;
                }
                hostsFile = new File(args[j + 1]);
                // The extra increment skips the filename, so it is not read as an unknown option.
                j++;
            }
            else if (args[j].equalsIgnoreCase("-help"))
            {
                help = true;
            }
            else
            {
                badArgs = true;
            }
        }

        // Bad arguments send the usage text to standard error; a plain -help request sends it to
        // standard output.
        PrintStream out = System.out;
        if (badArgs) out = System.err;
        if (badArgs || help)
        {
            out.println("");
            out.println("************************************************************************");
            if (badArgs) 
            {
                out.println("Error: Bad arguments!");
                out.println("");
            }
            out.println("portal HostConfig [-file FILENAME] [-help]");
            out.println("");
            out.println("If the file option is specified, HostConfig loads the host configuration");
            out.println("  from that file.  If no filename is specified, HostConfig loads the");
            out.println("  host configuration from ${portal.home}/config/hosts.properties.  If");
            out.println("  the load fails, HostConfig loads a blank configuration.");
            out.println("************************************************************************");
            out.println("");
            return;
        }

        // Reached only when there were no bad arguments and no -help.
        JFrame f = new ConfigAndStatusFrame(HostConfig.CONFIG_MODE, hostsFile);
        f.show();
    }
}
