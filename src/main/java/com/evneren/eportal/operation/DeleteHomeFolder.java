package com.evneren.eportal.operation;

import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;

/**
 * This class represents a delete home folder operation. The target role,
 * user or domain for this operation is set by the constructor.
 */
public class DeleteHomeFolder extends HomeFolderOperation {

   /**
    * This name appears in the parameter error messages raised by HomeFolderOperation.
    */
   public String getName() {
	  return "DeleteHomeFolder";
   }
   
    /**
    * Constructor with 1 parameter.
    * @param   role   Role for which operation will be performed/executed.
    */
   public DeleteHomeFolder( Role role) {
	  super(role);
   }

    /**
     * Constructor with 1 parameter.
     * @param   user   User for which operation will be performed/executed.
     */
   public DeleteHomeFolder( User user) {
	  super(user);
   }

    /**
     * Constructor with 1 parameter.
     * @param   domain   Domain for which operation will be performed/executed.
     */
    public DeleteHomeFolder( Domain domain) {
        super(domain);
    }

   /**
    * Execute "Delete home folder" operation.	This is the same as deleting a
    * folder in a directory structure.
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

            try {
                // If no target was set, or the target has no default directory, _getHomeFolder
                // throws OperationParameterException before anything is deleted.
                svc.deleteNode( _getHomeFolder(cust) );
            } catch (SDSSecurityException e) {
                // Security failures become permission errors, and unknown references become
                // execution errors.
                throw new OperationPermissionException(e);
            } catch ( com.evneren.eportal.datamgr.UnknownReferenceException e){
                throw new OperationExecutionException ( e );
            }
   } // End of execute()
} // DeleteHomeFolder class
