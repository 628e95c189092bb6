/*
 * Builds the list of executive hosts from configuration and connects to one on demand.
 * buildURLStrings reads config nodes hosts.server.0, hosts.server.1 and so on until one is
 * missing, turning each into "//host:port/". The constructor appends "Executive" to each string
 * and wraps it as a Host in an unmodifiable list. fillExecutiveServer then builds an RMI stub for
 * a Host directly from sun.rmi classes, pings it, and stores it on the Host.
 */
package com.evneren.eportal.executive.impl;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.ExecutiveException;
import com.evneren.eportal.executive.ExecutiveServer;
import com.evneren.util.config.IConfigNode;

import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import sun.rmi.server.UnicastRef;
import sun.rmi.transport.LiveRef;
import sun.rmi.transport.tcp.TCPEndpoint;

public class ConnectionManagerTomcat implements ConnectionManager {

  private List m_servers;

  private List wrapHosts(List urls) {
    List hosts = new ArrayList(urls.size());
    for (Iterator i = urls.iterator(); i.hasNext(); ) {
      String url = (String)i.next();
      Host h = new Host(url + "Executive");
      hosts.add(h);
    }
    return Collections.unmodifiableList(hosts);
  }

  /**
   * The loop stops at the first missing index, so with only servers 0 and 2 configured, server 2
   * is left out.
   */
  public static List buildURLStrings() {
    List strings = new ArrayList(5);
    int i = 0;
    IConfigNode node = Config.getConfig().getConfigNode(SERVER_PREFIX + i);
    while (node != null) {
      String server = node.getProperty(HOST_KEY_NAME);
      String port   = node.getProperty(PORT_KEY_NAME);
      String URLString = "//" + server + ":" + port + "/";
      strings.add(URLString);
      node = Config.getConfig().getConfigNode(SERVER_PREFIX + ++i);
    }
    return strings;
  }

  public Host fillExecutiveServer(Host h)
    throws Exception, ExecutiveException {
    try {
      // URL has the form "//host:port/..."
      StringTokenizer tokenizer = new StringTokenizer(h.getHostURL().substring(2), ":/", false);
      String host = tokenizer.nextToken();
      int port = Integer.parseInt(tokenizer.nextToken());
      System.out.print("Connecting to executive server at " + host +
                       " on port " + port + "... ");
      TCPEndpoint tcpEndPoint = new TCPEndpoint(host, port);
      // The stub targets a fixed object ID on that endpoint instead of looking the object up by
      // name.
      ObjID oid = new ObjID(24601);
      LiveRef liveRef = new LiveRef(oid, tcpEndPoint, false);
      UnicastRef uniRef = new UnicastRef(liveRef);
      ExecutiveServer server = new ExecutiveServerMain_Stub(uniRef);
      // The ping makes an unreachable server fail here, before it is stored on the Host; on
      // failure "fail!" is printed and the exception rethrown, leaving h unchanged.
      server.executeRemote(ExecutiveClientImpl.PING_CALL);
      h.setExecutive(server);
    } catch (Exception e) {
      System.out.println("fail!");
      throw e;
    }
    System.out.println("success.");
    return h;
  }

  public List getHosts() {
    return m_servers;
  }

  ConnectionManagerTomcat(List servers) {
    m_servers = wrapHosts(servers);
  }

  ConnectionManagerTomcat() {
    this(buildURLStrings());
  }

  static public final String PORT_KEY_NAME   = "port";
  static public final String HOST_KEY_NAME   = "host";
  static public final String SERVER_PREFIX   = "hosts.server.";
  static public final String HOSTS_PREFIX =  "hosts.";

}
