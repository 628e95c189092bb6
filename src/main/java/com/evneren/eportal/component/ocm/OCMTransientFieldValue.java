package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;

/**
 * Default implementation for a value which is modifiable and 
 * only maintained in-memory. 
 * 
 * @see IOCMFieldValue
 */

class OCMTransientFieldValue implements IOCMFieldValue {

    /**
     * The copy gets its own values array, but the PortalValueHolder entries are shared with the
     * original. The values array must be non-null.
     */
    public Object clone(){
        OCMTransientFieldValue clone = null;
        try{
            clone = (OCMTransientFieldValue)super.clone();
            clone.m_values = new PortalValueHolder[ m_values.length];
            for( int i = 0; i < m_values.length; ++i)
                clone.m_values[i] = m_values[i];
            // Version cloning...
            clone.m_masterVersion = (IOCMVersion)m_masterVersion.clone();
            clone.m_localVersion = (IOCMVersion)m_localVersion.clone();
        } catch( CloneNotSupportedException e ){
            // We clone handcrafted objects so this should never happen.
        }
        return clone;
    }

    /**
     * Allows for this transient-field's value to be editable
     * or read-only
     */
    protected void setEditable(boolean isEditable) {
        m_isEditable = isEditable;
    }

    
	/**
	 * @see com.evneren.eportal.component.ocm.IOCMFieldValue#isEditable()
	 */
	public boolean isEditable() {
		return m_isEditable;
	}

/**
	 * @see com.evneren.eportal.component.ocm.IOCMFieldValue#hasChanged()
	 */
	public boolean hasChanged() {
		try{
            // The local version starts at 0 and each accepted setValue raises it by one. So this
            // turns true after the first set and stays true. Any exception here also counts as
            // changed.
            return m_localVersion.isNewerThan( m_localOriginalVersion );
		} catch( Exception e){
			return true;
		}
	}

	/**
	 * @see com.evneren.eportal.component.ocm.IOCMFieldValue#getLocalVersion()
	 */
	public IOCMVersion getLocalVersion() {
		return m_localVersion;
	}

	/**
	 * @param localVersion The local version to set.
	 */
	public void setLocalVersion( IOCMVersion localVersion) {
		m_localVersion = localVersion;
	}


	
/**
 * Works only while the local version is an OCMVersionNumber. Setting another IOCMVersion makes
 * setValue throw ClassCastException.
 */
private void bumpLocalVersion(){
	((OCMVersionNumber)m_localVersion).increment();
}
	
	
	
	/** 
	 * @see com.evneren.eportal.component.ocm.IOCMFieldValue#getMasterVersion()
	 */
	public IOCMVersion getMasterVersion() {
		return m_masterVersion;
	}	
	
	/**
	 * @see com.evneren.eportal.component.ocm.IOCMFieldValue#setValue(com.evneren.eportal.type.PortalValueHolder)
	 */
	public void setValue(PortalValueHolder aValue) {

		// Since there is no real options for transient fields, 
		// these could be either editable or not. If they are read-only, then
		// they must be initialized. So the editable flag also flags
		// the read-only/initialized. Therefore, in here editable means
		// that this value can be modified. 
		
		if( m_isEditable){
			// Only slot 0 is written, so the array needs at least one slot. The version is bumped
			// after the store.
			m_values[0] = aValue;	
			bumpLocalVersion();
		} else
			throw new RuntimeException("Field value is Read-Only in: " + this);
	}
	

	/**
	 * @param value The m_values to set.
	 */
	protected void setAllValues(PortalValueHolder[] value) {
		m_values = value;
	}
	
	/**
	 * @see com.evneren.eportal.component.ocm.IOCMFieldValue#getAllValues()
	 */
	public PortalValueHolder[] getAllValues() {
		return m_values;
	}
	
	/**
	 * @see com.evneren.eportal.component.ocm.IOCMFieldValue#getValue()
	 */
	public PortalValueHolder getValue() {
		// An empty values array throws here.
		return m_values[0];
	}
	
	/**
	 * @see com.evneren.eportal.component.ocm.IOCMFieldValue#getSourceClass()
	 */
	public OCMClassReference getSourceClass(){
		return m_sourceClassRef;
	}
	


	OCMTransientFieldValue( PortalValueHolder[] values, IOCMVersion masterVersion, boolean isEditable, OCMClassReference sourceClassRef) {
		// Values MUST be populated.
		m_masterVersion = masterVersion;
		// Starts equal to the shared baseline of 0, so a new value reports no change.
		m_localVersion = new OCMVersionNumber(0);
		m_isEditable = isEditable;
		m_values = values;
		m_sourceClassRef = sourceClassRef;
	}	
	

    private boolean m_isEditable = false;
    /**
     * Shared by all instances as the baseline and never changed here.
     */
    private static final IOCMVersion m_localOriginalVersion = new OCMVersionNumber(0) ;
    private IOCMVersion m_masterVersion;
    private IOCMVersion m_localVersion;
	private OCMClassReference m_sourceClassRef;
	private PortalValueHolder m_values[];
}
