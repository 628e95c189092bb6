/*
 * Supplies the session data manager: builds a SessionDBDataManager, logs progress to standard
 * output, and starts it with the global PersistenceManager before returning it.
 */
package com.evneren.eportal.session.impl;

import com.evneren.eportal.persistence.IPersistentDataManager;
import com.evneren.eportal.persistence.IPersistentDataManagerSupport;
import com.evneren.eportal.persistence.PersistenceManager;

public class PersistSessionSupport implements IPersistentDataManagerSupport {

	public PersistSessionSupport() {
	}

	public IPersistentDataManager getPersistentDataManager() {
		
		System.out.println("Loading SessionDataManager from DB...");
		
		SessionDBDataManager dataManager = new SessionDBDataManager(true);
		
		System.out.println("Done loading SessionDataManager...");
		
		// Start runs before the return, so callers never receive a manager that has not been
		// started.
		dataManager.start(PersistenceManager.getManager());
		
		return dataManager;
	}

}
