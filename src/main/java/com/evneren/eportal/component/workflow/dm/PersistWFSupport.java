/*
 * Builds the database-backed workflow data manager: constructs a WFDBDataManager with the flag
 * true, prints progress, then starts it against the shared PersistenceManager before returning it.
 */
package com.evneren.eportal.component.workflow.dm;

import com.evneren.eportal.activation.ActivationException;
import com.evneren.eportal.persistence.IPersistentDataManager;
import com.evneren.eportal.persistence.IPersistentDataManagerSupport;
import com.evneren.eportal.persistence.PersistenceManager;

public class PersistWFSupport implements IPersistentDataManagerSupport {
	public IPersistentDataManager getPersistentDataManager() {
		WFDBDataManager dm = null;

		try {
			System.out.println("Loading WFDataManager from DB...");
			dm = new WFDBDataManager(true);
			System.out.println("Done loading WFDataManager...");
			dm.start(PersistenceManager.getManager());
		} catch (ActivationException e) {
			throw e;
		}

		return dm;

	}
	
}
