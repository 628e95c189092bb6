package com.evneren.eportal.util.hostconfiggui;

import com.evneren.eportal.util.Status;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the information about one configured server and its check results.
 */
public class Server {
	private String m_host = null;
	private String m_port = null;
	private int m_serverNum;
	private int m_serverType;
	private int m_responding;
	private int m_configured;
	private Set m_reachSet = null;  //Set of servers this server must reach
	private Set m_connectSet = null;  //Set of servers this server does reach
	private Status m_status = null;
	private HostConfig m_hostConfig = null;
	
	/**
	 * The RESPONDING values reuse the CONFIGURED values 1 to 3, so a bare int does not say which
	 * state it is; keep the two in their own fields and switches.
	 */
	protected static final int CONFIGURED_UNKNOWN = 1;
	protected static final int CONFIGURED_GOOD = 2;
	protected static final int CONFIGURED_BAD = 3;
	protected static final int RESPONDING_UNKNOWN = CONFIGURED_UNKNOWN;
	protected static final int RESPONDING_DOWN = CONFIGURED_GOOD;
	protected static final int RESPONDING_UP = CONFIGURED_BAD;
	
	protected String getStatusText () {
		String retVal = "";
		String rmiPort;
		int freeMemory;
		int totalMemory;
		
		retVal += HostConfig.SERVER_TYPES[m_serverType] + " server #" + m_serverNum + "\n";
		retVal += "Host name: " + getHost () + "\n";
		retVal += "Port: " + getPort () + '\n';
		retVal += "\n";
		switch (m_responding) {
		case RESPONDING_UNKNOWN:
			retVal += "The server status is unknown.\n";			
			break;
		case RESPONDING_DOWN:
			retVal += "The server is down.\n";
			break;
		case RESPONDING_UP:
			retVal += "The server is up.\n";
			break;
		}
		switch (m_configured) {
		case CONFIGURED_UNKNOWN:
			retVal += "It is not known whether the server is configured or misconfigured.\n\n";
			break;
		case CONFIGURED_GOOD:
			retVal += "The server is configured correctly.\n\n";
			break;
		case CONFIGURED_BAD:
			retVal += "The server is misconfigured, or a server that connects to it or a server that it connects " +
				"to is misconfigured.\n\n";
			break;
		}
		// Both memory properties must be present and numeric, or parseInt throws. Dividing by 1024
		// turns bytes into K, for example 2097152 gives 2048 K.
		if (m_status != null)  {
			rmiPort = m_status.getProperty("rmi.port");
			// The RMI port is shown only when it is set, non-empty and not "0".
			if (rmiPort != null && !rmiPort.equals("") && !rmiPort.equals("0"))
				retVal += "RMI port: " + rmiPort + "\n";
			
			//Also display the free memory
			freeMemory = Integer.parseInt(m_status.getProperty("free.memory")) / 1024;
			totalMemory = Integer.parseInt(m_status.getProperty("total.memory")) / 1024;
			retVal += "Free memory: " + freeMemory + " K out of " + totalMemory + " K total" + "\n";
		}
		return retVal;
	}
	
	/**
	 * Clears only the check results. Host, port and reach set stay. The connect set is replaced
	 * with an empty one, never left null.
	 */
	protected synchronized void reset () {
		m_responding = RESPONDING_UNKNOWN;
		m_configured = CONFIGURED_UNKNOWN;
		m_connectSet = new HashSet ();  //Connects to no server
		m_status = null;
	}
	
	protected boolean isConnected (int serverNum) {
		return getConnectSet ().contains (new Integer (serverNum));
	}
	
	protected int getConfigured () {
		return m_configured;
	}
	
	protected int getResponding () {
		return m_responding;
	}
	
	protected Status getStatus () {
		return m_status;
	}
	
	public int getServerNum () {
		return m_serverNum;
	}
	
	public int getServerType () {
		return m_serverType;
	}
	
	public String getPort () {
		return m_port;
	}
	
	public String getAddress () {
		return getHost () + ":" + getPort ();
	}
	
	public String getHostWithoutDomain () {
		int i = m_host.indexOf ('.');
		return i == -1 ? m_host : m_host.substring (0, i);
	}
	
	/**
	 * Returns the host name. There is no port name with it.
	 */
	public String getHost () {
		return m_host;
	}
	
	/**
	 * Once BAD, the server stays BAD until reset, so one failing check outweighs any later good
	 * ones.
	 */
	protected synchronized void setConfiguredConditionally (int configured) {
		if (m_configured == CONFIGURED_BAD)
			return;
		m_configured = configured;
	}
	
	/**
	 * Once DOWN, the server stays DOWN until reset, whatever later checks report.
	 */
	protected synchronized void setRespondingConditionally (int responding) {
		if (m_responding == RESPONDING_DOWN)
			return;
		m_responding = responding;
	}
	
	protected synchronized void setStatus (Status status) {
		// The first non-null status is kept and later ones are ignored. Passing null always clears
		// it.
		if (m_status != null) {
			if (status != null)
				return;
		}
		m_status = status;
	}
	
	protected Set getConnectSet () {
		return m_connectSet;
	}
	
	protected synchronized void addToConnectSet (int serverNum) {
		// Numbers are stored as Integer so that the contains calls with new Integer match by
		// equals.
		m_connectSet.add (new Integer (serverNum));
	}
	
	/**
	 * Determines whether this server needs to reach the given server of the next server type.
	 *
	 * @param serverNum The number of the other server, in the list of the servers of its type.
	 */
	public boolean isReachable (int serverNum) {
		return getReachSet ().contains (new Integer (serverNum));
	}
	
	/**
	 * Returns the set of servers that this one needs to be able to reach. If no set was given,
	 * a default set is built each time and is not stored.
	 */
	public Set getReachSet () {
		Server[] servers;
		Set reachSet = m_reachSet;
		
		//If no set was given, build the default one.
		if (reachSet == null) {
			reachSet = new HashSet ();
			
			// The last server type reaches no server, so it gets an empty set.
			if (m_serverType + 1 == HostConfig.SERVER_TYPES.length)  //Last server type
				return reachSet;
			servers = m_hostConfig.getServersOfType (m_serverType + 1);
			for (int i = 0; i < servers.length; ++i) {
				//Server connects with every other server of types 1 higher than its server type
				if (servers[i] == null)
					continue;
				reachSet.add (new Integer (i));
			}
		}
		return reachSet;
	}
	
	/**
	 * Returns true if m_reachSet is null.
	 */
	public boolean isReachSetNull () {
		return m_reachSet == null;
	}
	
	protected Server (HostConfig hostConfig, String host, String port, int serverType, int serverNum, Set reachSet) {
		m_hostConfig = hostConfig;
		m_host = host;
		m_port = port;
		m_serverType = serverType;
		m_serverNum = serverNum;
		m_reachSet = reachSet;
		// Runs reset so the status fields and connect set are set before first use.
		reset ();
	}
}
