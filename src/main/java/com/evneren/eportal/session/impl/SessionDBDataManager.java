package com.evneren.eportal.session.impl;

import org.eclipse.persistence.expressions.Expression;
import TOPLink.Public.Expressions.ExpressionBuilder;
import TOPLink.Public.QueryFramework.ReportQuery;
import org.eclipse.persistence.queries.ReportQueryResult;
import org.eclipse.persistence.sessions.Session;
import org.eclipse.persistence.sessions.UnitOfWork;
import org.eclipse.persistence.sessions.server.ClientSession;

import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.logger.session.SessionLogger;
import com.evneren.eportal.persistence.IPersistentDataManager;
import com.evneren.eportal.persistence.PersistenceManager;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.session.filter.DomainFilter;
import com.evneren.eportal.session.filter.SessionFilter;
import com.evneren.eportal.session.filter.UserFilter;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Session data manager that persists session objects to TOPLink.
 *
 * @see  com.evneren.eportal.session.impl.SessionDataManager
 * @see  com.evneren.eportal.persistence.IPersistentDataManager
 */

public class SessionDBDataManager extends SessionDataManager implements IPersistentDataManager
{

    protected transient boolean m_needsInit;
    private PersistenceManager m_manager;
    /**
     * Entries are added in getUOW and removed only by commitUOW or rollbackUOW, so every
     * UnitOfWork from getUOW must end in one of those two calls.
     */
    private Map m_uowMap = new HashMap(50); // always associate a ClientSession with the UnitOfWork
    /**
     * Starting at the minimum value lets the first cleanupSessions call always run: Long.MIN_VALUE
     * + 30000 does not overflow and is below any current time.
     */
    private long m_lastCleanup = Long.MIN_VALUE;
    private SessionLogger m_sessLogger;
    /**
     * Minimum gap in milliseconds between two cleanup passes, that is 30 seconds.
     */
    private static final long CLEANUP_INTERVAL = 30000L;
    /**
     * Resolved by name on first use and then cached for all instances.
     */
    static Class activeSessionClass;
    static Class archiveSessionClass;
    /**
     * A plain SessionFilter gets no selection expression, so counts with it cover every active
     * session.
     */
    private static final SessionFilter ACTIVE_FILTER = new SessionFilter(true);

    /**
     * Creates a new SessionDBDataManager.
     *
     * @param  needsInit        stored in <code>m_needsInit</code>
     */
    public SessionDBDataManager(boolean needsInit)
    {
        super(false);
        m_needsInit = needsInit;
    }

    /**
     * Creates a new SessionDBDataManager with <code>m_needsInit</code> set to false.
     */
    public SessionDBDataManager()
    {
        this(false);
    }

    /**
     * Stores the persistence manager, initializes this manager and
     * obtains the session logger.
     *
     * @param  manager          the persistence manager to use
     */
    public void start(PersistenceManager manager)
    {
        m_manager = manager;
        init();
        m_sessLogger = SessionLogger.getInstance();
    }

    /**
     * Does nothing.
     */
    public void shutdown()
    {
    }

    /**
     * Clears the identity maps of the server session.
     */
    public void flushCache()
    {
        // Drops cached objects so that later reads go to the database again.
        m_manager.getServerSession().getIdentityMapAccessor().initializeAllIdentityMaps();
    }

    /**
     * All reads and/or writes to TOPLink should go through a
     * unit of work.
     *
     * @return  UnitOfWork
     */
    public UnitOfWork getUOW()
    {
        // Each call takes a new ClientSession; the caller owns the returned UnitOfWork and must
        // pass it to commitUOW or rollbackUOW so that session is released.
        ClientSession session = m_manager.getServerSession().acquireClientSession();
        // always get the UoW off of this ClientSession
        UnitOfWork uow = session.acquireUnitOfWork();
        // save which ClientSession was associated with this UoW
        m_uowMap.put(uow, session);
        return uow;
    }

    /**
     * Commit method to commit this UOW and close it.
     *
     * @param  uow  UnitOfWork
     */
    protected void commitUOW(UnitOfWork uow)
    {
        // The UnitOfWork must come from getUOW, otherwise no ClientSession is found here to
        // release.
        ClientSession cs = (ClientSession)m_uowMap.get(uow);
        try
        {
            uow.commit();
        }
        finally
        {
            // Runs even when commit throws, so the ClientSession is always released and the map
            // entry dropped.
            m_uowMap.remove(uow);
            cs.release();
        }
    }

