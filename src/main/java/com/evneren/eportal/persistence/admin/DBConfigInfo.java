package com.evneren.eportal.persistence.admin;

import com.evneren.eportal.activation.csg3CatchImpl;

/**
 * Mutable holder for one named database connection setup. It holds the driver, credentials, URL
 * parts, pool names and flags.
 */
public class DBConfigInfo {
	
	public String getUrlForConnection()
	{
		StringBuffer urlBuff = null;
		try
		{
			if(useUrlDirectly())
				return getURL();
			else
			{
				urlBuff = new StringBuffer();
				
				// StringBuffer.append(String) writes a null prefix or host as the text "null".
				urlBuff.append(getUrlPrefix()).append(getHost());
		
				if(getPort() != null && getPort().length() > 0)
					urlBuff.append(":").append(getPort());
					
				if(getDatabaseName() != null && !getDatabaseName().equals(""))
				{
					// Post1 and post2 are only used around a database name. With no name, both are
					// dropped even if they are set.
					urlBuff.append(getUrlPost1()).append((getDatabaseName()));
					
					urlBuff.append(getUrlPost2());
				}
				
			}				
		}
		catch (csg3CatchImpl cci)
		{
			throw cci;
		}
		
		// Reached only outside direct mode, where urlBuff is always assigned.
		return urlBuff.toString();
	}
	
	/** 
	 * Field m_useUrlDirectly.
	 */
	private boolean m_useUrlDirectly = false;

	/** 
	 * Method setUrlDirectly.
	 * @param value
	 */
	public void setUrlDirectly(boolean value)
	{
		// Selects which branch getUrlForConnection takes. AdvancedUrlPanel sets this from its
		// checkbox.
		m_useUrlDirectly = value;
	}
	
	/** 
	 * Method useUrlDirectly.
	 * @return boolean
	 */
	public boolean useUrlDirectly()
	{
		return m_useUrlDirectly;
	}



	private boolean m_allowBatchWriting = false;

	public void setBatchWriting(boolean newValue)
	{
		m_allowBatchWriting = newValue;
	}

	public boolean allowBatchWriting()
	{
		return m_allowBatchWriting;
	}

	private boolean m_canReadMultiple = false;

	/** 
	 * Method setReadMultiple.
	 * @param newValue
	 */
	public void setReadMultiple(boolean newValue)
	{
		m_canReadMultiple = newValue;
	}

	/** 
	 * Method canReadMultiple.
	 * @return boolean
	 */
	public boolean canReadMultiple()
	{
		return m_canReadMultiple;
	}

	/** 
	 * Field m_defaultWritePool.
	 */
	private String m_defaultWritePool = null;

	/** 
	 * Method setDefaultWritePool.
	 * @param newValue
	 */
	public void setDefaultWritePool(String newValue)
	{
		m_defaultWritePool = newValue;
	}

	/** 
	 * Method getDefaultWritePool.
	 * @return String
	 */
	public String getDefaultWritePool()
	{
		return m_defaultWritePool;
	}

	/**
	 * Null unless it is given to the full constructor or set later.
	 */
	private String m_defaultReadPool = null;

	/** 
	 * Method setDefaultReadPool.
	 * @param newValue
	 */
	public void setDefaultReadPool(String newValue)
	{
		m_defaultReadPool = newValue;
	}

	/** 
	 * Method getDefaultReadPool.
	 * @return String
	 */
	public String getDefaultReadPool()
	{
		return m_defaultReadPool;
	}
	
	/**
	 * Field m_urlPost2.
	 */
	private String m_urlPost2 = null;

	/**
	 * Method setUrlPost2.
	 * @param urlPost2
	 */
	public void setUrlPost2(String urlPost2)
	{
		m_urlPost2 = urlPost2;
	}

	/**
	 * Method getUrlPost2.
	 * @return String
	 */
	public String getUrlPost2()
	{
		return m_urlPost2;
	}

