package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.util.net.PublicNetCheck;

import java.net.UnknownHostException;

/**
 * The Net Utility determines if the specified IP address 
 * or domain name is a public net address or private
 * net address.
 * @see PublicNetCheck
 *
 */
public class NetUtility implements ShimUtility {
	/**
	 * Method isPrivate.
	 * @param s
	 * @return boolean
	 */
	public boolean isPrivate(String s) throws UnknownHostException {
		// A failed name lookup surfaces as UnknownHostException to the caller.
		return PublicNetCheck.isPrivate(s);
	}
	/**
	 * Method isPublic.
	 * @param s
	 * @return boolean
	 */
	public boolean isPublic(String s) throws UnknownHostException {
		return PublicNetCheck.isPublic(s);
	}
}
