package com.evneren.eportal.component;

import com.evneren.eportal.component.ocm.AOCMFieldOptions;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Describes one field of a local component class: key, scope, type, default value, options and
 * metadata.
 */
public class LocalFieldDef implements Serializable
{
	private PortalValueHolder	m_defaultValue = null;
	private String				m_description = null;
	/**
	 * -1 means no scope is set. The string constructor maps "constant" to 1, "class" to 2 and
	 * "object" to 4.
	 */
	private int					m_scope = -1;
	private String				m_key;
	private String				m_label;
	private ETType				m_type;
	private Map					m_meta;
	private AOCMFieldOptions	m_fieldOptions = null;

	public PortalValueHolder getDefaultValue()
	{
		return m_defaultValue;
	}
	public void setDefaultValue(String defaluValue)
	{
		// A null value, or a field whose type is not set yet, leaves the default unchanged. So
		// setType must come before this call. The value is wrapped in the type's begin and end
		// elements unless it already carries them.
		if (defaluValue == null)
			return;

		PortalValueHolder pvh = null;
		ETType type = getType();
		if ( type == null )
			return;
		if (defaluValue.startsWith(type.getBeginElement())
			&& defaluValue.endsWith(type.getEndElement()))
				pvh = PortalValueHolder.makeFromStringRep( defaluValue );
		else
			pvh = PortalValueHolder.makeFromStringRep(type.getBeginElement() + defaluValue + type.getEndElement());

		m_defaultValue = pvh;
	}

	public int getScope()
	{
		return m_scope;
	}

	public void setScope(int scope)
	{
		m_scope = scope;
	}

	public ETType getType()
	{
		return m_type;
	}

	public void setType(String portalType)
	{
		ETType tp = PortalValueHolder.getTypeManager().getType(portalType);
		m_type = tp ;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}

	public String getLabel()
	{
		return m_label;
	}

	public void setLabel(String label)
	{
		m_label = label;
	}

	/**
	 * This replaces any metadata added earlier through addMeta.
	 */
	public void setMeta(Map meta)
	{
		m_meta = meta;
	}

	public void addMeta(String key, Object value)
	{
		if (m_meta == null)
			m_meta = new HashMap(20);

		m_meta.put(key, value);
	}

	/**
	 * @return the meta data wrapped in a PortalValueHolder, or null if none is set.
	 */
	public PortalValueHolder getMeta()
	{
		// Each call builds a new holder around the current map.
		PortalValueHolder pvh = null;
		if ( m_meta != null ) {
			pvh = new PortalValueHolder( m_meta );
		}
		return pvh;
	}

	/**
	 * Gets the key.
	 * @return Returns a String
	 */
	public String getKey()
	{
		return m_key;
	}

	/**
	 * Sets the key.
	 * @param key The key to set
	 */
	public void setKey(String key)
	{
		m_key = key;
	}

	/**
	 * @return the field options object that this field uses, will be null if
	 * no options are set.
	 */
	public AOCMFieldOptions getFieldOptions()
	{
		return m_fieldOptions;
	}


	/**
	 * Set the options that the field uses.
	 * @param options the options to use or null if no options
	 */
	public void setFieldOptions(AOCMFieldOptions options)
	{
		m_fieldOptions = options;
	}

	/**
	 * @param key
	 * @param scope
	 */
	public LocalFieldDef(String key, int scope)
	{
		super();
		setKey( key );
		m_scope = scope;
	}

	/**
	 * scope must not be null, because equals is called on it.
	 */
	public LocalFieldDef(String key, String scope)
	{
		super();
		setKey( key );
		// An unknown scope name leaves the scope at -1
		if ( scope.equals("constant") ) {
			m_scope = ObjectClassManager.SCOPE_CLASS_INHERIT;
		} else if ( scope.equals( "class" ) ) {
			m_scope = ObjectClassManager.SCOPE_CLASS_OVERRIDE;
		} else if ( scope.equals("object") ) {
			m_scope = ObjectClassManager.SCOPE_OBJECT;
		}
	}

}
