package com.evneren.eportal.event.impl;

import com.evneren.eportal.session.impl.ActiveSession;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.event.Event;
import com.evneren.event.IEventReceiver;

/**
 * This is the implementation of the base function of PortalEvent.
 */
public abstract class BasePortalEvent extends Event
{

    /**
     * The unique id for this event
     */
    private long m_id;

    /**
     * The long representation of the session that fired this event
     */
    private long m_sessionID;


    /**
     * The time at which this event was created
     */
    private long m_creationTime;


    /**
     * Package-private, so only classes in this package can assign an event id.
     */
    void setID(long id)
    {
        m_id = id;
    }

    public long getID()
    {
        return m_id;
    }


    /**
     * gets the string representation of the session id
     */
    public String getSessionID()
    {
        // The session id is held as a long and converted back to its string form on every call.
        return ActiveSession.getStringRep(m_sessionID);

    }
    
    public long getCreationTime()
    {
    	return m_creationTime;
    }

    /**
     * All four holders are optional; any of them may be null.
     */
    private PortalValueHolder m_valueHolderD;
    private PortalValueHolder m_valueHolderC;
    private PortalValueHolder m_valueHolderB;
    private PortalValueHolder m_valueHolderA;


    /**
     * Returns null when no D holder is set, so the string getter and setter round-trip null.
     */
    public String getDString()
    {
        return m_valueHolderD != null ? m_valueHolderD.getStringRep() : null;
    }

    /**
     * A null string clears the holder; any other string is parsed into a new holder, replacing the
     * old one.
     */
    public void setDString(String stringRep)
    {
        if(stringRep != null)
            m_valueHolderD = PortalValueHolder.makeFromStringRep(stringRep);
        else
            m_valueHolderD = null;
    }


    /**
     * Stores the holder as given, with no string conversion.
     */
    protected void setD(PortalValueHolder holder)
    {
        m_valueHolderD = holder;
    }


    protected PortalValueHolder getD()
    {
        return m_valueHolderD;
    }

    /**
     * Same null handling as the D accessors.
     */
    public String getCString()
    {
        return m_valueHolderC != null ? m_valueHolderC.getStringRep() : null;
    }

    public void setCString(String stringRep)
    {
        if(stringRep != null)
            m_valueHolderC = PortalValueHolder.makeFromStringRep(stringRep);
        else
            m_valueHolderC = null;
    }


    protected void setC(PortalValueHolder holder)
    {
        m_valueHolderC = holder;
    }


    protected PortalValueHolder getC()
    {
        return m_valueHolderC;
    }

    /**
     * Same null handling as the D accessors.
     */
    public String getBString()
    {
        return m_valueHolderB != null ? m_valueHolderB.getStringRep() : null;
    }

    public void setBString(String stringRep)
    {
        if(stringRep != null)
            m_valueHolderB = PortalValueHolder.makeFromStringRep(stringRep);
        else
            m_valueHolderB = null;
    }


    protected void setB(PortalValueHolder holder)
    {
        m_valueHolderB = holder;
    }


    protected PortalValueHolder getB()
    {
        return m_valueHolderB;
    }



    /**
     * Same null handling as the D accessors.
     */
    public String getAString()
    {
        return m_valueHolderA != null ? m_valueHolderA.getStringRep() : null;
    }

    public void setAString(String stringRep)
    {
        if(stringRep != null)
            m_valueHolderA = PortalValueHolder.makeFromStringRep(stringRep);
        else
            m_valueHolderA = null;
    }


    protected void setA(PortalValueHolder holder)
    {
        m_valueHolderA = holder;
    }


    protected PortalValueHolder getA()
    {
        return m_valueHolderA;
    }



    /**
     * Tell the handler to visit an event handler that is specifically
     * defined to handle only this sort of event.
     */
    public abstract void visitReceiver(IEventReceiver eventHandler);


    /**
     * Constructor for subclasses with no value holders at all
     *
     * @param sessionID
     */
    protected BasePortalEvent(String sessionID)
    {
        // Session id and creation time are set only here; every holder constructor chains back to
        // this one.
        super();

        //convert the string to the long format
        m_sessionID = ActiveSession.getLongRep(sessionID);

        // Creation time is milliseconds since the epoch, taken when the event is built rather than
        // when it is fired.
        m_creationTime = System.currentTimeMillis();
    }

    /**
     * Constructor for subclasses with one value holder
     *
     * @param sessionID
     */
    protected BasePortalEvent(String sessionID, PortalValueHolder holderA)
    {
        // Each larger constructor chains to the next smaller one and adds one holder, so holders
        // left out stay null.
        this(sessionID);
        m_valueHolderA = holderA;
    }

    /**
     * Constructor for subclasses with two value holders
     *
     * @param sessionID
     */
    protected BasePortalEvent(String sessionID, PortalValueHolder holderA, PortalValueHolder holderB)
    {
        this(sessionID, holderA);
        m_valueHolderB = holderB;
    }

    /**
     * Constructor for subclasses with three value holders
     *
     * @param sessionID
     */
    protected BasePortalEvent(String sessionID, PortalValueHolder holderA, PortalValueHolder holderB, PortalValueHolder holderC)
    {
        this(sessionID, holderA, holderB);
        m_valueHolderC = holderC;
    }

    /**
     * Constructor for subclasses with four value holders
     *
     * @param sessionID
     */
    protected BasePortalEvent(String sessionID, PortalValueHolder holderA, PortalValueHolder holderB, PortalValueHolder holderC, PortalValueHolder holderD)
    {
        this(sessionID, holderA, holderB, holderC);
        m_valueHolderD = holderD;
    }


    /**
     * No-argument constructor
     */
    protected BasePortalEvent()
    {
        // Leaves the session id and creation time at zero and every holder null.
        super();
    }


}
