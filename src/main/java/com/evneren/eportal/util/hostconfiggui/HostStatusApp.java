/*
 * Opens a Swing window in status mode, taking the host configuration file from the single optional
 * argument or passing null when none is given.
 */
package com.evneren.eportal.util.hostconfiggui;

import java.io.File;

import javax.swing.JFrame;

/**
 * HostStatusApp is a standalone application for viewing the status
 * of network hosts in the portal system.
 */
public class HostStatusApp {
	public static void main(String[] args) {
		JFrame hostStatusWindow  = null; // application window
		File hostsPropertiesFile = null;
		// More than one argument only prints usage to standard error; no window opens.
		if(args.length > 1) {
			System.err.println
				("******************************************************************");
			System.err.println("Error: too many arguments!");
			System.err.println("");
			System.err.println("The Host Status GUI takes one optional argument:");
			System.err.println("  filename -- the name of a file containing the host configuration");
			System.err.println("If no filename is specified, the host configuration is loaded from");
			System.err.println("  ${portal.home}/config/hosts.properties");
			System.err.println("");
			return;
		}
		if(args.length == 1) {
			hostsPropertiesFile = new File(args[0]);
		}
		hostStatusWindow =
			new ConfigAndStatusFrame
			      (HostConfig.STATUS_MODE, hostsPropertiesFile);
		// main returns after this, while Swing's event thread keeps the window running.
		hostStatusWindow.show();
	}
}
