package com.evneren.eportal.activation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A context to give value for a specific type of operating system.
 */
public class OSContext implements Context
{
	/**
	 * Static internal map for storing integer os types to strings.
	 */
	public static Map c_osMap = null;

	/**
	 * The OS_ constants are compile-time constants, so they already hold their values here
	 * although declared below.
	 */
	static
	{
		Map map = new HashMap();
		map.put(new Integer(OSContext.OS_WINDOWS), "windows");
		map.put(new Integer(OSContext.OS_UNIX_ANY), "unix");

		map.put(new Integer(OSContext.OS_UNIX_SUNOS), "sunos");
		map.put(new Integer(OSContext.OS_UNIX_LINUX), "linux");
		map.put(new Integer(OSContext.OS_UNIX_HPUX), "hp-ux");
		map.put(new Integer(OSContext.OS_UNIX_AIX), "aix");

		// Public but unmodifiable; put() on it throws.
		c_osMap = Collections.unmodifiableMap(map);
	}


	/**
	 * The value 2 marks any Unix, and higher bits pick the flavour: SUNOS=6, LINUX=10, HPUX=18,
	 * AIX=34. Every Unix value has the 2 bit set, so getGeneralOS maps it to OS_UNIX_ANY.
	 */
	public static final int OS_UNIX_AIX = 2 | (2 << 4);
	public static final int OS_UNIX_HPUX = 2 | (1 << 4);
	public static final int OS_UNIX_LINUX = 2 | (2 << 2);
	public static final int OS_UNIX_SUNOS = 2 | (1 << 2);
	public static final int OS_UNIX_ANY = 2;
	public static final int OS_WINDOWS = 1;
	public static final int OS_NONE = 0;

	private int m_os = OSContext.OS_NONE;

	/**
	 * Returns the specific version of the operating system that this
	 * context represents.
	 */
	public int getSpecificOS()
	{
		return m_os;
	}

	/**
	 * Returns the more general version of the operating system that this
	 * context represents.
	 */
	public int getGeneralOS()
	{
		// OS_NONE (0) shares no bit with OS_UNIX_ANY and falls through to the last branch.
		if ( m_os == OSContext.OS_WINDOWS )
		{
			return OSContext.OS_WINDOWS;
		}
		else
		if ( (m_os & OSContext.OS_UNIX_ANY) != 0 )
		{
			return OSContext.OS_UNIX_ANY;
		}
		else
		{
			return OSContext.OS_NONE;
		}
	}

	/**
	 * Returns a list of Strings that describe the operating system
	 * represented by this class, ordered from most to least specific.
	 */
	public List getOrderedStringList()
	{
		String specificName = null;
		String generalName = null;
		List list = null;

		list = new LinkedList();

		specificName = (String) c_osMap.get( new Integer( getSpecificOS() ) );
		generalName = (String) c_osMap.get( new Integer( getGeneralOS() ) );

		if (specificName != null)
		{
			list.add(specificName);
		}

		// generalName is never null because the constructor never leaves m_os at OS_NONE. Linux gives
		// ["linux", "unix"]; Windows gives ["windows"] alone.
		if ( ! generalName.equals(specificName) && generalName != null )
		{
			list.add(generalName);
		}

		return list;
	}

	public static final String SYSTEM_PROPERTIES_OS_NAME_KEY = "os.name";

	public OSContext()
	{
		String osName = null;

		m_os = OSContext.OS_NONE;

		osName = System.getProperty(SYSTEM_PROPERTIES_OS_NAME_KEY);

		// Names that match no entry default to generic Unix.
		m_os = OSContext.OS_UNIX_ANY;
		// HashMap order is not defined, but no stored name is a prefix of another, so at most one
		// entry can match.
		Iterator iter = c_osMap.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry entry = ((Map.Entry) iter.next());
			// The name is lowercased and matched by prefix, so "Windows Server" matches "windows".
			if ( osName.toLowerCase().startsWith((String) entry.getValue() ))
			{
				m_os = ((Integer) entry.getKey()).intValue();
				break;
			}
		}
	}
}
