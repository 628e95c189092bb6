package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETString;
import com.evneren.type.ETType;

class OCMField implements IOCMField {

	
	/**
	 * Each copy gets its own field value and its own meta info, rebuilt from the string form.
	 * Class reference, type and options stay shared with the original. The field value must be
	 * non-null here.
	 */
	protected Object clone(){
		PortalValueHolder metaInfo = null;
		if( getMetaInfo() != null)
			metaInfo = PortalValueHolder.makeFromStringRep(getMetaInfo().getStringRep());
		
		return new OCMField( getId(),	
					getKey(),
					getClassDefinedIn(),
					getScope(),
					(IOCMFieldValue)(getOCMFieldValue().clone()),
					getType(),
					getLabel(),
					getDescription(),
					metaInfo,
					getOptions());
	}

	/**
	 * Fields are equal when their keys are equal; id, value, scope and class do not count. The key
	 * must be non-null when another OCMField is compared.
	 */
	public boolean equals( Object obj){
		return (obj == this ) || ((obj instanceof OCMField) && getKey().equals(((OCMField)obj).getKey()));
	}

	public int hashCode(){
		return (getKey() == null) ? 0 : getKey().hashCode();
	}
	
	/**
	 * @see com.evneren.eportal.component.ocm.IOCMField#setValue(com.evneren.eportal.type.PortalValueHolder)
	 */
	public void setValue( PortalValueHolder aValue) {
		
		// A field without a value object ignores the call. Options validate before the value
		// changes, so a rejected value leaves the old one in place. Neither failure is rethrown.
		// Any other exception, such as the one from a non-editable transient value, is reported as
		// read-only.
		try{
			if( m_value != null){
				if( m_options != null )
					m_options.validateValue( aValue);
				
				m_value.setValue( aValue);
			}
		} catch( OCMInvalidFieldValueException e){
			System.err.println("OCMField: invalid value for key = " + getKey());
		} catch( Exception ee ){
			System.err.println("OCMField: read-only for key = " + getKey());
			// Field value is immutable.
		}
	}
	

	/**
	 * @see com.evneren.eportal.component.ocm.IOCMField#getValue()
	 */
	public PortalValueHolder getValue() {
		if( m_value != null)
			return m_value.getValue();
		else
			return null;
	}

	/**
	 * @see com.evneren.eportal.component.ocm.IOCMField#getAllValues()
	 */
	public PortalValueHolder[] getAllValues() {
		if( m_value != null)
			return m_value.getAllValues();
		else
			return null;
	}
	
	/**
	 * @param value The value to set.
	 */
	protected void setOCMFieldValue( IOCMFieldValue value) {
		m_value = value;
	}
	
	/**
	 * @see com.evneren.eportal.component.ocm.IOCMField#getOCMFieldValue()
	 */
	public IOCMFieldValue getOCMFieldValue() {
		return m_value;
	}

	
	/**
	 * @see com.evneren.eportal.component.ocm.IOCMField#getScope()
	 */
	public int getScope() {
		return m_scope;
	}

	
	/**
	 * @see com.evneren.eportal.component.ocm.IOCMField#getClassDefinedIn()
	 */
	public OCMClassReference getClassDefinedIn() {
		return m_definingClass;
	}

	
	/**
	 * @param type The type to set.
	 */
	public void setType( ETType type) {
		m_type = type;
	}
	
	
	/**
	 * @see com.evneren.eportal.component.ocm.IOCMField#getType()
	 */
	public ETType getType() {
		// An unset type falls back to the shared ETString instance, which is stored on first read.
		if( m_type == null)
			m_type = DEFAULT_TYPE;
		return m_type;
	}

	
	/**
	 * @param metaInfo The meta-info to set.
	 */
	public void setMetaInfo( PortalValueHolder metaInfo) {
		m_meta = metaInfo;
	}
	
	/**
	 * @see com.evneren.eportal.component.ocm.IOCMField#getMetaInfo()
	 */
	public PortalValueHolder getMetaInfo() {
		return m_meta;
	}
	
	/**
	 * @param options The options to set.
	 */
	public void setOptions( AOCMFieldOptions options) {
		m_options = options;
	}

	/**
	 * @see com.evneren.eportal.component.ocm.IOCMField#getOptions()
	 */
	public AOCMFieldOptions getOptions() {
		return m_options;
	}
	
	/**
	 * @param description The description to set.
	 */
	public void setDescription( String description) {
		m_description = description;
	}
	
	/**
	 * @see com.evneren.eportal.component.ocm.IOCMField#getDescription()
	 */
	public String getDescription() {
		return m_description;
	}

	
	/**
	 * @param label The field's label to set.
	 */
	public void setLabel( String label) {
		m_label = label;
	}
	
	/**
	 * @see com.evneren.eportal.component.ocm.IOCMField#getLabel()
	 */
	public String getLabel() {
		return m_label;
	}
	/**
	 * @see com.evneren.eportal.component.ocm.IOCMField#getKey()
	 */
	public String getKey() {
		return m_key;
	}
	
	
	long getId(){
		return m_id;
	}
	
	/**
	 * Constructor to be used by the OCM facilities only. 
	 */
	protected OCMField( long id, String key, OCMClassReference classDefinedIn, int scope, IOCMFieldValue value, ETType typeHandler, String label, String description, PortalValueHolder metaInfo, AOCMFieldOptions options) {
		m_id = id;
		m_key = key;
		m_definingClass = classDefinedIn;
		m_scope = scope;
		m_value = value;
		m_type = typeHandler;
		m_label = label;
		m_description = description;
		m_meta = metaInfo;
		m_options = options;
	}
	
	/**
	 * Id -1 marks a field built without an explicit id.
	 */
	protected OCMField(String key, OCMClassReference classDefinedIn, int scope, IOCMFieldValue value, ETType typeHandler, String label, String description, PortalValueHolder metaInfo, AOCMFieldOptions options) {
		// Uses constructor above and passes an invalid ID ( used to explicitly flag that this object was constructed off of the non-private constructor.
		this( -1, key, classDefinedIn, scope, value, typeHandler, label, description, metaInfo, options);
	}

	static final ETType DEFAULT_TYPE = new ETString();
	
	private String m_key;
	
	private OCMClassReference m_definingClass;
	
	
	private int m_scope;
	
	private IOCMFieldValue m_value;
	
	private long m_id;

	private ETType m_type;
	
	private PortalValueHolder m_meta;
	
	private AOCMFieldOptions m_options;
	
	private String m_label;
	private String m_description;

}
