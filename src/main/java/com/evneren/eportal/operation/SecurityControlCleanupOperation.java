package com.evneren.eportal.operation;

import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;

/**
* This class cleans up actor expressions in a list of security controls.
*/
public class SecurityControlCleanupOperation extends BaseOperation {

    /**
     * This name identifies the operation among BaseOperation subclasses.
     */
    public String getName() {
        return "SecurityControlCleanupOperation";
    }

    /** Specified role to be removed. */
   private Role m_roleForAction;

   /** Specified user to be removed. */
   private User m_userForAction;

   /**
    * Exactly one of the three target fields is set, by the constructor that matches the argument
    * type.
    */
   private Domain m_domainForAction;

   { // initialize
      m_userForAction = null;
      m_roleForAction = null;
      m_domainForAction = null;
   }

   /**
	* Constructor that cleans up security controls referring to the
	* specified role.
	* @param role Role to be replaced.
	*/
   public SecurityControlCleanupOperation( Role role) {
	  // A role-only cleanup leaves the user and domain null, so the expression takes the role with
	  // a null domain as its third argument.
	  m_roleForAction = role;
   }

   /**
	* Constructor that cleans up security controls referring to the
	* specified user.
	* @param   user   User to be replaced.
	*/
   public SecurityControlCleanupOperation( User user) {
	  m_userForAction = user;
   }

    /**
     * Constructor that cleans up security controls referring to the
     * specified domain.
     * @param domain The specified domain to be replaced.
     */
    public SecurityControlCleanupOperation( Domain domain) {
        m_domainForAction = domain;
    }

   /**
	* Execute "Security control cleanup" Operation
	* @param svc  Directory Service
	* @param cust  UserCustomization object of current user performing this
	*               operation.
	* @exception   com.evneren.eportal.operation.OperationPermissionException
	*               Thrown if user does not have permission to perform this
	*               operation.
	* @exception   com.evneren.eportal.operation.OperationParameterException
	*               Thrown if operation has invalid parameters.
	* @exception   com.evneren.eportal.operation.OperationExecutionException
	*               Throw when this operation fails for an unrecoverable
	*               reason.
	*/
   public void execute( DirectoryService svc, UserCustomization cust )
	  throws OperationPermissionException,
			 OperationParameterException,
			 OperationExecutionException {

		// clean up the security controls for the actor expression
		svc.cleanupSecurityControls(getActorExpression());
   }

    /**
     * This differs from HomeFolderOperation: the role always fills the first argument. The third
     * argument is the user when one is set, otherwise the domain, which may be null. With a domain
     * target, the role argument is null.
     */
    protected ActorExpression getActorExpression() {
		// Map onto an actor expression
		ActorExpression actExpr = null;
		if (m_userForAction == null) {
			actExpr = new ActorExpression(m_roleForAction, true, m_domainForAction);
		} else
			actExpr = new ActorExpression(m_roleForAction, true, m_userForAction );
        return actExpr;
    }
} // SecurityControlCleanupOperation class
