/*
 * Loads an SDSDBNodeDataManager from the database through a client session taken from the
 * PersistenceManager's server session. If none exists, it creates one and commits it in a unit of
 * work. The session is released in every case once the read or insert finishes. Only after that is
 * the manager started with the PersistenceManager and returned. Progress messages go to standard
 * output.
 */
package com.evneren.eportal.directory.persistence;

import org.eclipse.persistence.sessions.UnitOfWork;
import org.eclipse.persistence.sessions.server.ClientSession;
import org.eclipse.persistence.sessions.server.Server;

import com.evneren.eportal.directory.nodedm.SDSDBNodeDataManager;
import com.evneren.eportal.persistence.IPersistentDataManager;
import com.evneren.eportal.persistence.IPersistentDataManagerSupport;
import com.evneren.eportal.persistence.PersistenceManager;

public class PersistSDSSupport implements IPersistentDataManagerSupport {
   /**
    * Cache for the manager class, filled by name on first use.
    */
   static Class class$com$evneren$eportal$directory$nodedm$SDSDBNodeDataManager;

   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public IPersistentDataManager getPersistentDataManager() {
      Server server = PersistenceManager.getManager().getServerSession();
      System.out.println("Loading SDSDataManager from DB...");
      ClientSession session = server.acquireClientSession();
      Class managerClass;
      if (class$com$evneren$eportal$directory$nodedm$SDSDBNodeDataManager == null) {
         managerClass = class$com$evneren$eportal$directory$nodedm$SDSDBNodeDataManager = loadClass("com.evneren.eportal.directory.nodedm.SDSDBNodeDataManager");
      } else {
         managerClass = class$com$evneren$eportal$directory$nodedm$SDSDBNodeDataManager;
      }

      SDSDBNodeDataManager manager;
      try {
         // readObject returns one stored manager, or null when none is stored.
         manager = (SDSDBNodeDataManager)session.readObject(managerClass);
         if (manager == null) {
            System.out.println("SDSDBNodeDataManager not found, creating new...");
            manager = new SDSDBNodeDataManager();
            // The new manager is registered and committed, so a later load reads it instead of
            // creating another.
            UnitOfWork work = session.acquireUnitOfWork();
            work.registerNewObject(manager);
            work.commit();
         }
      } finally {
         // Runs even when the read or commit throws, so the client session is always given back.
         session.release();
      }
      System.out.println("Done loading SDSDataManager...");
      // Reached only when loading or creating succeeded; an exception above skips start and
      // propagates.
      manager.start(PersistenceManager.getManager());
      return manager;
   }
}
