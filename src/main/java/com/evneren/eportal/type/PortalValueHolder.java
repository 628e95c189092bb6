package com.evneren.eportal.type;

import com.evneren.type.ETType;
import com.evneren.type.ETTypeManager;
import com.evneren.type.ETTypeable;
import com.evneren.type.ETTypeNotSupportedException;
import com.evneren.type.TypeConversionException;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds one value of the portal together with its ETType, so it can travel as an object or as
 * its typed string representation, e.g. "<Number>5</Number>". A holder made from a string rep
 * keeps the rep and resolves the value on first use. The type manager is shared by all holders
 * and knows every ET type of the portal under a fixed numeric ID (the IDs are stored by the
 * persistence layer, so the order of c_typeClasses must not change).
 */
public class PortalValueHolder implements Serializable {

	/** The registered types; the ID of each is its position, counted from 1. */
	private static final String[] c_typeClasses = {
		"com.evneren.type.ETFileReference",
		"com.evneren.type.ETString",
		"com.evneren.type.ETInteger",
		"com.evneren.type.ETLong",
		"com.evneren.type.ETFloat",
		"com.evneren.type.ETBoolean",
		"com.evneren.type.ETDate",
		"com.evneren.type.ETColor",
		"com.evneren.type.ETURL",
		"com.evneren.type.ETList",
		"com.evneren.type.ETMap",
		"com.evneren.type.ETSet",
		"com.evneren.eportal.component.type.ETComponentReference",
		"com.evneren.eportal.component.type.ETStyleReference",
		"com.evneren.eportal.component.type.ETRequestHandle",
		"com.evneren.eportal.component.impl.type.ETGenericProperty",
		"com.evneren.eportal.component.impl.type.ETColumnIndexHolder",
		"com.evneren.eportal.component.ocm.type.ETOCMClassReference",
		"com.evneren.eportal.component.ocm.type.ETOCMObjectReference",
		"com.evneren.eportal.component.ocm.type.ETStaticListFieldOptions",
		"com.evneren.eportal.component.ptm.type.ETVersion",
		"com.evneren.eportal.directory.type.ETSDSPath",
		"com.evneren.eportal.directory.type.ETSDSNodeReference",
		"com.evneren.eportal.user.type.ETActor",
		"com.evneren.eportal.user.type.ETUser",
		"com.evneren.eportal.user.type.ETRole",
		"com.evneren.eportal.user.type.ETDomain",
		"com.evneren.eportal.user.type.ETPasswordPolicy",
		"com.evneren.eportal.user.type.ETPasswordPolicyRule",
		"com.evneren.eportal.user.ldap.type.ETLDAPRepository",
		"com.evneren.eportal.user.ldap.type.ETLDAPDomainInfo",
		"com.evneren.eportal.user.ldap.type.ETLDAPRoleInfo",
		"com.evneren.eportal.loginproxy.type.ETAuthDefinition",
		"com.evneren.eportal.loginproxy.type.ETAuthProperty",
		"com.evneren.eportal.redirection.failover.type.ETAppInfo",
	};

	private static ETTypeManager c_typeManager = makeTypeManager();

	private Object m_value;
	private ETType m_type;
	/** The string rep this holder was made from, until the value is resolved or replaced. */
	private String m_stringRep;
	private boolean m_resolved = true;

	/**
	 * Types are loaded by name, as the ET types load their value classes; a type whose class
	 * is not in this build is left out and keeps its ID unused. FileReference comes before
	 * String so that String values map to ETString.
	 */
	private static ETTypeManager makeTypeManager() {
		Map types = new LinkedHashMap();
		for (int i = 0; i < c_typeClasses.length; i++) {
			try {
				ETType type = (ETType) Class.forName(c_typeClasses[i]).newInstance();
				type.getClassOfType();
				types.put(new Integer(i + 1), type);
			} catch (Exception e) {
			} catch (LinkageError e) {
			}
		}
		return new ETTypeManager(types);
	}

	public static ETTypeManager getTypeManager() {
		return c_typeManager;
	}