	/** 
	 * Field m_urlPost1.
	 */
	private String m_urlPost1 = null;

	/** 
	 * Method setUrlPost1.
	 * @param urlPost1
	 */
	public void setUrlPost1(String urlPost1)
	{
		m_urlPost1 = urlPost1;
	}

	/** 
	 * Method getUrlPost1.
	 * @return String
	 */
	public String getUrlPost1()
	{
		return m_urlPost1;
	}

	/** 
	 * Field m_urlPrefix.
	 */
	private String m_urlPrefix = null;

	/** 
	 * Method setUrlPrefix.
	 * @param urlPrefix
	 */
	public void setUrlPrefix(String urlPrefix)
	{
		m_urlPrefix = urlPrefix;
	}

	/** 
	 * Method getUrlPrefix.
	 * @return String
	 */
	public String getUrlPrefix()
	{
		return m_urlPrefix;
	}

	public void setDatabaseName(String databaseName)
	{
		m_databaseName = databaseName;
	}

	public String getDatabaseName()
	{
		return m_databaseName;
	}

	/**
	 * Field m_port.
	 */
	private String m_port = null;

	/**
	 * Method setPort.
	 * @param port
	 */
	public void setPort(String port)
	{
		m_port = port;
	}

	/**
	 * Method getPort.
	 * @return String
	 */
	public String getPort()
	{
		return m_port;
	}

	/**
	 * Field m_host.
	 */
	private String m_host = null;

	/**
	 * Method setHost.
	 * @param host
	 */
	public void setHost(String host)
	{
		m_host = host;
	}

	/**
	 * Method getHost.
	 * @return String
	 */
	public String getHost()
	{
		return m_host;
	}

	/**
	 * Field m_password.
	 */
	private String m_password = null;

	/**
	 * Method setPassword.
	 * @param password
	 */
	public void setPassword(String password)
	{
		m_password = password;
	}

	/**
	 * Method getPassword.
	 * @return String
	 */
	public String getPassword()
	{
		return m_password;
	}

	/**
	 * Field m_user.
	 */
	private String m_user = null;

	/**
	 * Method setUser.
	 * @param user
	 */
	public void setUser(String user)
	{
		m_user = user;
	}

	/**
	 * Method getUser.
	 * @return String
	 */
	public String getUser()
	{
		return m_user;
	}

	/** 
	 * Field m_url.
	 */
	private String m_url = null;

	/** 
	 * Method setURL.
	 * @param url
	 */
	public void setURL(String url)
	{
		m_url = url;
	}

	/** 
	 * Method getURL.
	 * @return String
	 */
	public String getURL()
	{
		return m_url;
	}

	/** 
	 * Field m_logging.
	 */
	private boolean m_logging = false;

	/** 
	 * Method setLogging.
	 * @param newValue
	 */
	public void setLogging(boolean newValue)
	{
		m_logging = newValue;
	}

	/** 
	 * Method isLogging.
	 * @return boolean
	 */
	public boolean isLogging()
	{
		return m_logging;
	}

	/**
	 * Field m_driver.
	 */
	private String m_driver = null;

	/**
	 * Method setDriver.
	 * @param driver
	 */
	public void setDriver(String driver)
	{
		m_driver = driver;
	}

	/**
	 * Method getDriver.
	 * @return String
	 */
	public String getDriver()
	{
		return m_driver;
	}

	/**
	 * Field m_platform.
	 */
	private String m_platform = null;

	/**
	 * Method setPlatform.
	 * @param platform
	 */
	public void setPlatform(String platform)
	{
		m_platform = platform;
	}

	/**
	 * Method getPlatform.
	 * @return String
	 */
	public String getPlatform()
	{
		return m_platform;
	}

	/** 
	 * Field m_key.
	 */
	private String m_key = null;

	/** 
	 * Method setKey.
	 * @param name
	 */
	public void setKey(String name)
	{
		m_key = name;
	}

