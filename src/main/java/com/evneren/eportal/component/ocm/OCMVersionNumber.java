package com.evneren.eportal.component.ocm;

/**
 * An implementation of IOCMVersion which uses integers as the 
 * versioning mechanism.
 */

class OCMVersionNumber implements IOCMVersion {

	public Object clone(){
		Object clone = null;
		try {
			clone = super.clone();
		} catch (CloneNotSupportedException e) {
            // This won't "throw"...
		}
		
		return clone;
	}
	
	/**
	 * Unlike getNextVersion, this changes this instance, so every holder of it sees the new
	 * number.
	 */
	void increment(){
		++m_version;
	}
	
	/**
	 * @see com.evneren.eportal.component.ocm.IOCMVersion#getNextVersion()
	 */
	public IOCMVersion getNextVersion() {
		return new OCMVersionNumber( m_version + 1 );
	}

	/**
	 * @see com.evneren.eportal.component.ocm.IOCMVersion#isNewerThan(com.evneren.eportal.component.ocm.IOCMVersion)
	 */
	public boolean isNewerThan( IOCMVersion version) {
		// The argument must be an OCMVersionNumber, or ClassCastException follows. Example: 3
		// against 2 gives true; 2 against 2 gives false.
		return (m_version > ((OCMVersionNumber)version).getVersionNumber());
	}

	/**
	 * Access to the underlying integer representation. 
	 */
	public int getVersionNumber(){
		return m_version;
	}
	
	public OCMVersionNumber(int version){
		m_version = version;
	}
	
	
	
	private int m_version;
}
