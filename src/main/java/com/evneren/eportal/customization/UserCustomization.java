package com.evneren.eportal.customization;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTContainer;
import com.evneren.eportal.component.ocm.OCMObjectReference;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;
import com.evneren.event.IEventDistributor;

import java.util.Collection;
import java.util.Map;

/**
 * This interface provides the methods to access portal customization of
 * such items as user preferences and data.
 */
public interface UserCustomization 	extends   	IEventDistributor
{
	//Path methods
	/**
	 * Gets this role's default directory.
	 */
	public SDSPath getDefaultDirectory( Role a_role );
	/**
	 * Gets this user's default directory.
	 */
	public SDSPath getDefaultDirectory( User a_user );
	/**
	 * Get the domains default directory
	 */
	public SDSPath getDefaultDirectory( Domain a_domain );


	/**
	 * Sets the domains login page name
	 */
	public void setLoginPageName( Domain a_domain, String a_loginPageName ) throws UserException;

	/**
	 * Sets the system login page name
	 */
    public void setLoginPageName( String a_loginPageName ) throws UserException;

	/**
	 * Gets the domains login page name
	 */
	public String getLoginPageName( Domain a_domain, Boolean p_traverse );

	/**
	 * Gets the system default login page name
	 */
	public String getLoginPageName( );

	// Look and Feel methods.
	/**
	 * Sets the preffered lookandfeel for an actor. This will apply
	 * either to a user or a role.
	 */
	public void setPreferredLAFRef( Actor a_actor, SDSPath a_lafRef ) throws UserException, RoleNotFoundException;
	/**
	 * Sets the preffered lookandfeel to be used as the base l&f for
	 * users in a role.
	 */
	public void setPreferredLAFRef( Role a_role, SDSPath a_lafRef ) throws UserException, RoleNotFoundException;
	/**
	 * Sets the preferred lookandfeel for a user.
	 */
	public void setPreferredLAFRef( User a_user, SDSPath a_lafRef ) throws UserException;
	/**
	 * Sets the default lookandfeel for the domain.
	 */
	public void setPreferredLAFRef( Domain a_domain, SDSPath a_lafRef ) throws UserException;
	/**
	 * Sets the default lookandfeel for the system.
	 */
	public void setPreferredLAFRef( SDSPath a_lafRef ) throws UserException;

	/**
	 * Gets the preffered LAF for an a role.
	 * @param a_role - The role to get the laf for.
	 * @param a_higherthanrole - if true it will look for values set for
	 *								 higher than the role level. (i.e. the system and domain).
	 */
	public SDSPath getPreferredLAFRef( Role a_role,
									   Boolean a_higherthanrole )
	throws RoleNotFoundException;

	/**
	 * Gets the preferred laf for a role.
	 */
	public SDSPath getPreferredLAFRef( Role a_role )
	throws RoleNotFoundException;

	/**
	 * Gets the preferred laf for a user.
	 * @param a_user - The user to get the laf for.
	 * @param a_higherthanuser - if true it will look for values set for
	 *								 higher than the user level. (i.e. the system and domain).
	 */

	public SDSPath getPreferredLAFRef( User a_user,
									   Boolean a_higherthanuser );

	/**
	 * gets the preferred laf ref.
	 */
	public SDSPath getPreferredLAFRef( User a_user );

	/**
	 * Gets the preferred laf for a domain.
	 */
	public SDSPath getPreferredLAFRef( Domain a_domain );

	/**
	 * Gets the preferred laf for a user in a role.
	 * @param a_higherthanuser - if true it will look for values set for
	 *								 higher than the user level. (i.e. the system and domain).
	 */
	public SDSPath getPreferredLAFRef( 	User a_user,
										Role a_role,
										Boolean a_higherthanuser )

	throws RoleNotFoundException;

	/**
	 * Gets the preferred laf for an actor.
	 */
	public SDSPath getPreferredLAFRef( Actor a_actor )
	throws RoleNotFoundException;

	/**
	 * Gets the preferred laf for the system.
	 */
	public SDSPath getPreferredLAFRef( );

	/**
	 * Gets the available LAF refs current setup to the system.
	 */
	public Collection getAvailableLAFRefs();



	//View Set methods
	/**
	 * Updates a user's view set.
	 */
	public ViewSet updateViewSet( ViewSet a_userviewset ) throws UserException;
	/**
	 * Gets the user or role's default viewset.
	 */
	public ViewSet getViewSet( Actor a_userActor ) throws RoleNotFoundException;

