/*
 * Builds lookup tables over a set of ETType objects from a map of Integer IDs to types, then
 * answers lookups by ID, by type, by name, by a value's class, or by a name written between '<'
 * and '>' in a string. The constructor derives the type-to-ID, name-to-type and class-to-type maps
 * from the given ID map, which it keeps by reference. Name and object lookups try their direct map
 * first and then scan getSupportedTypes, the values of the name map. The complex and primitive
 * type lists are rebuilt on every call.
 */
package com.evneren.type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ETTypeManager {
	
	private Map m_classToType;
	private Map m_typeToTypeID;                  
	private Map m_typeIDToType;                  
	private Map m_typeNameToType;
	
	public static final char END_ELEMENT_CHAR = '>';
	public static final char BEGIN_ELEMENT_CHAR = '<';

	
	public Integer getTypeID(ETType _type) {
		return (Integer)m_typeToTypeID.get(_type);
	}
	public ETType getType(Integer _intTypeID) {
		return (ETType)m_typeIDToType.get(_intTypeID);
	}
	public ETType getType(String _strTypeName) {
		return (ETType)m_typeNameToType.get(_strTypeName);
	}

	/**
	 * Returns null when the input has no bracketed name or no supported type has that name;
	 * otherwise the exact name lookup is tried before the linear scan.
	 */
	public ETType getTypeFromStringRep(String _inputString) {
		String strTypeName = extractTypeName(_inputString);
		ETType objType = getType(strTypeName);
		if ((objType == null) && (strTypeName != null)) {
			Collection allTypes = getSupportedTypes();
			Iterator it = allTypes.iterator();
			while ((objType == null) && (it.hasNext())) {
				ETType curType = (ETType)it.next();
				if (strTypeName.equals(curType.getNameOfType())) {
					objType = curType;
				}
			}
		}
		return objType;
	}
	
	/**
	 * Uses the first '<' and the first '>' only, so "x< abc >y" gives "abc", while "a>b<c" gives
	 * null because that '>' precedes the '<'.
	 */
	private String extractTypeName(String _inputString) {
		int beginElementCharLoc = _inputString.indexOf(ETTypeManager.BEGIN_ELEMENT_CHAR);
		int endElementCharLoc = _inputString.indexOf(ETTypeManager.END_ELEMENT_CHAR);
		String strTypeName = null;
		if ((beginElementCharLoc >= 0) && (endElementCharLoc >= 0) && (endElementCharLoc > beginElementCharLoc)) {
			strTypeName = _inputString.substring(beginElementCharLoc + 1, endElementCharLoc).trim();
		}
		return strTypeName;
	}
	
	
	
	
	
	
	/**
	 * An exact class match wins; otherwise the first type whose isObjectSupported accepts the
	 * value is used, in the name map's HashMap order, so with several accepting types the winner
	 * is not fixed. A null value throws NullPointerException at getClass.
	 */
	public ETType getTypeForObject(Object _value) {
		Class valueClass = _value.getClass();
		ETType objType = (ETType)m_classToType.get(valueClass);
		if (objType == null) {
			Collection allTypes = getSupportedTypes();
			Iterator it = allTypes.iterator();
			while ((objType == null) && (it.hasNext())) {
				ETType curType = (ETType)it.next();
				if (curType.isObjectSupported(_value)) {
					objType = curType;
				}
			}
		}
		return objType;
	}
	
	public Collection getSupportedComplexTypes() {
		Collection complexTypes = new ArrayList(3);
		Collection supportedTypes = getSupportedTypes();
		Iterator iTypes = supportedTypes.iterator();
		while (iTypes.hasNext()) {
			ETType curType = (ETType)iTypes.next();
			if (curType.isComplex()) {
				complexTypes.add(curType);
			}
		}
		return complexTypes;
	}
	
	
	public Collection getSupportedPrimitiveTypes() {
		Collection primitiveTypes = new ArrayList(9);
		Collection supportedTypes = getSupportedTypes();
		Iterator iTypes = supportedTypes.iterator();
		while (iTypes.hasNext()) {
			ETType curType = (ETType)iTypes.next();
			if (curType.isPrimitive()) {
				primitiveTypes.add(curType);
			}
		}
		return primitiveTypes;
	}
		
	
	
	
	/**
	 * Read-only view backed by the name map, so types whose names collide appear only once.
	 */
	public Collection getSupportedTypes() {
		return Collections.unmodifiableCollection(m_typeNameToType.values());
	}
	
	
	
	
	
	/**
	 * With 10 IDs each derived map starts at capacity 40; when two types share a name or class,
	 * the one iterated later overwrites the earlier entry.
	 */
	public ETTypeManager(Map _typeIDToType) {
		m_typeIDToType = _typeIDToType;
		Collection allTypes = _typeIDToType.keySet();
		
		
		
		
		
		
		int intCollectionSize = allTypes.size() * 4;
		m_typeToTypeID = new HashMap(intCollectionSize);
		m_typeNameToType = new HashMap(intCollectionSize);
		m_classToType = new HashMap(intCollectionSize);
		Iterator iTypeIDs = allTypes.iterator();
		while (iTypeIDs.hasNext()) {
			Integer curTypeID = (Integer)iTypeIDs.next();
			ETType curType = (ETType)m_typeIDToType.get(curTypeID);
			m_typeToTypeID.put(curType, curTypeID);
			m_typeNameToType.put(curType.getNameOfType(), curType);
			m_classToType.put(curType.getClassOfType(), curType);
		}
	}
}
