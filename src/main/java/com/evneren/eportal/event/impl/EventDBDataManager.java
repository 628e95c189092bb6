package com.evneren.eportal.event.impl;

import TOPLink.Public.Expressions.ExpressionBuilder;
import TOPLink.Public.QueryFramework.ReportQuery;
import org.eclipse.persistence.expressions.Expression;
import org.eclipse.persistence.queries.ReportQueryResult;
import org.eclipse.persistence.sessions.UnitOfWork;
import org.eclipse.persistence.sessions.server.ClientSession;

import com.evneren.eportal.event.PortalEvent;
import com.evneren.eportal.event.PortalEventList;
import com.evneren.eportal.persistence.IPersistentDataManager;
import com.evneren.eportal.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Event data manager that keeps the fired events in the database (EV_BASEEVENT), so every server
 * sharing the database hands out the same events. The EV_EVENT sequence numbers them; only the
 * latest MAX_EVENTS are kept.
 */
public class EventDBDataManager extends EventDataManager implements IPersistentDataManager
{
    private PersistenceManager m_manager;

    /**
     * Nothing is loaded at start (needsInit is not used): the events are read when asked for.
     */
    public EventDBDataManager(boolean needsInit)
    {
        super();
    }

    public void start(PersistenceManager manager)
    {
        m_manager = manager;
    }

    public void shutdown()
    {
    }

    /**
     * Stores the event; the commit gives it the next EV_EVENT number. Events that have fallen
     * MAX_EVENTS behind it are deleted.
     */
    public void addEvent(PortalEvent event)
    {
        ClientSession session = m_manager.getServerSession().acquireClientSession();
        try
        {
            UnitOfWork uow = session.acquireUnitOfWork();
            uow.registerNewObject(event);
            uow.commit();

            long oldest = event.getID() - MAX_EVENTS;
            if (oldest > 0)
            {
                uow = session.acquireUnitOfWork();
                Expression old = new ExpressionBuilder().get("ID").lessThanEqual(oldest);
                uow.deleteAllObjects(uow.readAllObjects(BasePortalEvent.class, old));
                uow.commit();
            }
        }
        finally
        {
            session.release();
        }
    }

    public PortalEvent getEvent(Integer eventID)
    {
        ClientSession session = m_manager.getServerSession().acquireClientSession();
        try
        {
            Expression byID = new ExpressionBuilder().get("ID").equal(eventID.longValue());
            return (PortalEvent)session.readObject(BasePortalEvent.class, byID);
        }
        finally
        {
            session.release();
        }
    }

    /**
     * The highest event number stored, 0 when there is none.
     */
    public Integer getLastEventID()
    {
        ClientSession session = m_manager.getServerSession().acquireClientSession();
        try
        {
            ExpressionBuilder builder = new ExpressionBuilder();
            ReportQuery query = new ReportQuery(builder);
            query.setReferenceClass(BasePortalEvent.class);
            query.addMaximum("ID", builder.get("ID"));
            List result = (List)session.executeQuery(query);
            Object max = ((ReportQueryResult)result.get(0)).getByIndex(0);
            return new Integer(max == null ? 0 : ((Number)max).intValue());
        }
        finally
        {
            session.release();
        }
    }

    /**
     * The events after the given number up to the last one stored, in order, with that last
     * number. A null number gives no events, only the last number, so a client starts from now.
     */
    public PortalEventList getEvents(Integer lastEventID)
    {
        Integer last = getLastEventID();
        List events = new ArrayList();
        if (lastEventID != null)
        {
            ClientSession session = m_manager.getServerSession().acquireClientSession();
            try
            {
                ExpressionBuilder builder = new ExpressionBuilder();
                Expression newer = builder.get("ID").greaterThan(lastEventID.longValue())
                    .and(builder.get("ID").lessThanEqual(last.longValue()));
                events.addAll(session.readAllObjects(BasePortalEvent.class, newer));
            }
            finally
            {
                session.release();
            }
            Collections.sort(events, new Comparator()
            {
                public int compare(Object a, Object b)
                {
                    long difference = ((PortalEvent)a).getID() - ((PortalEvent)b).getID();
                    return difference < 0 ? -1 : (difference > 0 ? 1 : 0);
                }
            });
        }
        return new PortalEventList(events, last);
    }
}