	//Admin View Set methods
	/**
	 * Updates an admin view set.
	 */
	public AdminViewSet updateAdminViewSet( AdminViewSet a_adminviewset ) throws UserException;
	/**
	 * Gets the admin viewset for a user in a role.
	 */
	public AdminViewSet getAdminViewSet( User a_user, Role a_role ) throws RoleNotFoundException;
	/**
	 * Gets the admin viewset information for the domain.
	 */
	public AdminViewSet getAdminViewSet( Domain a_domain );

	/**
	 * Gets the admin viewset information for a user.
	 */
	public AdminViewSet getAdminViewSet( User a_user );

	/**
	 * Gets the admin viewset information for the passed in role.
	 */
	public AdminViewSet getAdminViewSet( Role a_role ) throws RoleNotFoundException;

	/**
	 * Sets a personalized layout for a user for a component.
	 * @param a_user - The user to set the value for.
	 * @param a_cate - The container that contains the component to be user
	 *			personalized
	 * @param a_layout - The object ref to the user's new layout.
	 */
	public void setPersonalizedLayoutRef( 	User a_user,
											PWTContainer a_cate,
											OCMObjectReference a_layout )
											throws UserException;

	/**
	 * Gets the personalized layout reference for a user for a component.
	 * @param a_user - The user to get the value for.
	 * @param a_cate - The container that contains the component to be user
	 *			personalized
	 */

	public OCMObjectReference getPersonalizedLayoutRef( User a_user,
							 							PWTContainer a_cate )
												  	 	throws UserException;

	/**
	 * sets the component personalization info for a particular user.
	 * @param a_user - the user to set the value for.
	 * @param a_component - the component to be personalized.
	 * @param a_info - a map of information to store in the persistent
	 *	storage for this user for this particular component.
	 */
	public void setPersonalizedInfoForComponent( 	User a_user,
													PWTComponent a_component,
													Map a_info )
									 throws UserException;

	/**
	 * gets the component personalization info for a particular user.
	 * @param a_user - the user to get the value for.
	 * @param a_component - the component to be personalized.
	 * @return a map of information stored for this user for this
	 *	particular component.
	 */
	public Map getPersonalizedInfoForComponent( User a_user, PWTComponent a_component )
	throws UserException;

	//Role membership
 	/**
 	 * Sets a membership as a standard member.
 	 */
 	public void setUserAsStandard ( User a_user );
 	/**
	 * returns true if the user is a standard member.
 	 */
 	public boolean isUserStandard( User a_user );
 	/**
 	 * Sets a membership as a self provisioned type.
 	 */
 	public void setUserAsSelfProvisioning( User a_user );
 	/**
 	 * Checks if this membership is self provisioning.
 	 */
 	public boolean isUserSelfProvisioning( User a_user );
 	/**
 	 * Sets this membership as restricted.
 	 */
 	public void setUserAsRestricted( User a_user );
 	/**
 	 * Checks if this membership is restricted.
 	 */
 	public boolean isUserRestricted( User a_user );


  	//Domain Sessions allocation framework
  	/**
   	* Retrieve the total sessions allocated to domains descending the supplied domain.
   	*/
   	public Integer getAllocatedSessionsToOtherDomains(Domain dom);
  	/**
   	*Retrieve the total sessions allocated to domain supplied.
   	*/
  	public Integer getAllocatedSessions(Domain dom);
  	/**
   	* Allocate a number of sessions to a particular domain.
   	*/
  	public Boolean setAllocatedSessions(Domain dom, Integer numSessions);
  	/**
   	* Retrieve the maximum number of sessions configured for the portal.
   	*/
  	public Integer getMaxSessions();
  	/**
   	* Checks whether a user is locked
   	*/
  	public Boolean isUserLocked( User a_user );
  	/**
   	* gets the locked message.
   	*/
  	public String getLockMessage( User a_user );
 	/**
 	* Locks out a user
 	*/
 	public void lockUser( User p_user,  Boolean p_locked, String p_message );
 	/**
 	* Get the authenticator associated with a domain.
 	*/
 	public String getAuthenticator( Domain dom );
 	/**
 	* Set the authenticator for a domain.
 	*/
	public void setAuthenticator( String authenticator, Domain dom );

}