	/** 
	 * Method getKey.
	 * @return String
	 */
	public String getKey()
	{
		return m_key;
	}

	/** 
	 * Method DBConfigInfo.
	 * @param name
	 * @param platform
	 * @param driver
	 * @param logging
	 * @param url
	 * @param user
	 * @param password
	 * @param host
	 * @param port
	 * @param databaseName
	 * @param urlPrefix
	 * @param urlPost1
	 * @param urlPost2
	 * @param defaultReadPool
	 * @param defaultWritePool
	 * @param canReadMultiple
	 * @param allowBatchWriting
	 * @param useUrlDirectly
	 */
	public DBConfigInfo(
		String name,
		String platform,
		String driver,
		String logging,
		String url,
		String user,
		String password,
		String host,
		String port,
		String databaseName,
		String urlPrefix,
		String urlPost1,
		String urlPost2,
		String defaultReadPool,
		String defaultWritePool,
		String canReadMultiple,
		String allowBatchWriting,
		String useUrlDirectly)
	{
		m_key = name;
		m_platform = platform;
		m_driver = driver;
		// Boolean.valueOf(String) is true only for "true", ignoring case. Null, "yes" or "1" all
		// give false. The same applies to the three flags below.
		m_logging = Boolean.valueOf(logging).booleanValue();
		m_url = url;
		m_user = user;
		m_password = password;
		m_host = host;
		m_port = port;
		m_databaseName = databaseName;
		m_urlPrefix = urlPrefix;
		m_urlPost1 = urlPost1;
		m_urlPost2 = urlPost2;
		m_defaultReadPool = defaultReadPool;
		m_defaultWritePool = defaultWritePool;
		m_canReadMultiple = Boolean.valueOf(canReadMultiple).booleanValue();
		m_allowBatchWriting = Boolean.valueOf(allowBatchWriting).booleanValue();
		m_useUrlDirectly = Boolean.valueOf (useUrlDirectly).booleanValue();
	}
	
	/**
	 * Short form. Host, port, database name and the URL parts stay null, and all flags stay false.
	 * Because the direct flag is false, getUrlForConnection on such an object builds the URL from
	 * the parts and leaves out the port while it is null, unless setUrlDirectly(true) is called
	 * first.
	 */
	public DBConfigInfo(
		String name,
		String platform,
		String driver,		
		String url,
		String user,
		String password)
	{
		m_key = name;
		m_platform = platform;
		m_driver = driver;		
		m_url = url;
		m_user = user;
		m_password = password;
	}

	/**
	 * Field m_databaseName.
	 */
	private String m_databaseName = null;
	/**
	 * Field-by-field copy. The strings are shared, but because they are immutable, later setters
	 * on either object do not affect the other. A null argument throws NullPointerException.
	 */
	public DBConfigInfo(DBConfigInfo dbConfigInfo)
	{
		m_key = dbConfigInfo.m_key;
		m_platform = dbConfigInfo.m_platform;
		m_driver = dbConfigInfo.m_driver;
		m_logging = dbConfigInfo.m_logging;
		m_url = dbConfigInfo.m_url;
		m_user = dbConfigInfo.m_user;
		m_password = dbConfigInfo.m_password;
		m_host = dbConfigInfo.m_host;
		m_port = dbConfigInfo.m_port;
		m_databaseName = dbConfigInfo.m_databaseName;
		m_urlPrefix = dbConfigInfo.m_urlPrefix;
		m_urlPost1 = dbConfigInfo.m_urlPost1;
		m_urlPost2 = dbConfigInfo.m_urlPost2;
		m_defaultReadPool = dbConfigInfo.m_defaultReadPool;
		m_defaultWritePool = dbConfigInfo.m_defaultWritePool;
		m_canReadMultiple = dbConfigInfo.m_canReadMultiple;
		m_allowBatchWriting = dbConfigInfo.m_allowBatchWriting;
		m_useUrlDirectly = dbConfigInfo.m_useUrlDirectly;
	}
}
