package com.evneren.eportal.component.ocm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class OCMObject extends AOCMFieldAccessor implements Cloneable, IOCMObject {


	/**
	 * Fields are cloned one by one, so edits to the copy's fields don't reach the original. The
	 * object reference and class reference list are shared. Resetting the clone to unmanaged
	 * therefore also resets the original.
	 */
	public Object clone(){
		
		try{
			OCMObject clone = (OCMObject)super.clone();
			// Capacity is four times the field count, so filling never triggers a rehash. Example:
			// 5 fields ask for 20, and the threshold stays above 5.
			Map newFieldMap = new HashMap( m_fields.size() * 4 );
			String fieldKey = null;
			for( Iterator it = m_fields.keySet().iterator(); it.hasNext(); ){
				fieldKey = (String)it.next();
				newFieldMap.put(fieldKey, ((OCMField)m_fields.get(fieldKey)).clone() );
			}
			
			clone.m_objectReference = m_objectReference;
			clone.m_classReferences = m_classReferences;
			clone.m_fields = newFieldMap;
			clone.m_version = m_version;
			return clone;
		} catch( CloneNotSupportedException e){
			e.printStackTrace();
			return null;
		}
	}	
	
    /**
     * Resets the object back to a value which indicate that the object
     * has not as yet be persisted to the database. The <code>getObjectReference()</code>
     * will return a ObjectReference whose reference object will be (-1) and whose
     * <code>getObjectName()</code> will be null.
     */
    public void resetObjectToUnmanaged(){
        getObjectReference().resetReferenceObject();
    }
	
	/** 
 	 * @see com.evneren.eportal.component.ocm.IOCMObject#getObjectReference()
 	 */  
	public OCMObjectReference getObjectReference() {
		return m_objectReference;
	}

	/** 
 	 * @see com.evneren.eportal.component.ocm.IOCMObject#getReference()
 	 */  
	public IOCMReference getReference() {
		return m_objectReference;
	}
	
    /** 
 	 * @see com.evneren.eportal.component.ocm.IOCMObject#getClassReference()
 	 */
	public OCMClassReference getClassReference(){
		// The class reference list must hold at least one entry.
		return (OCMClassReference) m_classReferences.get( 0 );
	}

	
    /** 
 	 * @see com.evneren.eportal.component.ocm.IOCMObject#getObjectName()
 	 */
	public String getObjectName() {
		return m_objectReference.getObjectName();
	}
	
	/**
	 * Constructor to be used by the OCM facility only. 
	 */
	protected OCMObject( OCMObjectReference objRef, List classRefs, Map fieldsMap, int objectVersion ){
		super( classRefs, fieldsMap , objectVersion);		
		m_objectReference = objRef;
	}
	
	
	private OCMObjectReference m_objectReference;
}
