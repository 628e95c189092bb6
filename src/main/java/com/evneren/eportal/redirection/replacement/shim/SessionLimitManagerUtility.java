package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.executive.ServiceRegistry;

/**
 * Each call goes to the session service registered in ServiceRegistry. Counts are kept per domain
 * and type pair.
 */
public class SessionLimitManagerUtility implements ShimUtility {

	/**
	 * Count the current PIM sessions of a specific type on all servers. 
	 */
	public int getCount( String domain, String type ) {
		Number count = ServiceRegistry.getSessionService().getPIMSessionCount(domain, type );
		return count.intValue();
	}
	/**
	 * Count the current PIM sessions of a specific type on this server only. 
	 */
	public int getMyCount( String domain, String type ) {
		Number count = ServiceRegistry.getSessionService().getMyPIMSessionCount(domain, type );
		return count.intValue();
	}
	/**
	 * Take one from the count. 
	 */
	public int decrement( String domain, String type ) {
		// Returns the count as the service reports it after the change.
		return ServiceRegistry.getSessionService().decrementPIMSessionCount(domain, type ).intValue();
	}
	
	/**
	 * Add one to the count.
	 */
	public int increment( String domain, String type ) {
		return ServiceRegistry.getSessionService().incrementPIMSessionCount(domain, type ).intValue();
	}

}
