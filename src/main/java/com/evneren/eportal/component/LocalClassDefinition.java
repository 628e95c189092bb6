/*
 * Describes one kind of local portal component so it can be instantiated: its OCM class name
 * (split into package and simple name), its superclass, its field definitions keyed by name, its
 * field values and its request handles. The superclass comes either from a short keyword, which
 * the first constructor maps to a built-in implementation's OCM class name and Java class name, or
 * from an OCMClassReference. The three collections are created only on first add, and their
 * getters return a shared empty list until then.
 */
package com.evneren.eportal.component;

import com.evneren.eportal.component.impl.PWTAppletChannelImpl;
import com.evneren.eportal.component.impl.PWTCRSChannelImpl;
import com.evneren.eportal.component.impl.PWTChannelFrameImpl;
import com.evneren.eportal.component.impl.PWTChannelImpl;
import com.evneren.eportal.component.impl.PWTHTTPChannelImpl;
import com.evneren.eportal.component.impl.PWTHTTPProxyChannelImpl;
import com.evneren.eportal.component.impl.PWTInternalHTTPChannelImpl;
import com.evneren.eportal.component.impl.PWTPageImpl;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 *	Contains info needed to instantiate a particular type of local portal
 *	component.  It has information about the class's fields and inheritance.
 */
public class LocalClassDefinition implements Serializable
{
	private String				m_label					= null;
	private String				m_description			= null;

	private String				m_packageName			= null;

	//	The java class that implements/extends the portal OCM class.
	private String				m_javaClassName			= null;

	//	OCM class name of this type of portal component.
	private String				m_ocmClassName			= null;

	//	OCM class name of the class that this type of portals component extends.
	private String				m_superClassName		= null;

	/**
	 * Set only by the reference-taking constructor; the keyword constructor leaves it null.
	 */
	private OCMClassReference	m_superClassReference	= null;

	//	Contains LocalFieldDefs
	private Map					m_fieldDefs				= null;

	//	Contains FieldValue objs.
	private Collection			m_fieldValues			= null;

	//	Contains RequestHandle objs.
	private Collection			m_requestHandles		= null;

	/**
	 * Class objects cached across all instances, each loaded the first time the constructor meets
	 * its superclass keyword and reused afterwards.
	 */
	static Class pwtPageImplClass = null;
	static Class pwtChannelFrameImplClass = null;
	static Class pwtInternalHTTPChannelImplClass = null;
	static Class pwtHTTPProxyChannelImplClass = null;
	static Class pwtHTTPChannelImplClass = null;
	static Class pwtCRSChannelImplClass = null;
	static Class pwtAppletChannelImplClass = null;
	static Class pwtChannelImplClass = null;

	// Loads a class by name; a missing class becomes a NoClassDefFoundError.
	static Class loadClass( String classname )
	{
		Class c = null;
		String errStr = null;
		try
		{
			c = Class.forName( classname );
		}
		catch (ClassNotFoundException e)
		{
			errStr = e.getMessage();
		}
		if (c != null)
			return c;
		// Reached only when Class.forName failed, so the error carries the ClassNotFoundException
		// message.
		throw new NoClassDefFoundError( errStr );
	}

	public Collection getRequestHandles()
	{
		// The empty list is immutable, so callers must add through addRequestHandle; once one is
		// added, the live internal list is returned.
		if (m_requestHandles == null)
			return Collections.EMPTY_LIST;

		return m_requestHandles;
	}

	public void addRequestHandle(RequestHandle rh)
	{
		if (m_requestHandles == null)
			m_requestHandles = new ArrayList(10);

		m_requestHandles.add(rh);
	}

	public Collection getFieldValues()
	{
		if (m_fieldValues == null)
			return Collections.EMPTY_LIST;

		return m_fieldValues;
	}

	/**
	 * def must be non-null because its type is read first. A PortalValueHolder is stored as given;
	 * a string already wrapped in the type's begin and end elements is parsed as is; any other
	 * string is wrapped in those elements and then parsed; any other value, null included, goes to
	 * makeFromObject with the field definition.
	 */
	public void addFieldValue(String key, Object value, IOCMField def)
	{
		PortalValueHolder pvh = null;
		ETType type = def.getType();
		if (value instanceof PortalValueHolder)
			pvh = (PortalValueHolder) value;
		else if (value instanceof String
			&& ((String) value).startsWith(type.getBeginElement()) && ((String) value).endsWith(type.getEndElement()))
			pvh = PortalValueHolder.makeFromStringRep((String) value);
		else
		{
			// Add in the <type> tag for string values
			if (value instanceof String)
				pvh = PortalValueHolder.makeFromStringRep(type.getBeginElement() + (String) value + type.getEndElement());
			else // else just create the type object from the object rep
				pvh = PortalValueHolder.makeFromObject(def, value);
		}

		// Goes through the FieldValue overload so the list is created in one place.
		addFieldValue( new FieldValue(key, pvh) );
	}

