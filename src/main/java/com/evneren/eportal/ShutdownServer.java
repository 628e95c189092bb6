package com.evneren.eportal;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.util.ServerLocationSingleton;

import java.io.OutputStreamWriter;
import java.net.Socket;

/**
 * This class shuts down the server when requested.
 */
public class ShutdownServer {
  private IAdministrationServices m_administrationServices;
  private Config m_config = Config.getConfig();
  private boolean m_failed;

  private static void printUsage() {
    System.err.println(
        "usage: java com.evneren.eportal.ShutdownServer (options)");
    System.err.println();
    System.err.println("options:");
  }

  /** ShutdownServer's main. */
  public static void main(String[] av) {
    // Exits with status 1 when the shutdown request failed.
    ShutdownServer server = new ShutdownServer();
    System.exit(server.m_failed ? 1 : 0);
  }

  /**
   * Does the whole shutdown: it connects to the admin port on the configured host and sends one
   * "quit" line. A failed connection or write is printed and recorded.
   */
  protected ShutdownServer() {
    String m_hostname = ServerLocationSingleton.getInstance().getHost();
    int m_adminPort = AdminServicesPortManager.readMyAdminPort();
    String m_portalAdminURL = m_hostname + ":" + m_adminPort;

    // Send the quit command to the server's admin port.
    try {
      Socket s = new Socket(m_hostname, m_adminPort);
      OutputStreamWriter pw = new OutputStreamWriter(s.getOutputStream());
      pw.write("quit\n");
      pw.close();
      s.close();
      System.out.println("Requested to shutdown the Server Application at " + m_portalAdminURL + " sent.");
    } catch (Exception e) {
      System.out.println("Request to shutdown portal server at " + m_hostname + " failed.");
      e.printStackTrace();
      m_failed = true;
    }
  }
}
