package com.evneren.eportal.event.impl;

import com.evneren.eportal.persistence.IPersistentDataManager;
import com.evneren.eportal.persistence.IPersistentDataManagerSupport;
import com.evneren.eportal.persistence.PersistenceManager;

/*
 * PersistEventSupport supplies the event data manager to the persistence layer.
 */
public class PersistEventSupport implements IPersistentDataManagerSupport {

/*
 * Creates and starts the event data manager.
 */
public IPersistentDataManager getPersistentDataManager () {
	// Constructed with true, then started against the persistence manager before being returned,
	// so callers always receive a running manager.
	EventDBDataManager pManager = null;
	System.out.println ( "Loading EventDataManager from DB..." );
	pManager = new EventDBDataManager ( true );
	System.out.println ( "Done loading EventDataManager..." );
/*
 * Start up the DataManager
 */
	pManager.start ( PersistenceManager.getManager ( ) );
	return pManager;
}
}
