package com.evneren.eportal.component.workflow.dm;

import org.eclipse.persistence.expressions.Expression;
import TOPLink.Public.Expressions.ExpressionBuilder;
import org.eclipse.persistence.sessions.Session;
import org.eclipse.persistence.sessions.UnitOfWork;
import org.eclipse.persistence.sessions.server.ClientSession;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.persistence.IPersistentDataManager;
import com.evneren.eportal.persistence.PersistenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Database-backed data manager. Each unit of work from getUOW has its own client session, tracked
 * in m_uowMap until commit or rollback releases both.
 */
public class WFDBDataManager extends WFMemoryDataManager implements IPersistentDataManager
{

    static Class pdFunctionClass;

    static Class wfdmDataBeanClass;

    private WFDMDataBean m_dmData;

    private Map m_uowMap;

    private PersistenceManager m_manager;

    /**
     * Wraps the checked ClassNotFoundException in an unchecked error so callers need no throws
     * clause.
     */
    static Class loadClass(String className)
    {
        Class class1;
        try
        {
            class1 = Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        
        return class1;
    }

    protected void deletePDFunction(PDFunction pdfunction, UnitOfWork unitofwork)
    {
        try
        {
            unitofwork.deleteObject(pdfunction);
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }

    protected PDFunction registerNewPDFunction(PDFunction pdfunction, UnitOfWork unitofwork)
    {
        PDFunction registered;
        try
        {
            registered = (PDFunction)unitofwork.registerNewObject(pdfunction);
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        
        return registered;
    }

    /**
     * Reads by id through the given unit of work, or through a temporary client session when it is
     * null. Only the temporary session is released afterwards.
     */
    protected PDFunction getPDFunction(Integer ID, UnitOfWork unitofwork)
    {
        Class class1;
        PDFunction pdfunction;
        try
        {
            Expression expression = (new ExpressionBuilder()).get("id").equal(ID);
            Session session = acquireSession(unitofwork);
            if(pdFunctionClass == null)
                pdFunctionClass = class1 = loadClass("com.evneren.eportal.component.workflow.dm.PDFunction");
            else
                class1 = pdFunctionClass;
            try
            {
                pdfunction = (PDFunction)session.readObject(class1, expression);
            }
            finally
            {
                releaseSession(session);
            }
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        
        return pdfunction;
    }

    /**
     * A unit of work is left open here, since commitUOW or rollbackUOW end it.
     */
    private void releaseSession(Session session)
    {
        try
        {
            if(session instanceof UnitOfWork)
                return;
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        session.release();
    }

    private Session acquireSession(UnitOfWork unitofwork)
    {
        try
        {
            Session session = unitofwork;
            if(session == null)
                session = m_manager.getServerSession().acquireClientSession();
            return session;
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }

    /**
     * The unit of work must come from getUOW, because its client session is looked up in the map.
     * The finally block drops the entry and releases the session even when release throws.
     */
    protected void rollbackUOW(UnitOfWork unitofwork)
    {
        ClientSession clientsession;
        try
        {
            clientsession = (ClientSession)m_uowMap.get(unitofwork);
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        try
        {
            unitofwork.release();
        }
        finally
        {
            m_uowMap.remove(unitofwork);
            clientsession.release();
        }
    }

    /**
     * The same lookup rule applies here. A failed commit still releases the client session and
     * removes the mapping.
     */
    protected void commitUOW(UnitOfWork unitofwork)
    {
        ClientSession clientsession;
        try
        {
            clientsession = (ClientSession)m_uowMap.get(unitofwork);
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        try
        {
            unitofwork.commit();
        }
        finally
        {
            m_uowMap.remove(unitofwork);
            clientsession.release();
        }
    }

    /**
     * Every call must be matched by exactly one commitUOW or rollbackUOW. Otherwise the client
     * session and its map entry are kept.
     */
    protected UnitOfWork getUOW()
    {
        try
        {
            ClientSession clientsession = m_manager.getServerSession().acquireClientSession();
            org.eclipse.persistence.sessions.UnitOfWork unitofwork = clientsession.acquireUnitOfWork();
            m_uowMap.put(unitofwork, clientsession);
            return unitofwork;
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }

    public void shutdown()
    {
    }

    /**
     * Loads the single stored WFDMDataBean. If none exists, a new one is registered and committed
     * so later starts find it.
     */
    public void start(PersistenceManager persistencemanager)
    {
        Class class1;
        UnitOfWork unitofwork;
        try
        {
            m_manager = persistencemanager;
            Session session = m_manager.getServerSession().acquireClientSession();
            if(wfdmDataBeanClass == null)
                wfdmDataBeanClass = class1 = loadClass("com.evneren.eportal.component.workflow.dm.WFDMDataBean");
            else
                class1 = wfdmDataBeanClass;
            try
            {
                m_dmData = (WFDMDataBean)session.readObject(class1);
            }
            finally
            {
                session.release();
            }
            if(m_dmData != null)
                return;
            m_dmData = new WFDMDataBean();
            unitofwork = getUOW();
            unitofwork.registerNewObject(m_dmData);
            commitUOW(unitofwork);
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        init();
    }

    public WFDBDataManager(boolean needsinit)
    {
        super(false);
        // The map has to exist before getUOW can record sessions.
        m_uowMap = new HashMap(50);
        m_needsInit = needsinit;
    }

    public WFDBDataManager()
    {
        this(false);
    }
}
