package com.evneren.eportal.loginproxy.securitynodes;

import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;

/**
 * <p>
 * Base class of the security nodes; its actions do nothing and return null.
 * </p>
 * 
 */
public class LPSSecurityNode implements ILPSNode {

	/**
	 * @see com.evneren.eportal.loginproxy.securitynodes.ILPSNode#doAction(java.lang.String, java.lang.String, int, java.net.Socket, java.util.ArrayList)
	 */
	public Object doAction(String action, String incommingData, int numOfData, Socket inputTransport, ArrayList outputTransport){
		return null;
	}
	
	/**
	 * @see com.evneren.eportal.loginproxy.securitynodes.ILPSNode#doAction(java.net.URL, java.net.Socket, java.util.ArrayList)
	 */
	public Object doAction(URL url, Socket socket, ArrayList list) {
		return null;
	}
}
