package com.evneren.eportal.component.workflow.dm;

import com.evneren.eportal.component.workflow.WFDTAbstractArgMap;
import com.evneren.eportal.component.workflow.WFDTArgReceive;
import com.evneren.eportal.component.workflow.WFDTArgSend;

/**
 * Stored form of a workflow argument mapping (from name, to name), with its kind kept in
 * m_argType: a plain mapping, a send (of a variable or a constant) or a receive. m_id keeps
 * the order of the arguments of their owner.
 */
public abstract class PDAbstractArg
{
  public static final int TYPE_MAP = 0;
  public static final int TYPE_SEND = 1;
  public static final int TYPE_SEND_CONSTANT = 2;
  public static final int TYPE_RECEIVE = 3;

  public int m_id;
  public int m_argType;
  public String m_fromString;
  public String m_toString;

  public void setID(int id)
  {
    m_id = id;
  } // setID()

  public boolean isSend()
  {
    return m_argType == TYPE_SEND || m_argType == TYPE_SEND_CONSTANT;
  } // isSend()

  public boolean isReceive()
  {
    return m_argType == TYPE_RECEIVE;
  } // isReceive()

  public void putWFDTAbstractArg(WFDTAbstractArgMap arg)
  {
    m_fromString = arg.getFromString();
    m_toString = arg.getToString();
    if (arg instanceof WFDTArgSend)
      m_argType = ((WFDTArgSend) arg).isConstant() ? TYPE_SEND_CONSTANT : TYPE_SEND;
    else if (arg instanceof WFDTArgReceive)
      m_argType = TYPE_RECEIVE;
    else
      m_argType = TYPE_MAP;
  } // putWFDTAbstractArg()

  /**
   * A new mapping of the stored kind.
   */
  public WFDTAbstractArgMap getWFDTAbstractArg()
  {
    switch (m_argType)
    {
      case TYPE_SEND:
        return new WFDTArgSend(m_fromString, m_toString, false);
      case TYPE_SEND_CONSTANT:
        return new WFDTArgSend(m_fromString, m_toString, true);
      case TYPE_RECEIVE:
        return new WFDTArgReceive(m_fromString, m_toString);
      default:
        return new WFDTAbstractArgMap(m_fromString, m_toString);
    }
  } // getWFDTAbstractArg()

  public PDAbstractArg(WFDTAbstractArgMap arg)
  {
    putWFDTAbstractArg(arg);
  } // PDAbstractArg()

  public PDAbstractArg()
  {
  } // PDAbstractArg()
} // PDAbstractArg