    /**
     * Rollback method to cancel (rollback) this UOW and close it.
     *
     * @param  uow  UnitOfWork
     */
    protected void rollbackUOW(UnitOfWork uow)
    {
        ClientSession cs = (ClientSession)m_uowMap.get(uow);
        try
        {
            // Releasing the UnitOfWork discards its uncommitted changes.
            uow.release();
        }
        finally
        {
            m_uowMap.remove(uow);
            cs.release();
        }
    }

    /**
     * If no UnitOfWork is given, a ClientSession is acquired from the
     * ServerSession.  Since a UnitOfWork implements the Session interface
     * most queries can be done on either.
     *
     * @param  uow  UnitOfWork
     * @return  Session
     */
    private Session acquireSession(UnitOfWork uow)
    {
        Session session = null;
        // A given UnitOfWork stays with its owner; otherwise a fresh ClientSession is taken, which
        // the caller must pass to releaseSession.
        if(uow != null) session = uow;
        else session = m_manager.getServerSession().acquireClientSession();
        return session;
    }

    /**
     * Once we are finished with a ClientSession, release it.
     */
    private void releaseSession(Session session)
    {
        // Only ClientSessions taken in acquireSession are released here; a UnitOfWork is left open
        // for its owner to commit or roll back.
        if(session instanceof UnitOfWork == false)
            session.release();
    }

    /**
     * Counts all active sessions and reports the count to the current call.
     */
    protected Number getNumberOfActiveSessions(UnitOfWork uow)
    {
        // The uow argument is not used; the count runs on its own ClientSession, so changes not
        // yet committed in uow are not counted.
        Number QUOTAS = querySessionCount(ACTIVE_FILTER);
        ExecutiveCallBundle Z_CB = ExecutivePackageToolkit.getCurrentCall();

        // The count is posted only when there is a current call.
        if(Z_CB != null) Z_CB.setMessage("SS.TA", QUOTAS);

        return QUOTAS;
    }

    /**
     * Counts the active sessions of a domain and reports the count to the current call.
     */
    protected Number getNumberOfActiveSessions(UnitOfWork uow, Domain domain)
    {
        // A null domain returns 0 without touching the database.
        Number QUOTAS = new Integer(0);

        /* if given invalid domain then quota is a meaningless value */
        if(domain != null)
        {
            QUOTAS = querySessionCount(new DomainFilter(true, domain));
            ExecutiveCallBundle Z_CB = ExecutivePackageToolkit.getCurrentCall();

            if(Z_CB != null) Z_CB.setMessage("SS.DA", QUOTAS);
        }
        return QUOTAS;
    }

    /**
     * Queries for a <code>Number</code> of sessions in the Data Source.
     */
    protected Number querySessionCount(SessionFilter p_filter)
    {
        Number ret_val = null;

        // The query and its selection expression must share this one builder.
        ExpressionBuilder EB = new ExpressionBuilder();
        ReportQuery rptQuery = new ReportQuery(EB);
        Expression expr = buildFilterExpression(EB, p_filter);

        Class clz = getSessionClass(p_filter);
        Session session = acquireSession((UnitOfWork)null);
        rptQuery.setReferenceClass(clz);
        // A count-only report query yields one row holding one number.
        rptQuery.addCount();

        if(expr != null) rptQuery.setSelectionCriteria(expr);

        List result;
        try
        {
            result = (List)session.executeQuery(rptQuery);
        }
        finally
        {
            releaseSession(session);
        }

        // Any row count other than one is treated as a read failure.
        if(result.size() != 1)
            throw new RuntimeException("Error reading active sessions from DB");

        ReportQueryResult v_rs = (ReportQueryResult)result.get(0);
        ret_val = (Number)v_rs.getByIndex(0);

        return ret_val;
    }

