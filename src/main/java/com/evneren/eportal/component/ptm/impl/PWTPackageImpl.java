package com.evneren.eportal.component.ptm.impl;

import com.evneren.eportal.component.ocm.OCMPackage;
import com.evneren.eportal.component.ptm.PWTPackage;
import com.evneren.eportal.component.ptm.PWTVersion;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETType;
import com.evneren.type.ETTypeManager;
import com.evneren.type.ETTypeNotSupportedException;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Implementation wrapper for an OCMPackage
 *
 *
 */
public class PWTPackageImpl implements Serializable, PWTPackage
{
    public static final String VERSION_KEY = "_version";
    public static final String HIDDEN_KEY = "_hidden";

	/**
	 * Same layout as PTMUtility.getHomeDirectory(String): "com.x" gives "/channelpackages/com/x".
	 * A null package name throws NullPointerException.
	 */
	public String getHomeFolder()
	{
		StringBuffer sb = new StringBuffer("/channelpackages/");
		String packageName = getPackageName();
		sb.append(packageName.replace('.','/'));
		return sb.toString();
	}

	public boolean isLicensed()
	{
		return LicensedPackageIdentifier.requiresLicense(this);
	}

	/**
	 * This sets a String/Object pair in the meta info of this package entry.
	 * @param key the string key
	 * @param element the object stored in the package entry
	 * @throws ETTypeNotSupportedException thrown if element is not a supported type
	 */
	public void setValue(String key, Object element) throws ETTypeNotSupportedException
	{
		PortalValueHolder pvh = getRawMetaInfo();
		Map map = null;
		// The type is checked before the meta info is touched, so an unsupported value throws and
		// nothing is stored.
		ETType type = PortalValueHolder.getTypeManager().getTypeForObject(element);
		if (type == null)
		{
			throw new ETTypeNotSupportedException("Unable to set value for key " + key + ", the value is not supported by an ETType.");
		}

		if (pvh == null || pvh.getValue() == null)
		{
			map = new HashMap();
		}
		else
		{
			// The existing map is changed in place and then written back through storeMetaInfo.
			map = (Map)(pvh.getValue());
		}
		map.put(key, element);
		if (pvh != null)
		{
			pvh.setValue(map);
		}
		else
		{
			pvh = new PortalValueHolder(map);
		}
		// storeMetaInfo needs m_ocmPackage. getPackage never builds a wrapper around null.
		storeMetaInfo(pvh);
	}

	/**
	 * Gets the set of String keys for this package.
	 * @return A set of strings, if none exist, the set will be empty
	 */
	public Set getKeySet()
	{
		Set keys = Collections.EMPTY_SET;
		PortalValueHolder pvh = getRawMetaInfo();
		if (pvh == null || pvh.getValue() == null) return keys;
		Map map = (Map)(pvh.getValue());
		// Returns a copy, so callers cannot change the stored keys through it.
		return new HashSet(map.keySet());
	}
	/**
	 * This looks up a String key to obtain the object stored at that key for this package.
	 * @param key the string key
	 * @return the object stored with the key, null if the key is not found.
	 */
	public PortalValueHolder getValue(String key)
	{
		Object element = null;
		PortalValueHolder answer = null;
		PortalValueHolder pvh = getRawMetaInfo();
		if (pvh == null || pvh.getValue() == null) return answer;
		element = ((Map)(pvh.getValue())).get(key);
		try
		{
			if (element != null)
			{
				ETTypeManager ptm = PortalValueHolder.getTypeManager();
				ETType type = ptm.getTypeForObject(element);
				if (type != null)
				{
					// The answer is rebuilt from the type's string form, so changing it does not
					// reach the stored map. An unsupported type or any exception gives null.
					answer = PortalValueHolder.makeFromStringRep(type.toStringRep(element, ptm));
				}
			}
		} catch (Exception ignore) {}
		return answer;
	}

	public void setVersion(PWTVersion version)
    {
        PortalValueHolder pvh = getRawMetaInfo();
        Map map;
        if (pvh == null || pvh.getValue() == null) {
            map = new HashMap();
        } else {
            map = (Map) pvh.getValue();
        }
        // The version shares the map with the caller's keys. getMetaInfo removes it and
        // setMetaInfo restores it.
        map.put(VERSION_KEY, version);
        if (pvh != null) {
            pvh.setValue(map);
        } else {
            pvh = new PortalValueHolder(map);
        }
        storeMetaInfo(pvh);
	}

    public PWTVersion getVersion()
    {
        PWTVersion version = null;
        PortalValueHolder pvh = getRawMetaInfo();
        if (pvh != null) {
            try {
                Map map = (Map)pvh.getValue();
                if (map != null) {
                    // A value of another type under VERSION_KEY raises a ClassCastException, which
                    // is swallowed, so null is returned.
                    version = (PWTVersion)map.get(VERSION_KEY);
                }
            }
            catch (Exception ignore) {
            }
        }
        return version;
    }
    
