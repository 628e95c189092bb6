package com.evneren.eportal.directory.nodedm;

import com.evneren.eportal.directory.SDSNode;

import java.io.Serializable;

/**
 * Serializable name and class-name snapshot of a node.
 */
public class SDSNodeInfo
    implements Serializable
{

    String m_className;
    String m_name;

    public String getClassName()
    {
        return m_className;
    }

    public String getName()
    {
        return m_name;
    }

    public SDSNodeInfo(SDSNode sdsnode)
    {
        // getClass() gives the runtime subclass name, not SDSNode.
        this(sdsnode.getName(), sdsnode.getClass().getName());
    }

    public SDSNodeInfo(String s, String s1)
    {
        m_name = s;
        m_className = s1;
    }
}