    /**
     * Queries for the <code>Collection</code> of sessions in the Data Source.
     */
    protected Collection querySessions(SessionFilter p_filter)
    {
        Collection ret_val = null;
        Expression expr = buildFilterExpression(new ExpressionBuilder(),
                p_filter);
        Class clz = getSessionClass(p_filter);
        Session session = acquireSession((UnitOfWork)null);
        // With no expression, every object of the class is read.
        Collection z_raw;
        try
        {
            z_raw = expr != null ? session.readAllObjects(clz, expr) :
                    session.readAllObjects(clz);
        }
        finally
        {
            releaseSession(session);
        }

        // Sized for the raw result; the list can end up shorter after the filter runs.
        ret_val = new ArrayList(z_raw.size());

        Iterator z_it = z_raw.iterator();
        while(z_it.hasNext())
        {
            Object z_o = z_it.next();
            SessionDescriptorImpl z_sess = new SessionDescriptorImpl(z_o);

            // The filter is applied again in memory on each descriptor, beyond the domain and user
            // criteria sent to the database.
            if(p_filter.passes(z_sess)) ret_val.add(z_sess);
        }

        return ret_val;
    }

    /**
     * Returns the persistent session class queried for the filter:
     * active or archived sessions.
     */
    private Class getSessionClass(SessionFilter p_filter)
    {
        // An active filter selects ActiveSession, any other ArchiveSession; each class is looked
        // up once and cached.
        return p_filter.isActive() ?
                (activeSessionClass == null) ? activeSessionClass =
                classForName(
                        "com.evneren.eportal.session.impl.ActiveSession") :
                activeSessionClass : (archiveSessionClass == null) ?
                archiveSessionClass =
                classForName(
                        "com.evneren.eportal.session.impl.ArchiveSession") :
                archiveSessionClass;
    }

    /**
     * Builds the selection expression for a DomainFilter or UserFilter;
     * returns null for any other filter.
     */
    private Expression buildFilterExpression(ExpressionBuilder p_eb,
                                             SessionFilter p_filt)
    {
        Expression ret_expr = null;

        if(p_filt instanceof DomainFilter)
        {
            DomainFilter z_v = (DomainFilter)p_filt;
            Domain z_d = z_v.getDomain();
            // These names refer to mapped attributes of the session classes; renaming those
            // attributes breaks the query only at run time.
            ret_expr = p_eb.get("m_domainID").equal(z_d.getID());
        }
        else if(p_filt instanceof UserFilter)
        {
            UserFilter z_u = (UserFilter)p_filt;
            User z_user = z_u.getUser();
            // A user filter matches on domain ID and user ID together.
            ret_expr = p_eb.get("m_domainID").
                    equal(z_user.getDomain().getID()).
                    and(p_eb.get("m_userID").equal(z_user.getID()));
        }

        return ret_expr;
    }

    /**
     * Cleanup any sessions that have timed out,
     * will be touched at max once every 30 seconds.
     */
    protected void cleanupSessions()
    {
        long z_now = System.currentTimeMillis();

        /*
         * Don't hammer the db.  Once every N seconds will handle
         * enough results
         */
        if(z_now <= (m_lastCleanup + CLEANUP_INTERVAL))
        {
            // Throttle example: after a pass at 100000 ms, the next one runs only once the time
            // exceeds 130000 ms.
            return;
        }

        int z_deadlockCount = 0;
        boolean z_release = false;

        do
        {
            try
            {
                // At most three attempts: a failure on attempt one or two is retried, a failure on
                // the third is rethrown.
                z_deadlockCount++;
                // Set before the work, so a pass that fails still holds off other calls for the
                // next 30 seconds.
                m_lastCleanup = z_now;
                // Expired means the lease expiration is strictly earlier than now.
                Expression z_expired = (new ExpressionBuilder()).get("m_lease").
                        get("m_expirationMS").lessThan(z_now);

                // A fresh UnitOfWork per attempt; the objects read through it are the ones whose
                // changes are committed.
                UnitOfWork z_uow = getUOW();
                try
                {

                Class activeSclass = activeSessionClass == null ?
                        (activeSessionClass =
                                classForName("com.evneren.eportal.session.impl.ActiveSession")) :
                        activeSessionClass;

                Iterator z_expSess =
                        z_uow.readAllObjects(activeSclass,
                                z_expired).iterator();

                while(z_expSess.hasNext())
                {
                    // Each expired session is archived with its lease expiration as the end time
                    // and the expired term code.
                    ActiveSession z_sess = (ActiveSession)z_expSess.next();

                    /* Switch active session to archive */
                    convertActiveToArchive(z_sess,
                            z_sess.getSessionLease().getExpirationMS(),
                            SessionService.TERMCODE_EXPIRED, z_uow);
                }

                }
                catch(RuntimeException e)
                {
                    rollbackUOW(z_uow);
                    throw e;
                }
                commitUOW(z_uow);
                z_release = true;
            }
            catch(RuntimeException t)
            {
                /* Give up after the third failed attempt, else wait a random time and retry */
                if(z_deadlockCount > 2)
                    throw t;
                else
                {
                    try
                    {
                        Thread z_nap = Thread.currentThread();
                        // Random wait between 500 and 1490 ms, 500 + 10 * (0..99), so competing
                        // retries spread out.
                        z_nap.sleep(500 + 10 * (new java.util.Random()).
                                nextInt(100));
                    }
                    catch(Exception ignored) {}
                    // Keeps the loop going for another attempt.
                    z_release = false;
                    /* Refetch so we don't outdate */
                    z_now = System.currentTimeMillis();
                }
            }
        }
        while(z_release == false);
    }

