package com.evneren.eportal.directory.nodedm;

import com.evneren.eportal.datamgr.DataReferenceUnmanaged;

/**
 * Class identifying and referencing an unmanaged data object from a data manager of the type of SDSNodeDataManager.
 */
public class SDSDMDataReferenceUnmanaged extends DataReferenceUnmanaged
{
    /**
     * Name of this data manager.
     * 
     */
    public String getDataManagerName()
    {
        
            // Every instance reports this fixed manager name, whatever object it wraps, so
            // resolution always goes to SDSNodeDataManager.
            return "SDSNodeDataManager";
        
    }

    /**
     * Constructor.
     * 
     * @param unmanagedObject Unmanaged object per se.
     */
    public SDSDMDataReferenceUnmanaged(Object unmanagedObject)
    {
        super(unmanagedObject);
    }
}
