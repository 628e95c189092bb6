/*
 * Records an item's name, its parent path and the security controls added to it, kept in the order
 * they were added.
 */
package com.evneren.eportal.directory.xml;

import com.evneren.eportal.directory.SDSSecurityControl;

import java.util.ArrayList;
import java.util.List;

public class ItemMetaInfo
{
    private String          m_name = null;
    private String          m_parentPath;
    /**
     * Null until the constructor creates it, and addSecurityControl depends on that.
     */
    private List            m_securityControls = null;


    public void addSecurityControl(SDSSecurityControl dirSecCon)
    {
        m_securityControls.add(dirSecCon);
    }

    public List getSecurityControls()
    {
        // Hands out the stored list itself, unlike getContentSecurityControls, so a caller's edits
        // change this item's controls.
        return m_securityControls;
    }

    public String getParentPath()
    {
        return m_parentPath;
    }    

    public String getName()
    {
        return m_name;
    }
    
    public ItemMetaInfo(String name, String parentPath)
    {
        m_name = name;
        m_parentPath = parentPath;
        m_securityControls = new ArrayList(10);
    }
}
