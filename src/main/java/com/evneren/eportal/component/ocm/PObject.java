/*
 * Holds one persistent object: its id, name, version counter, the class it is an instance of, and
 * a map of per-field value holders keyed by canonical field name. The class and the map each sit
 * inside an indirection value holder, so getters unwrap them with getValue and setters swap the
 * wrapped value. A reference built from id and name is cached and thrown away whenever either
 * changes.
 */
package com.evneren.eportal.component.ocm;

import TOPLink.Public.Indirection.ValueHolder;
import org.eclipse.persistence.indirection.ValueHolderInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Persistent object: an instance of a PClass with its field values.
 */
public class PObject {
	// ID of the object
	long m_id;
	/**
	 * Transient, so it is not serialized; it is rebuilt on demand by getReference.
	 */
	transient OCMObjectReference m_objectRef = null;

	// name of the object
	String m_objectName;
	
	// version counter
	int m_version = 1;
	
	// the actual data for known fields. key is canonical field name
	ValueHolderInterface m_valueHolders;
	
	// class this belongs to
	ValueHolderInterface m_pClass;
	
	void printItems(Iterator e) {
		// loop over mapped values, print to standard out
		while (e.hasNext()) {
			System.out.println("  " + e.next());
		}
	}

	/**
	 * Built lazily and reused, so the same instance comes back until setID or setObjectName clears
	 * it.
	 */
	public OCMObjectReference getReference() {
		if (m_objectRef == null) {
			m_objectRef = new OCMObjectReference(m_id, m_objectName);
		}
		return m_objectRef;
	}

	/**
	 * Because setID and setObjectName replace the cached reference, a key taken before such a
	 * change is a different object from the one returned after it.
	 */
	public Object getMapKey() {
		return getReference();
	}

	public int getVersion() {
		return m_version;
	}

	public void setVersion(int nVersion) {
		m_version = nVersion;
	}

	public PObjectValueHolder getValueHolder(String key) {
		// Returns null when no holder is stored under the key, and throws ClassCastException if
		// the map holds some other type.
		return (PObjectValueHolder)getValueHolders().get(key);
	}
	
	//============================================================
	// getValueHolders()
	//============================================================
	public Map getValueHolders() {
		return (Map)m_valueHolders.getValue();
	}
	
	//============================================================
	// setValueHolders()
	//============================================================
	public void setValueHolders(Map pObjValHolderCollection) {
		// Writes into the existing indirection holder; the holder itself is never replaced.
		m_valueHolders.setValue(pObjValHolderCollection);
	}
	
	//============================================================
	// getPClass()
	//============================================================
	public PClass getPClass() {
		return (PClass)m_pClass.getValue();
	}
	
	//============================================================
	// setPClass()
	//============================================================	
	public void setPClass(PClass pPClass) {
		m_pClass.setValue(pPClass);
	}

	public String getObjectName() {
		return m_objectName;
	}

	public void setObjectName(String nobjectName) {
		m_objectRef = null;
		m_objectName = nobjectName;
	}

	public long getID() {
		return m_id;
	}

	public void setID(long lValue) {
		m_objectRef = null;
		m_id = lValue;
	}

	public PObject(String nObjectName, PClass pPClass) {
		super();
		this.m_objectName = nObjectName;
		this.m_pClass = new ValueHolder(pPClass);
		// The map starts empty with room for 10 entries; id stays 0 and version 1 from the field
		// defaults.
		this.m_valueHolders = new ValueHolder(new HashMap(10));
	}

	public PObject() {
		m_objectRef = null;
		// An empty holder is created so that setPClass and getPClass always have a holder to work
		// on.
		m_pClass = new ValueHolder();
		this.m_valueHolders = new ValueHolder(new HashMap(10));
	}
}