	public void addFieldValue( FieldValue fValue )
	{
		if (m_fieldValues == null)
			m_fieldValues = new ArrayList(10);

		m_fieldValues.add( fValue );
	}

	/**
	 * @return Collection
	 */
	public Collection getFieldKeys()
	{
		if (m_fieldDefs == null)
			return Collections.EMPTY_LIST;

		// The key set is a live view of the map, so later addFieldDef calls show up in it.
		return m_fieldDefs.keySet();
	}

	public Collection getFieldDefs()
	{
		if (m_fieldDefs == null)
			return Collections.EMPTY_LIST;

		return m_fieldDefs.values();
	}

	public LocalFieldDef addFieldDef(String key, int scope, ETType type, Map meta)
	{
		// Meta is set after the definition is stored; since the same object is in the map, the
		// stored definition gets it too.
		LocalFieldDef ld = addFieldDef( key, scope, type  );
		ld.setMeta( meta );
		return ld;
	}

	public LocalFieldDef addFieldDef(String key, int scope, ETType type)
	{
		LocalFieldDef ld = new LocalFieldDef( key, scope);
		// Only the type's name is kept; LocalFieldDef.setType looks it up again through the
		// PortalValueHolder type manager.
		ld.setType( type.getNameOfType() );
		addFieldDef( key, ld );
		return ld;
	}

	public void addFieldDef(String key, LocalFieldDef def)
	{
		if (m_fieldDefs == null)
			m_fieldDefs = new HashMap(20);

		// A repeated key replaces the earlier definition.
		m_fieldDefs.put(key, def);
	}

	/**
	 * Gets the superClassRef.
	 * @return Returns a OCMClassReference
	 */
	public OCMClassReference getSuperClassRef()
	{
		return m_superClassReference;
	}

	public String getSuperClassName()
	{
		return m_superClassName;
	}

	/**
	 * Sets the javaClassName.
	 * @param javaClassName The javaClassName to set
	 */
	public void setJavaClassName(String javaClassName)
	{
		m_javaClassName = javaClassName;
	}

	/**
	 * Gets the javaClassName.
	 * @return Returns a String
	 */
	public String getJavaClassName()
	{
		return m_javaClassName;
	}

	public String getPackageQualifiedOCMClassName()
	{
		String rVal = getOCMClassName();
		// For package "a.b" and name "Foo" this gives "a.b.Foo"; a null or empty package, or a
		// name already starting with the package, returns the name unchanged.
		if ( getPackageName() != null && !getPackageName().equals("")
			&& rVal != null
			&& !rVal.startsWith( getPackageName() ) )
				rVal = getPackageName() + "." + rVal;
		return rVal;
	}

	/**
	 * Gets the className.
	 * @return Returns a String
	 */
	public String getOCMClassName()
	{
		return m_ocmClassName;
	}

	/**
	 * Sets the className.
	 * @param className The className to set
	 */
	public void setOCMClassName(String className)
	{
		// A null name leaves both the current name and the package untouched.
		if ( className == null ) return;
		int iLastDot = className.lastIndexOf( "." );
		// For "a.b.Foo" the package becomes "a.b" and the name "Foo"; a name with no dot keeps any
		// package set earlier.
		if ( iLastDot >= 0 && iLastDot != className.length() ) {
			String packageName = null;
			packageName = className.substring( 0, iLastDot );
			setPackageName( packageName );
			className = className.substring( iLastDot+1 );
		}
		m_ocmClassName = className;
	}

	/**
	 * Gets the label.
	 * @return Returns a String
	 */
	public String getLabel()
	{
		return m_label;
	}

	/**
	 * Sets the label.
	 * @param label The label to set
	 */
	public void setLabel(String label)
	{
		m_label = label;
	}

	/**
	 * Gets the description.
	 * @return Returns a String
	 */
	public String getDescription()
	{
		return m_description;
	}

