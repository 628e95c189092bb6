/*
 * Serializable snapshot of a node's name and the fully qualified name of its runtime class.
 */
package com.evneren.eportal.directory.nodedm;

import com.evneren.eportal.directory.SDSNode;

import java.io.Serializable;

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

    public SDSNodeInfo(SDSNode node)
    {
        // getClass() gives the runtime class, so a subclass instance records the subclass name; a
        // null node throws NullPointerException.
        this(node.getName(), node.getClass().getName());
    }

    public SDSNodeInfo(String name, String className)
    {
        m_name = name;
        m_className = className;
    }
}
