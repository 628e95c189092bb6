package com.evneren.eportal.loginproxy.securitynodes;

import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;

/**
 * <P>
 * A node of the login proxy that performs an action on a transport.
 * </P>
 * 
 */
public interface ILPSNode { 
	
	/**
	 * Do a given action on the given transport.
	 * 
	 * @param action - the action to be performed
	 * @param incommingData - the incoming data as text
	 * @param numOfData - the number of data objects expected
	 * @param inputTransport - the socket of the connection
	 * @param outputTransport - the list of output objects
	 * 
	 * @return Returns the result of the action
	 */
	Object doAction(String action, String incommingData, int numOfData, Socket inputTransport, ArrayList outputTransport);
	
	/**
	 * Do a given action for a URL on the given transport.
	 * 
	 * @param url - the requested URL
	 * @param socket - the socket of the connection
	 * @param list - the list of output objects
	 * 
	 * @return Returns the result of the action
	 */
	Object doAction(URL url, Socket socket, ArrayList list);
}
