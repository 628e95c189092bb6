/*
 * Supplies the user data manager: it builds a UserDBDataManager with the flag true, logs progress
 * to standard output, and starts it against the shared PersistenceManager.
 */
package com.evneren.eportal.user.dm;

import com.evneren.eportal.activation.WrappedException;
import com.evneren.eportal.persistence.IPersistentDataManager;
import com.evneren.eportal.persistence.IPersistentDataManagerSupport;
import com.evneren.eportal.persistence.PersistenceManager;

public class PersistUserSupport implements IPersistentDataManagerSupport {

public IPersistentDataManager getPersistentDataManager() {
	try {
	   System.out.println("Loading UserDataManager from DB...");
	   UserDBDataManager dm = 
		   new UserDBDataManager(true);									
	   System.out.println("Done loading UserDataManager...");
	   // Started before it is returned, so callers always receive a running manager.
	   dm.start(PersistenceManager.getManager());
	   return dm;
	} catch (WrappedException e) {
		throw e;
	}
}

}