    /**
     * Register the ActiveSession object.
     */
    protected ActiveSession registerNewActiveSession(ActiveSession p_session,
                                                     UnitOfWork p_uow)
    {
        try
        {
            return (ActiveSession)p_uow.registerNewObject(p_session);
        }
        catch(NullPointerException ucnfe)
        {
            // The exception is logged to the error stream and rethrown unchanged.
            System.err.println(ucnfe.getMessage());
            ucnfe.printStackTrace();
            throw ucnfe;
        }
    }

    /**
     * Register the ArchiveSession object.
     */
    protected ArchiveSession registerNewArchiveSession(ArchiveSession p_session,
                                                       UnitOfWork p_uow)
    {
        return (ArchiveSession)p_uow.registerNewObject(p_session);
    }

    /**
     * <p/>
     * Get the active session object matching session ID
     */
    protected ActiveSession getActiveSession(String p_sessionId,
                                             UnitOfWork p_uow)
    {
        Session session = acquireSession(p_uow);
        // The string ID is converted with ActiveSession.getLongRep before comparing with the
        // stored ID.
        Expression exp = (new ExpressionBuilder()).
                get("ID").equal(ActiveSession.getLongRep(p_sessionId));
        Class activeSclass = activeSessionClass == null ?
                (activeSessionClass =
                        classForName(
                                "com.evneren.eportal.session.impl.ActiveSession")) :
                activeSessionClass;
        ActiveSession s;
        try
        {
            s = (ActiveSession)session.readObject(activeSclass, exp);
        }
        finally
        {
            releaseSession(session);
        }
        return s;
    }

    /**
     * <p/>
     * Get the archive session object matching passed id
     */
    protected ArchiveSession getArchiveSession(String p_sessionId,
                                               UnitOfWork p_uow)
    {
        Session session = acquireSession(p_uow);

        // Archived sessions use the same ID conversion as active ones.
        Expression exp = (new ExpressionBuilder()).
                get("ID").equal(ActiveSession.getLongRep(p_sessionId));

        Class archiveSclass = archiveSessionClass == null ?
                (archiveSessionClass =
                        classForName(
                                "com.evneren.eportal.session.impl.ArchiveSession")) :
                archiveSessionClass;
        ArchiveSession s;
        try
        {
            s = (ArchiveSession)session.readObject(archiveSclass,
                    exp);
        }
        finally
        {
            releaseSession(session);
        }
        return s;
    }

    /**
     * Delete the active session object matching passed id
     */
    protected void deleteActiveSession(String p_sessionId, UnitOfWork p_uow)
    {
        // p_uow must not be null, since the object found is deleted through it.
        ActiveSession z_obj = getActiveSession(p_sessionId, p_uow);
        // An unknown ID is ignored.
        if(z_obj != null) p_uow.deleteObject(z_obj);
    }

    /**
     * Delete the archive session object matching passed id
     */
    protected void deleteArchiveSession(String p_sessionId, UnitOfWork p_uow)
    {
        ArchiveSession z_obj = getArchiveSession(p_sessionId, p_uow);
        if(z_obj != null) p_uow.deleteObject(z_obj);
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so callers need no throws clause.
     */
    static Class classForName(String p_clz)
    {
        try
        {
            return Class.forName(p_clz);
        }
        catch(ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
