package com.evneren.eportal.session;

import com.evneren.eportal.user.Role;

/**
	A RoleNotAssignedException is generated when the role specified
	for a session is not assigned to the user.
*/
public class RoleNotAssignedException extends SessionException {
	/**
	 * Null unless a role-taking constructor or setRole supplies one.
	 */
	private com.evneren.eportal.user.Role m_role = null;
	
	/**
		mutator for use by session Service proxy implementation
	*/
	protected void setRole(com.evneren.eportal.user.Role role) {
		// Protected, so only this package and subclasses can change the role after construction.
		m_role = role;
	}
	
	public Role getRole() {
		return m_role;
	}
	
	/**
		Throw a new RoleNotAssignedException
		@param msg Message to get back from getMessage(). May be null.
		@param role - The role that was not assigned to the User.
	*/
	public RoleNotAssignedException(com.evneren.eportal.user.Role role, String msg) {
		super(msg);
		setRole(role);		
	}
	
	/**
		Throw a new RoleNotAssignedException
		@param role - The role that was not assigned to the User.
	*/
	public RoleNotAssignedException(com.evneren.eportal.user.Role role) {
		// Chains to the no-argument constructor to get the default message, then records the role.
		this();
		setRole(role);
	}

	/**
		Throw a new RoleNotAssignedException
	*/
	public RoleNotAssignedException() {
		super("Unable to create session, the role specified is not assigned to this user. Please contact your administrator.");
	}
}
