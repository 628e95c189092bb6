package com.evneren.eportal.component.ocm;

import java.io.Serializable;

/**
 * Identity is the Long database id, with -1 for objects not yet persisted. Any two unpersisted
 * references are therefore equal.
 */
public class OCMObjectReference implements IOCMReference {
	
	

	/* (non-Javadoc)
	 * @see com.evneren.eportal.component.ocm.IOCMReference#equals(java.lang.Object)
	 */
	public boolean equals( Object obj ){
		if( obj == null || !(obj instanceof IOCMReference))
			return false;
		// The reference object must be set first; the no-arg constructor leaves it null for
		// equals, hashCode and isLocalObject.
		return m_referenceObject.equals(((IOCMReference)obj).getReferenceObject()); 
	}	

	/* (non-Javadoc)
	 * @see com.evneren.eportal.component.ocm.IOCMReference#hashCode()
	 */
	public int hashCode(){
		return m_referenceObject.hashCode();
	}

	
    /**
     * Resets the reference to a value that indicates it is not persisted.
     * This will also set the <code>getObjectName()</code> to null.
     */
    public void resetReferenceObject(){
        // Back to -1, the same value isLocalObject tests against.
        m_referenceObject = new Long( getLocalObjectID());
        setObjectName( null );
    }
	




	/**
	 * @param referenceObject The unique persisted database reference Id or (-1) for non-persisted objects.
	 */
	void setReferenceObject(Serializable referenceObject) {
		// Only Longs are accepted.
		m_referenceObject = (Long) referenceObject;
	}

	/* (non-Javadoc)
	 * @see com.evneren.eportal.component.ocm.IOCMReference#getReferenceObject()
	 */
	public Serializable getReferenceObject() {
		return m_referenceObject;
	}

	/**
	 * @param objectName The m_objectName to set.
	 */
	void setObjectName(String objectName) {
		m_objectName = objectName;
	}
	
	/**
	 * @return Returns the m_objectName.
	 */
	public String getObjectName() {
		return m_objectName;
	}

	/**
	 * Constructor to be used by the OCM facility only. 
	 */
	OCMObjectReference( long referenceObject, String name){
		m_referenceObject = new Long( referenceObject);
		m_objectName = name;
	}
	
	/**
	 * Constructor for de-serialized objects. 
	 */
	public OCMObjectReference(){}

	public boolean isLocalObject(){
		// True for the unpersisted id -1.
		if( m_referenceObject.intValue() == getLocalObjectID())
			return true;
		else
			return false;
	}

	
	/**
	 * Provides a reference to the value used to indicate a local object. 
	 */
	protected static long getLocalObjectID(){
        return -1;
    }
    
    
    private Long m_referenceObject;


	private String m_objectName;
	

}
