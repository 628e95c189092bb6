/*
 * Loads the stored OCMDataManager through a client session taken from the persistence manager's
 * server session. If none is stored, it creates one and commits it, then reads it back. The
 * manager is started only after the session has been released, and is then returned.
 */
package com.evneren.eportal.component.ocm;

import org.eclipse.persistence.sessions.UnitOfWork;
import org.eclipse.persistence.sessions.server.ClientSession;
import org.eclipse.persistence.sessions.server.Server;

import com.evneren.eportal.persistence.IPersistentDataManager;
import com.evneren.eportal.persistence.IPersistentDataManagerSupport;
import com.evneren.eportal.persistence.PersistenceManager;

/**
 * Purpose: Supply a concrete implementation for accessing IPersistentDataManager.
 */
public class PersistOCMSupport implements IPersistentDataManagerSupport {

    public PersistOCMSupport() {
    }

    public IPersistentDataManager getPersistentDataManager() {
        Server server = PersistenceManager.getManager().getServerSession();
        System.out.println("Loading OCMDataManager from DB...");
        ClientSession session = server.acquireClientSession();
        OCMDataManager manager;
        try {
        // A read by class alone returns the first matching stored object, or null when there is
        // none.
        manager = (OCMDataManager)session.readObject(OCMDataManager.class);
        if (manager == null) {
            System.out.println("OCMDataManager not found, creating new...");
            manager = new OCMDataManager(true);
            UnitOfWork unitOfWork = session.acquireUnitOfWork();
            unitOfWork.registerNewObject(manager);
            unitOfWork.commit();
            // Reads again after the commit, so the returned manager is the one the session now
            // holds, not the newly registered instance.
            manager = (OCMDataManager)session.readObject(OCMDataManager.class);
        }
        } finally {
        // The client session is released even if the read or the commit throws.
        session.release();
        }
        System.out.println("Done loading OCMDataManager...");
        manager.start(PersistenceManager.getManager());
        return manager;
    }
}
