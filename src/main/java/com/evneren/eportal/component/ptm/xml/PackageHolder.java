package com.evneren.eportal.component.ptm.xml;

import com.evneren.eportal.component.ptm.PWTVersion;
import com.evneren.eportal.type.PortalValueHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Arguments passed in that are common to all packages can be retrieved here if
 * desired.
 */
public class PackageHolder {
	/**
	 * Additional arguments can be found in map. These arguments should be
	 * accessed through the provided getMetaInfo() method.
	 */
	private Map m_values = null;

	/**
	 * This label value is retrieved from the package descriptor referenced by
	 * this package's package reference.
	 */
	private String m_label;

	/**
	 * If a value is found for the description, it will be stored here for
	 * retrieval.
	 */
	private String m_description = null;

	/** The package name for the package that this holder represents. */
	private String m_packageName = null;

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
		// The map is created on the first call only, so a holder that never received a value keeps
		// m_values null. getMetaInfo and isPackageReferenceOnly both depend on that.
		if (null == m_values) {
			m_values = new HashMap(20);
		}

		m_values.put(key, value);
	}

	/**
	 * Use this to store version information.
	 * <p>
	 * Note: calling this method is the same as setValue("_version", value);
	 * </p>
	 * 
	 * @param version
	 *            - The version informational object for the component that this
	 *            package belongs to.
	 */
	public void setVersion(PWTVersion version) {
		// This shares the value map under the key "_version", so a later setValue("_version", ...)
		// replaces the version, and the reverse is also true.
		setValue("_version", version);
	}

	/**
	 * Use this to store whether the package is hidden from GUIs.
	 * <p>
	 * Note: calling this method is the same as setValue("_hidden", value);
	 * </p>
	 * 
	 * @param hidden
	 *            - True indicates that the package should be hidden from a GUI,
	 *            false if it shouldn't be hidden.
	 */
	public void setHidden(boolean hidden) {
		// The flag is boxed so it can go in the value map. Any call, even setHidden(false), makes
		// the map non-empty, so isPackageReferenceOnly then returns false.
		setValue("_hidden", Boolean.valueOf(hidden));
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
			// When nothing was ever set, this returns null rather than an empty holder, so callers
			// must handle null.
			holder = new PortalValueHolder(m_values);
		}
		return holder;
	}

	/**
	 * @param label
	 *            The label to set.
	 */
	public void setLabel(String label) {
		m_label = label;
	}

	/**
	 * @return Returns the label.
	 */
	public String getLabel() {
		return m_label;
	}

	/**
	 * @param description
	 *            The description to set.
	 */
	public void setDescription(String description) {
		m_description = description;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return m_description;
	}

	/**
	 * @param str
	 *            - String to check.
	 * @return True if str is null or the string is empty, false otherwise.
	 */
	private boolean isNullOrEmpty(String str) {
		// Only the exact empty string counts as empty. A string of blanks such as " " does not.
		if (null == str || str.equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the description, label, and meta-information are all
	 * either null or empty.
	 * 
	 * @return True if description, label and meta-info are null or empty,
	 *         otherwise false.
	 */
	public boolean isPackageReferenceOnly() {
		// The package name is not checked. This is true when nothing beyond the name was supplied.
		if (this.isNullOrEmpty(m_description) && this.isNullOrEmpty(m_label)
				&& (m_values == null || m_values.isEmpty())) {
			return true;
		}
		return false;
	}

	/**
	 * @return Returns the packageName.
	 */
	public String getPackageName() {
		return m_packageName;
	}

	/**
	 * Creates a package holder that represents pack.
	 * 
	 * @param pack
	 *            - Name of the package that this holder represents.
	 */
	public PackageHolder(String pack) {
		m_packageName = pack;
	}
}
