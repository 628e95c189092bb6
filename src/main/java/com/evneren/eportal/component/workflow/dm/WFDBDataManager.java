/*
 * Database-backed workflow data manager built on persistence sessions. getUOW gives each unit of
 * work its own client session and records the pair in m_uowMap, so commitUOW and rollbackUOW can
 * release that client session when the unit of work ends. getPDFunction reads by id through the
 * caller's unit of work when one is given, and otherwise through a short-lived client session it
 * releases afterwards. start must be called with the PersistenceManager before any session is
 * needed: it reads the stored WFDMDataBean, or creates and commits a new one.
 */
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

public class WFDBDataManager extends WFMemoryDataManager implements IPersistentDataManager
{

    /**
     * Cached on first use by getPDFunction.
     */
    static Class pdFunctionClass;

    /**
     * Cached on first use by start.
     */
    static Class wfdmDataBeanClass;

    /**
     * The bean read or created in start.
     */
    private WFDMDataBean m_dmData;

    /**
     * Maps each open UnitOfWork to the ClientSession that produced it; getUOW adds entries, and
     * commitUOW and rollbackUOW remove them.
     */
    private Map m_uowMap;

    private PersistenceManager m_manager;

    /**
     * A missing class turns into a NoClassDefFoundError carrying the original message.
     */
    static Class loadClass(String className)
    {
        Class loadedClass;
        try
        {
            loadedClass = Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        
        return loadedClass;
    }

    /**
     * The delete is only scheduled; it reaches the database when the unit of work is committed.
     */
    protected void deletePDFunction(PDFunction function, UnitOfWork unitOfWork)
    {
        try
        {
            unitOfWork.deleteObject(function);
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }

    /**
     * Returns the object the unit of work reports as registered, and callers should keep working
     * with that reference.
     */
    protected PDFunction registerNewPDFunction(PDFunction function, UnitOfWork unitOfWork)
    {
        PDFunction registered;
        try
        {
            registered = (PDFunction)unitOfWork.registerNewObject(function);
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        
        return registered;
    }

    /**
     * Reads the first PDFunction whose id equals ID, or null if none matches. A given unit of work
     * is used as the session and left open; otherwise a client session is acquired and released in
     * the finally block.
     */
    protected PDFunction getPDFunction(Integer ID, UnitOfWork unitOfWork)
    {
        Class functionClass;
        PDFunction function;
        try
        {
            Expression expression = (new ExpressionBuilder()).get("id").equal(ID);
            Session session = acquireSession(unitOfWork);
            if(pdFunctionClass == null)
                pdFunctionClass = functionClass = loadClass("com.evneren.eportal.component.workflow.dm.PDFunction");
            else
                functionClass = pdFunctionClass;
            try
            {
                function = (PDFunction)session.readObject(functionClass, expression);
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
        
        return function;
    }

    /**
     * A unit of work belongs to the caller, who commits or rolls it back, so only client sessions
     * acquired by acquireSession are released here.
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

    private Session acquireSession(UnitOfWork unitOfWork)
    {
        try
        {
            Session session = unitOfWork;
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
     * The finally block removes the map entry and releases the client session even if releasing
     * the unit of work throws; its changes are not written.
     */
    protected void rollbackUOW(UnitOfWork unitOfWork)
    {
        ClientSession clientSession;
        try
        {
            clientSession = (ClientSession)m_uowMap.get(unitOfWork);
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        try
        {
            unitOfWork.release();
        }
        finally
        {
            m_uowMap.remove(unitOfWork);
            clientSession.release();
        }
    }

    /**
     * The finally block removes the map entry and releases the client session whether or not the
     * commit succeeds.
     */
    protected void commitUOW(UnitOfWork unitOfWork)
    {
        ClientSession clientSession;
        try
        {
            clientSession = (ClientSession)m_uowMap.get(unitOfWork);
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        try
        {
            unitOfWork.commit();
        }
        finally
        {
            m_uowMap.remove(unitOfWork);
            clientSession.release();
        }
    }

    /**
     * Each call holds a new client session until the returned unit of work is passed to commitUOW
     * or rollbackUOW; until then the map keeps the entry.
     */
    protected UnitOfWork getUOW()
    {
        try
        {
            ClientSession clientSession = m_manager.getServerSession().acquireClientSession();
            org.eclipse.persistence.sessions.UnitOfWork unitOfWork = clientSession.acquireUnitOfWork();
            m_uowMap.put(unitOfWork, clientSession);
            return unitOfWork;
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }

    public void shutdown()
    {
    }

    public void start(PersistenceManager manager)
    {
        Class dataBeanClass;
        UnitOfWork unitOfWork;
        try
        {
            m_manager = manager;
            // This client session is only for reading the bean and is released in the finally
            // block below.
            Session session = m_manager.getServerSession().acquireClientSession();
            if(wfdmDataBeanClass == null)
                wfdmDataBeanClass = dataBeanClass = loadClass("com.evneren.eportal.component.workflow.dm.WFDMDataBean");
            else
                dataBeanClass = wfdmDataBeanClass;
            try
            {
                m_dmData = (WFDMDataBean)session.readObject(dataBeanClass);
            }
            finally
            {
                session.release();
            }
            // When a bean already exists, start returns here and does not reach the init call
            // below.
            if(m_dmData != null)
                return;
            // The new bean goes through getUOW and commitUOW, so its client session is released
            // after the commit.
            m_dmData = new WFDMDataBean();
            unitOfWork = getUOW();
            unitOfWork.registerNewObject(m_dmData);
            commitUOW(unitOfWork);
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        init();
    }

    /**
     * Passes false to the superclass and keeps the caller's flag in m_needsInit.
     */
    public WFDBDataManager(boolean needsinit)
    {
        super(false);
        m_uowMap = new HashMap(50);
        m_needsInit = needsinit;
    }

    public WFDBDataManager()
    {
        this(false);
    }
}
