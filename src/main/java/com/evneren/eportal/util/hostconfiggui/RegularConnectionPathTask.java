/*
 * Probes one path from a web server to a JSP server and records the outcome on the Server objects.
 * run fetches the JSP server's status page through the web server's address and uses the kind of
 * failure to mark which server is down. On success it sets the configured and responding flags,
 * stores the Status and records the connection. The Status then holds a child section for each
 * enPortal server, and each non-null entry is checked the same way. Failures are logged and never
 * thrown out of run.
 */
package com.evneren.eportal.util.hostconfiggui;

import com.evneren.eportal.util.Status;
import com.phaos.SSL.SSLParams;
import com.phaos.https.HttpsURLConnection;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

class RegularConnectionPathTask implements Runnable
{
  private Server m_webServer = null;
  private Server m_jspServer = null;
  private Server[] m_enpServers = null;
  //refer to m_hostConfig in this class to get the relevant
  //HostConfig object.
  private HostConfig m_hostConfig = null;

  public void run()
  {
    int webServerNum = -1;
    int jspServerNum = -1;

    webServerNum = m_webServer.getServerNum();
    jspServerNum = m_jspServer.getServerNum();
    System.err.println(
      "Attempting to hit jsp server #"
        + jspServerNum
        + " via web server #"
        + webServerNum);

    URL url = null;
    try
    {
      // Math.min maps any index above 1 onto 1, so the scheme always comes from the first two
      // entries.
      String protocol = HostConfig.PROTOCOL_TYPES[Math.min(m_hostConfig.getProtocolIndex(), 1)]; // index 2: https with redirect
      // For JSP server 2, this requests /enportal2/servlet/status from the web server's address.
      url =
        new URL(
          protocol
            + "://"
            + m_webServer.getAddress()
            + "/enportal"
            + jspServerNum
            + "/servlet/status");

      InputStream is = null;
      Status status = null;

      try
      {
        if (protocol.equalsIgnoreCase("https"))
        {
          HttpsURLConnection con =
            new HttpsURLConnection(url.toExternalForm());
          SSLParams params = new SSLParams();
          params.setAllowSSL2(true);
          params.setAllowSSL3(true);
          params.setAllowTLS1(true);
          params.setIgnoreUnexpectedEOF(false);
          con.setSSLParams(params);
          is = con.getInputStream();
        }
        else
          is = url.openStream();
      }
      catch (FileNotFoundException e)
      {
        m_webServer.setRespondingConditionally(Server.RESPONDING_UP);
        m_jspServer.setRespondingConditionally(Server.RESPONDING_DOWN);
        throw new Exception(
          "Web server is up, but JSP server is down with exception type "
            + e.getClass());
      }
      catch (Exception e)
      {
        m_webServer.setRespondingConditionally(Server.RESPONDING_DOWN);
        throw new Exception("Web server is down");
      }

      m_webServer.setRespondingConditionally(Server.RESPONDING_UP);
      status = Status.getStatusFromInputStream(is);

      // Any exception from here on also reaches the outer catch, and by then the JSP server has
      // not yet been marked responding.
      if (status == null)
        throw new Exception("Null status returned from JSP server");

      if (status.isConfiguredCorrectly(
        m_hostConfig,
        jspServerNum))
      {
        m_webServer.setConfiguredConditionally(Server.CONFIGURED_GOOD);
        m_jspServer.setConfiguredConditionally(Server.CONFIGURED_GOOD);
      }
      else
      {
        m_webServer.setConfiguredConditionally(Server.CONFIGURED_BAD);
        m_jspServer.setConfiguredConditionally(Server.CONFIGURED_BAD);
      }

      m_jspServer.setRespondingConditionally(Server.RESPONDING_UP);
      m_jspServer.setStatus(status);
      m_webServer.addToConnectSet(jspServerNum);

      // The loop index is the enPortal server number used in both the property prefix and the
      // connect set. The array is therefore indexed by server number, and null slots are skipped.
      for (int i = 0; i < m_enpServers.length; i++)
      {
        if (m_enpServers[i] == null)
          continue;

        // A missing enp.<i>.simple.status entry means the JSP server could not reach that enPortal
        // server. It is logged, and that server's flags are left unchanged.
        if (status.getProperty(
          "enp." + i + "." + "simple.status")
          == null)
        {
          System.err.println(
            "Unable to connect to enportal server #"
              + i
              + "via web server #"
              + webServerNum);
          System.err.println("  and jsp server #" + jspServerNum);

          continue;
        }

        Status childStatus =
          status.getChildProperties("enp." + i);

        if (childStatus.isConfiguredCorrectly(
          m_hostConfig,
          i))
        {
          m_jspServer.setConfiguredConditionally(Server.CONFIGURED_GOOD);
          m_enpServers[i].setConfiguredConditionally(Server.CONFIGURED_GOOD);
        }
        else
        {
          m_jspServer.setConfiguredConditionally(Server.CONFIGURED_BAD);
          m_enpServers[i].setConfiguredConditionally(Server.CONFIGURED_BAD);
        }

        m_enpServers[i].setRespondingConditionally(Server.RESPONDING_UP);
        m_enpServers[i].setStatus(childStatus);
        m_jspServer.addToConnectSet(i);
      }
    }
    catch (Exception e)
    {
      System.err.println(
        "Unable to connect to jsp server #"
          + jspServerNum
          + " via web server #"
          + webServerNum);
      System.err.println(
        "  (" + e.getClass() + ": " + e.getMessage() + ")");
      e.printStackTrace(System.err);
    }
  }

  protected RegularConnectionPathTask(
    HostConfig hostConfig,
    Server webServer,
    Server jspServer)
  {
    super();

    m_webServer = null;
    m_jspServer = null;
    m_enpServers = null;

    m_hostConfig = hostConfig;
    m_webServer = webServer;
    m_jspServer = jspServer;
    // The enPortal server array is fetched once here, not on each run.
    m_enpServers =
      m_hostConfig.getServersOfType(HostConfig.ENP_SERVER_INDEX);
  }
}