	/**
	 * Sets the description.
	 * @param description The description to set
	 */
	public void setDescription(String description)
	{
		m_description = description;
	}

	public String getPackageName()
	{
		return m_packageName;
	}

	public void setPackageName(String packageName)
	{
		m_packageName = packageName;
	}

	/**
	 * A null superclass name leaves the superclass and Java class name null.
	 */
	public LocalClassDefinition(
		String ocmClassName,
		String superClassName)
	{
		setOCMClassName( ocmClassName );
		if ( superClassName != null)
		{
			// Each known keyword sets the superclass to that implementation's OCM class name and
			// the Java class name to the implementation class, loading and caching it on first
			// use.
			if (superClassName.equals("channel"))
			{
				m_superClassName = PWTChannelImpl.getOCMClassName();
				Class c = pwtChannelImplClass == null ? (pwtChannelImplClass = loadClass("com.evneren.eportal.component.impl.PWTChannelImpl")) : pwtChannelImplClass;
				m_javaClassName = c.getName();
			} else if (superClassName.equals("applet"))
			{
				m_superClassName = PWTAppletChannelImpl.getOCMClassName();
				Class c = pwtAppletChannelImplClass == null ? (pwtAppletChannelImplClass = loadClass("com.evneren.eportal.component.impl.PWTAppletChannelImpl")) : pwtAppletChannelImplClass;
				m_javaClassName = c.getName();
			} else if (superClassName.equals("crs"))
			{
				m_superClassName = PWTCRSChannelImpl.getOCMClassName();
				Class c = pwtCRSChannelImplClass == null ? (pwtCRSChannelImplClass = loadClass("com.evneren.eportal.component.impl.PWTCRSChannelImpl")) : pwtCRSChannelImplClass;
				m_javaClassName = c.getName();
			} else if (superClassName.equals("http"))
			{
				m_superClassName = PWTHTTPChannelImpl.getOCMClassName();
				Class c = pwtHTTPChannelImplClass == null ? (pwtHTTPChannelImplClass = loadClass("com.evneren.eportal.component.impl.PWTHTTPChannelImpl")) : pwtHTTPChannelImplClass;
				m_javaClassName = c.getName();
			} else if (superClassName.equals("httpProxy"))
			{
				m_superClassName = PWTHTTPProxyChannelImpl.getOCMClassName();
				Class c = pwtHTTPProxyChannelImplClass == null ? (pwtHTTPProxyChannelImplClass = loadClass("com.evneren.eportal.component.impl.PWTHTTPProxyChannelImpl")) : pwtHTTPProxyChannelImplClass;
				m_javaClassName = c.getName();
			} else if (superClassName.equals("internalHTTP"))
			{
				m_superClassName = PWTInternalHTTPChannelImpl.getOCMClassName();
				Class c = pwtInternalHTTPChannelImplClass == null ? (pwtInternalHTTPChannelImplClass = loadClass("com.evneren.eportal.component.impl.PWTInternalHTTPChannelImpl")) : pwtInternalHTTPChannelImplClass;
				m_javaClassName = c.getName();
			} else if (superClassName.equals("channelFrame"))
			{
				m_superClassName = PWTChannelFrameImpl.getOCMClassName();
				Class c = pwtChannelFrameImplClass == null ? (pwtChannelFrameImplClass = loadClass("com.evneren.eportal.component.impl.PWTChannelFrameImpl")) : pwtChannelFrameImplClass;
				m_javaClassName = c.getName();
			} else if (superClassName.equals("page"))
			{
				m_superClassName = PWTPageImpl.getOCMClassName();
				Class c = pwtPageImplClass == null ? (pwtPageImplClass = loadClass("com.evneren.eportal.component.impl.PWTPageImpl")) : pwtPageImplClass;
				m_javaClassName = c.getName();
			} else
			{
				// Any other keyword is kept verbatim as the superclass name, and the Java class
				// name stays unset.
				m_superClassName = superClassName;
			}
		}
	}

	public LocalClassDefinition(
		String ocmClassName,
		OCMClassReference superClassRef)
	{
		// Unlike the keyword constructor, this one never sets the Java class name.
		setOCMClassName( ocmClassName );
		m_superClassReference = superClassRef;
		// The superclass name is the reference's full OCM class name; a null reference leaves it
		// null.
		if (m_superClassReference != null)
			m_superClassName = m_superClassReference.getFullOCMClassName();
	}
}