	/**
	 * Makes a holder from a typed string rep such as "<Boolean>true</Boolean>". The type is
	 * taken from the leading tag; the value is built when first asked for.
	 */
	public static PortalValueHolder makeFromStringRep(String stringRep) {
		PortalValueHolder holder = new PortalValueHolder();
		if (stringRep != null) {
			ETType type = c_typeManager.getTypeFromStringRep(stringRep);
			if (type == null)
				throw new ETTypeNotSupportedException("No type for " + stringRep);
			holder.m_type = type;
			holder.m_stringRep = stringRep;
			holder.m_resolved = false;
		}
		return holder;
	}

	/**
	 * Makes a holder for a value of the given field, typed as the field is.
	 */
	public static PortalValueHolder makeFromObject(ETTypeable field, Object value) {
		return new PortalValueHolder(value, field.getType());
	}

	private PortalValueHolder() {
	}

	/**
	 * The type is the one the type manager finds for the value; a null value has none.
	 */
	public PortalValueHolder(Object value) {
		setValue(value);
	}

	public PortalValueHolder(Object value, ETType type) {
		m_value = value;
		m_type = type;
	}

	private void resolve() {
		if (!m_resolved) {
			m_value = m_type.fromStringRep(m_stringRep, c_typeManager);
			m_resolved = true;
		}
	}

	public Object getValue() {
		resolve();
		return m_value;
	}

	public void setValue(Object value) {
		m_value = value;
		m_stringRep = null;
		m_resolved = true;
		if (value != null) {
			m_type = c_typeManager.getTypeForObject(value);
			if (m_type == null)
				throw new ETTypeNotSupportedException(value.getClass().getName());
		}
	}

	public ETType getType() {
		return m_type;
	}

	/**
	 * The typed string rep: the one this holder was made from, else the one of its value.
	 * A holder with no type (a null value) gives null.
	 */
	public String getStringRep() {
		if (!m_resolved)
			return m_stringRep;
		return getResolvedStringRep();
	}

	/**
	 * The typed string rep written from the value itself.
	 */
	public String getResolvedStringRep() {
		if (m_type == null)
			return null;
		return m_type.toStringRep(getValue(), c_typeManager);
	}

	/**
	 * The value as text: a String as it is, another value as its type writes it (without tags).
	 */
	public String stringValue() throws TypeConversionException {
		Object value = getValue();
		if (value == null || value instanceof String)
			return (String) value;
		try {
			return m_type.toString(value, c_typeManager);
		} catch (RuntimeException e) {
			throw new TypeConversionException(e);
		}
	}

	public Integer integerValue() throws TypeConversionException {
		Object value = getValue();
		try {
			if (value instanceof Integer)
				return (Integer) value;
			if (value instanceof Number)
				return new Integer(((Number) value).intValue());
			return new Integer(((String) value).trim());
		} catch (RuntimeException e) {
			throw new TypeConversionException(e);
		}
	}

	public Float floatValue() throws TypeConversionException {
		Object value = getValue();
		try {
			if (value instanceof Float)
				return (Float) value;
			if (value instanceof Number)
				return new Float(((Number) value).floatValue());
			return new Float(((String) value).trim());
		} catch (RuntimeException e) {
			throw new TypeConversionException(e);
		}
	}

	public boolean booleanValue() throws TypeConversionException {
		Object value = getValue();
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		if (value instanceof String)
			return Boolean.valueOf(((String) value).trim()).booleanValue();
		throw new TypeConversionException("Not a boolean: " + value);
	}

	/**
	 * As booleanValue(), but a value that is null or not a boolean gives the default.
	 */
	public boolean booleanValue(boolean defaultValue) {
		try {
			return getValue() == null ? defaultValue : booleanValue();
		} catch (TypeConversionException e) {
			return defaultValue;
		}
	}

	/**
	 * Holders are equal when their values are.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof PortalValueHolder))
			return false;
		Object value = getValue();
		Object other = ((PortalValueHolder) obj).getValue();
		return value == null ? other == null : value.equals(other);
	}

	public int hashCode() {
		Object value = getValue();
		return value == null ? 0 : value.hashCode();
	}
}