    public void setHidden(Boolean hidden)
    {
        PortalValueHolder pvh = getRawMetaInfo();
        Map map;
        if (pvh == null || pvh.getValue() == null) {
            map = new HashMap();
        } else {
            map = (Map) pvh.getValue();
        }
        // Stored next to the caller's keys under HIDDEN_KEY, and handled by getMetaInfo and
        // setMetaInfo like the version.
        map.put(HIDDEN_KEY, hidden);
        if (pvh != null) {
            pvh.setValue(map);
        } else {
            pvh = new PortalValueHolder(map);
        }
        storeMetaInfo(pvh);
    }

    public boolean isHidden()
    {
        // Defaults to false when there is no meta info, no flag, or a value of the wrong type.
        boolean hidden = false;
        PortalValueHolder pvh = getRawMetaInfo();
        if (pvh != null) {
            try {
                Map map = (Map)pvh.getValue();
                if (map != null) {
                    Boolean hiddenFlag = (Boolean)map.get(HIDDEN_KEY);
                    if (hiddenFlag != null)
                        hidden = hiddenFlag.booleanValue();
                }
            }
            catch (Exception ignore) {
            }
        }
        return hidden;
    }
	
    private PortalValueHolder getRawMetaInfo()
	{
		PortalValueHolder pvh = null;
		if (null != m_ocmPackage)
		{
			pvh = m_ocmPackage.getMetaInfo();
		}
		return pvh;
	}

	private void storeMetaInfo(PortalValueHolder pvh)
	{
	    m_ocmPackage.setMetaInfo(pvh);
	}

	/**
     * Sets the meta information for this object, complete replacement - use at your own risk
     * @param pvh PortalValueHolder containing meta-information describing the package
     */
    public void setMetaInfo(PortalValueHolder pvh)
    {
        // Make sure we do not lose internal information
        if (pvh != null)
        {
            Map map = (Map)pvh.getValue();
            if (map != null)
            {
                // A replacement map taken from getMetaInfo lacks both internal keys. They are
                // copied from the currently stored meta info before it is overwritten, so the flag
                // and version survive. Hidden is always written, as TRUE or FALSE; the version
                // only if one exists.
                if (!map.containsKey(HIDDEN_KEY))
                {
                    if (isHidden())
                        map.put(HIDDEN_KEY, Boolean.TRUE);
                    else
                        map.put(HIDDEN_KEY, Boolean.FALSE);
                }
                if (!map.containsKey(VERSION_KEY))
                {
                    PWTVersion version = getVersion();
                    if (version != null)
                        map.put(VERSION_KEY, version);
                }
                pvh.setValue(map);
            }
        }
        // A null pvh is stored as is, replacing the meta info entirely.
        storeMetaInfo(pvh);
    }

    /**
     * Gets the meta information for this object as a PortalValueHolder
     * @return PortalValueHolder containing META information, may be null
     */
    public PortalValueHolder getMetaInfo()
    {
        // Make sure we do not expose internal information
        PortalValueHolder pvh = getRawMetaInfo();
        if (pvh != null)
        {
            Map map = (Map)pvh.getValue();
            if (map != null)
            {
                // Internal keys are removed from the map of the holder being returned. setMetaInfo
                // puts them back when it is handed to it.
                map.remove(HIDDEN_KEY);
                map.remove(VERSION_KEY);
                pvh.setValue(map);
            }
        }
        // Null when the wrapped package has no meta info.
        return pvh;
    }

    /**
     * Sets the label/display name for this package
     * @param label - name for the package
     */
	public void setLabel(String label)
	{
		m_ocmPackage.setLabel(label);
	}

	/**
	 * Gets the label/display name for this package
     * @return label for this package
     */
	public String getLabel()
	{
		String value = null;
		if (m_ocmPackage != null)
		{
			value = m_ocmPackage.getLabel();
		}
		return value;
	}

    /**
     * Sets the description for this package
     * @param description - descriptor/documentation for this package
     */
	public void setDescription(String description)
	{
		m_ocmPackage.setDescription(description);
	}

    /**
     * Gets the description for this package
     * @return description for this package
     */
	public String getDescription()
	{
		String value = null;
		if (m_ocmPackage != null)
		{
			value = m_ocmPackage.getDescription();
		}
		return value;
	}

    /**
     * Gets the package name
     * @return name of this package
     */
	public String getPackageName()
	{
		String value = null;
		if (m_ocmPackage != null)
		{
			value = m_ocmPackage.getName();
		}
		return value;
	}

    /**
     * Gets the OCM Package Object associated with this package wrapper
     * @return OCMPackage for this wrapper, null if one does not exist
     */
	OCMPackage getOcmPackage()
	{
		return m_ocmPackage;
	}

	/**
	 * Creates a PWTPackage Wrapper for the given OCMPackage
	 * @param ocmPkg OCMPackage to wrap
	 * @return PWTPackage wrapper for the given OCMPackage, null if none exists
	 */
	protected static PWTPackage getPackage(OCMPackage ocmPkg)
	{
		// A null package gives null rather than a wrapper with nothing inside.
		return ((null != ocmPkg) ? new PWTPackageImpl(ocmPkg) : null);
	}

	private PWTPackageImpl(OCMPackage pkg)
	{
		m_ocmPackage = pkg;
	}

	private OCMPackage m_ocmPackage = null;
}
