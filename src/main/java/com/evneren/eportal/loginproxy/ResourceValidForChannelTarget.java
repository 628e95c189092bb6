package com.evneren.eportal.loginproxy;

import com.evneren.eportal.component.ptm.PWTTarget;

/**
 *
 * This class represents a resource that is identified by channel target.
 *
 */
public class ResourceValidForChannelTarget extends SessionComponentResource {

	private String m_packageName = null;
	private String m_targetName = null;
	/**
	 * Transient, so it is not serialized.
	 */
	private transient LPSAuthenticationEditor m_editor;

	/**
	 * getResource
	 * @return String
	 */
	public String getResource() {
		String resourceString = null;
		String packageName = getPackageName();
		String targetName = getTargetName();

		// Both names are required; if either is null the resource is null. For example, package
		// "p" and target "t" give "p.t".
		if (packageName != null && targetName != null) {
			resourceString = packageName + "." + targetName;
		}

		return resourceString;
	}


	/**
	 * getEditor() - return the editor of this resource, or null if none is set
	 * @return LPSAuthenticationEditor
	 */
	public LPSAuthenticationEditor getEditor() {

		if (m_editor == null) {
			/* no editor is created for channel target resources */
		}

		// Returns whatever m_editor holds; this class never creates an editor.
		return m_editor;
	}

	/**
	 * @return the target name
	 */
	public String getTargetName() {
		return m_targetName;
	}

	/**
	 * Set the target name.  This method only sets the name and nothing more.
	 * The package name must also be set for the resource name to resolve.
	 */
	public void setTargetName(String targetName) {
		m_targetName = targetName;
	}

	/**
	 * @return the package name
	 */
	public String getPackageName() {
		return m_packageName;
	}

	/**
	 * Set the package name.  This method only sets the name and nothing more.
	 * The target name must also be set for the full resource name to resolve.
	 */
	public void setPackageName(String packageName) {
		m_packageName = packageName;
	}


	/**
	 * This method reads the target passed and sets the target and package names
	 * of this resource accordingly
	 */
	public void setTarget(PWTTarget target) {
		// The target must be non-null; both names are replaced, even when the target's values are
		// null.
		setPackageName(target.getPackageName());
		setTargetName(target.getTargetName());
	}

	/**
	 * Initialize an instance of this class with a package name and target name
	 * @param packageName the package name
	 * @param targetName the target name
	 */
	public ResourceValidForChannelTarget(String packageName, String targetName) {
		// Either name may be null; getResource returns null until both are set.
		setPackageName(packageName);
		setTargetName(targetName);
   	}

	/**
     * This constructor is for serialization purpose.
	 */
	public ResourceValidForChannelTarget() {
	}
}
