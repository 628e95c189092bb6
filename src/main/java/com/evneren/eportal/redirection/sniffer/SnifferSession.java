/*
 * Contract for a session that groups SnifferRequest objects under keys and reports its session key
 * and creation date.
 */
package com.evneren.eportal.redirection.sniffer;

import java.util.Collection;
import java.util.Date;

public interface SnifferSession {
	
	public Date getCreationDate();
	
	public Object getSessionKey();

	public boolean deleteAllRequests();
	
	public boolean deleteRequest(Object key);
	
	public void addRequest(SnifferRequest request);
	
	public Collection getAllRequests();

	public SnifferRequest getRequest(Object key);
}
