/*
 * Extends the item record with a second security-control list, kept apart from the folder's own
 * controls and named for the folder's content.
 */
package com.evneren.eportal.directory.xml;

import com.evneren.eportal.directory.SDSSecurityControl;

import java.util.ArrayList;
import java.util.List;

public class FolderMetaInfo extends ItemMetaInfo
{
    private List m_contentSecurityControls = new ArrayList(10);

    public void addContentSecurityControl(SDSSecurityControl dirSecCon)
    {
        m_contentSecurityControls.add(dirSecCon);
    }

    public List getContentSecurityControls()
    {
        // Returns a fresh copy each call, so callers cannot change the stored list.
        return new ArrayList(m_contentSecurityControls);
    }

    public FolderMetaInfo(String name, String parentPath)
    {
        super(name, parentPath);
    }
}
