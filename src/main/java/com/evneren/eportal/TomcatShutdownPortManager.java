/*
 * Records and reads back a port number in a small properties-style file at
 * "<portal.home>/config/myTomcat.properties". writeMyAdminPort replaces the file with comment
 * lines and one "port=N" line. readMyAdminPort scans the same file for that line and returns its
 * number. Both methods use getConfigFileName for the path, and they print errors instead of
 * throwing them.
 */
package com.evneren.eportal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

public class TomcatShutdownPortManager {
  /**
   * Cached by getConfigFileName after the first call, so a later change to portal.home is not
   * seen.
   */
  private static String c_myConfigFileName = null;
  private static final String PORT_ARG = "port=";
  private static final String ADMIN_PORT_FILE_NAME
    = "config" + File.separator + "myTomcat.properties";

  /**
   * Falls back to ".." when portal.home is unset, and adds a separator only if the home path lacks
   * one.
   */
  private static String getConfigFileName() {
    if(c_myConfigFileName == null) {
      String homeDir = System.getProperty("portal.home");
      if(homeDir == null) {
        homeDir = "..";
      }
      if(homeDir.endsWith(File.separator)) {
        c_myConfigFileName = homeDir + ADMIN_PORT_FILE_NAME;
      } else {
        c_myConfigFileName = homeDir + File.separator + ADMIN_PORT_FILE_NAME;
      }
    }

    return(c_myConfigFileName);
  }

  /**
   * Returns the port recorded in the config file, or -1 if none could be read.
   */
  public static int readMyAdminPort() {
    // Stays -1 if the file is missing or unreadable (the exception is printed) or if no line
    // yields a number.
    int adminPort = -1;
    try {
      File adminPortFile = new File(getConfigFileName());
      FileReader fr = new FileReader(adminPortFile);
      BufferedReader bufReader = new BufferedReader(fr);

      boolean eof = false;
      String nextLine = null;

    	// Stops at the first "port=" line whose value parses; any later port lines are ignored.
    	while((!eof) && (bufReader != null) && (adminPort == -1)) {
    	  nextLine = bufReader.readLine();

    		if (nextLine == null) {
    			eof = true; // end has been reached.
    			continue;
    		}

    		if(nextLine.startsWith(PORT_ARG)) {
    		  // The prefix test runs before trim, so only lines that start exactly with "port="
    		  // count. Trailing spaces are then removed, so "port=8005 " gives 8005.
    		  String portStr = nextLine.trim().substring(PORT_ARG.length());
    		  try {
    		    adminPort = Integer.parseInt(portStr);
    		  } catch (Exception e) {
    		    // an unparsable value is skipped
    		  }
    		}
    	}
    	bufReader.close();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return(adminPort);
  }

  protected static void writeMyAdminPort(int port) {
    try {
      File file = new File(getConfigFileName());
      // FileWriter replaces any existing file, leaving the comment header and a single "port="
      // line for readMyAdminPort to find.
      FileWriter fileWriter = new FileWriter(file);
      PrintWriter printWriter = new PrintWriter(fileWriter);
      printWriter.println("# This is a dynamic file used at runtime to record");
      printWriter.println("# the port that was bound on the server, listening for");
      printWriter.println("# RMI request for a system shutdown.");
      printWriter.println(PORT_ARG+Integer.toString(port));
      fileWriter.flush();
      fileWriter.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
}
