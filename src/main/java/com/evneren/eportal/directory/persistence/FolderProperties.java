/*
 * Persistent form of folder properties: it copies in an SDSFolderProperties through the superclass
 * constructor and rebuilds a new SDSFolderProperties holding only the name.
 */
package com.evneren.eportal.directory.persistence;

import com.evneren.eportal.directory.impl.SDSAbstractNodeProperties;
import com.evneren.eportal.directory.impl.SDSFolderProperties;

public class FolderProperties extends AbstractNodeProperties
{
    public SDSAbstractNodeProperties getSDSNodeProperties()
    {
        return new SDSFolderProperties(name);
    }

    public FolderProperties(SDSFolderProperties folderProperties)
    {
        super(folderProperties);
    }

    public FolderProperties()
    {
    }
}
