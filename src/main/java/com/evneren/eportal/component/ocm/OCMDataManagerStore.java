package com.evneren.eportal.component.ocm;

import org.eclipse.persistence.sessions.UnitOfWork;
import org.eclipse.persistence.sessions.server.ClientSession;

import com.evneren.eportal.persistence.PersistenceManager;

import java.util.Iterator;
import java.util.Vector;

/**
 * The database side of the OCMDataManager of a persisting server. The manager keeps detached
 * copies of the records: they are read once at start, and every change is merged back into the
 * database in a unit of work of its own.
 */
class OCMDataManagerStore
{
    /**
     * Reads every package, target, class and object, with their field definitions and values,
     * into the manager.
     */
    static void load(OCMDataManager manager, PersistenceManager pm)
    {
        ClientSession session = pm.getServerSession().acquireClientSession();
        UnitOfWork uow = session.acquireUnitOfWork();
        try
        {
            for (Iterator i = uow.readAllObjects(PPackage.class).iterator(); i.hasNext(); )
                manager.addPackageRecord((PPackage) i.next());
            for (Iterator i = uow.readAllObjects(PTarget.class).iterator(); i.hasNext(); )
            {
                PTarget t = (PTarget) i.next();
                OCMTarget target = t.getOCMTarget();
                manager.addTargetRecord(target.getPackageName(), target.getName(), t);
            }
            Vector classes = uow.readAllObjects(PClass.class);
            for (Iterator i = classes.iterator(); i.hasNext(); )
            {
                PClass c = (PClass) i.next();
                // instantiate the relationships while the unit of work is open
                c.getParentClass();
                c.getFieldDefs().size();
                c.getValueHolders().size();
                manager.addClassRecord(c);
            }
            for (Iterator i = uow.readAllObjects(PObject.class).iterator(); i.hasNext(); )
            {
                PObject o = (PObject) i.next();
                o.getPClass();
                o.getValueHolders().size();
                manager.addObjectRecord(o);
            }
        }
        finally
        {
            uow.release();
            session.release();
        }
    }

    /**
     * Inserts the record, or writes its changed state, with what it reaches.
     */
    static void write(PersistenceManager pm, Object record)
    {
        ClientSession session = pm.getServerSession().acquireClientSession();
        try
        {
            UnitOfWork uow = session.acquireUnitOfWork();
            // A copy is merged, so the session's cache never holds the manager's own record and a
            // later change of the record is seen as one.
            uow.deepMergeClone(session.copy(record));
            uow.commit();
        }
        finally
        {
            session.release();
        }
    }

    static void delete(PersistenceManager pm, Object record)
    {
        ClientSession session = pm.getServerSession().acquireClientSession();
        try
        {
            UnitOfWork uow = session.acquireUnitOfWork();
            Object registered = uow.readObject(record);
            if (registered != null)
                uow.deleteObject(registered);
            uow.commit();
        }
        finally
        {
            session.release();
        }
    }
}
