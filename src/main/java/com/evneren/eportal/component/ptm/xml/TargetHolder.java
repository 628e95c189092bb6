package com.evneren.eportal.component.ptm.xml;

import com.evneren.eportal.type.PortalValueHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Arguments passed in that are common to all targets can be retrieved here if
 * desired.
 */
public class TargetHolder {
	/**
	 * Keeps all of the unevaluated meta-information, which excludes base-path,
	 * hostname, port, and protocol.
	 */
	private Map m_values = null;

	/**
	 * Holder of all meta-information for this holder.
	 */
	private PortalValueHolder m_metaInfo = null;

	/**
	 * Unevaluated base-path if specified.
	 */
	private String m_basePath;

	/**
	 * Port if one was specified, otherwise -1.
	 */
	private int m_port;

	/**
	 * Hostname if specified
	 */
	private String m_hostname;

	/** Protocol if one was specified, otherwise null. */
	private String m_protocol;

	/**
	 * If a value is found for the description, it will be stored here for
	 * retrieval.
	 */
	private String m_description;

	/** The package name for the target that this holder represents. */
	private String m_packageName = null;

	/** Name of the target that this holder represents. */
	private String m_targetName = null;

	/**
	 * Creates a target holder which represents the target named targetName
	 * which is located in the package named packageName.
	 * 
	 * @param targetName
	 *            - The target that this object should represent.
	 * @param packageName
	 *            - The package that the target represented by this object lives
	 *            in.
	 */
    public TargetHolder(String targetName, String packageName) {
        // The port starts at -1, which means no port was specified. Every other field starts null
        // until a setter is called.
        m_packageName = null;
        m_description = null;
        m_protocol = null;
        m_hostname = null;
        m_port = -1;
        m_basePath = null;
        m_metaInfo = null;
        m_values = null;
        m_targetName = targetName;
        m_packageName = packageName;
    }

	/**
	 * Associates the provided value with the specified key. If the key already
	 * exists its value will be set to the provided value.
	 * 
	 * @param key
	 *            - Name that the stored value should be associated with. The
	 *            provided value can be retrieved using this key.
	 * @param value
	 *            - Value that will be retrievable using the specified key.
	 */
	public void setValue(String key, Object value) {
		// The map is created on the first call only. Until then getMetaInfo returns null.
		if (null == m_values) {
			m_values = new HashMap(20);
		}

		m_values.put(key, value);
	}

	/**
	 * Creates a PortalValueHolder holding all of the meta-information
	 * associated with this holder. If no value has ever been set on this
	 * holder then a null will be returned.
	 * 
	 * @return A holder containing all of the information in m_values or null if
	 *         m_values is null.
	 */
	public PortalValueHolder getMetaInfo() {
		PortalValueHolder holder = null;
		if (null != m_values) {
			// Base path, hostname, port and protocol are kept in their own fields and are not part
			// of this holder. Only values given through setValue are.
			holder = new PortalValueHolder(m_values);
		}
		return holder;
	}

	/**
	 * @param basePath
	 *            The base path to set.
	 */
	public void setBasePath(String basePath) {
		m_basePath = basePath;
	}

	/**
	 * @return Returns the basePath.
	 */
	public String getBasePath() {
		return m_basePath;
	}

	/**
	 * @param port
	 *            The port to set.
	 */
	public void setPort(int port) {
		// There is no range check. Passing -1 puts the holder back in the "no port specified"
		// state.
		m_port = port;
	}

	/**
	 * @return Returns the port.
	 */
	public Integer getPort() {
		// This never returns null. An unset port comes back as -1, so callers test for -1.
		return new Integer(m_port);
	}

	/**
	 * @param hostname
	 *            The hostname to set.
	 */
	public void setHostname(String hostname) {
		m_hostname = hostname;
	}

	/**
	 * @return Returns the hostname.
	 */
	public String getHostname() {
		return m_hostname;
	}

	/**
	 * @param protocol
	 *            The protocol to set.
	 */
	public void setProtocol(String protocol) {
		m_protocol = protocol;
	}

	/**
	 * @return Returns the protocol.
	 */
	public String getProtocol() {
		return m_protocol;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return m_description;
	}

	/**
	 * @param description
	 *            The description to set.
	 */
	void setDescription(String description) {
		// This setter is package-private, so only classes in this package can set the description.
		m_description = description;
	}

	/**
	 * @return Returns the targetName.
	 */
	public String getTargetName() {
		return m_targetName;
	}

	/**
	 * @return Returns the packageName.
	 */
	public String getPackageName() {
		return m_packageName;
	}
}
