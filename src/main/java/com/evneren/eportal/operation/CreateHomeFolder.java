package com.evneren.eportal.operation;

import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSAction;
import com.evneren.eportal.directory.SDSActionAll;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityControl;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.impl.SDSSecurityControlImpl;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Creates the home folder of one role, user or domain. If the folder already exists, this makes
 * sure the actor has a grant entry.
 */
public class CreateHomeFolder extends HomeFolderOperation {

    /**
     * This name appears in the parameter error messages raised by HomeFolderOperation.
     */
    public String getName() {
        return "CreateHomeFolder";
    }

   /**
    * Constructor that creates an operation to create a home folder for
    * role.
    * @param role   The role.
    */
   public CreateHomeFolder(Role role) {
    super(role);
   }

   /**
    * Constructor that creates an operation to create a home folder for a
    * user.
    * @param user   The user.
    */
   public CreateHomeFolder(User user) {
    super(user);
   }

    /**
     * Constructor that creates an operation to create a home folder for a
     * domain.
     * @param domain   The domain.
     */
    public CreateHomeFolder(Domain domain) {
        super(domain);
    }

   /**
    * Execute "Create home folder operation".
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
            OperationExecutionException  {

      try {         
            // Get home folder sdsPath
            SDSPath sdsPath = _getHomeFolder(cust);       
            String homeName = sdsPath.toNamesPathString();            
                    
            // Look up the home folder node
            SDSNode folder;
            folder=null;

		    // A lookup that finds no node leaves folder null, so the operation falls through to
		    // creating the folder.
		    try {
				folder = svc.getNode(homeName);			    
			}catch (UnknownReferenceException e) {}
				
            //	folder is not null
            if (folder != null && folder.isFolder()) {
                // Check to see if folder has security controls
                if (folder.hasSecurityControls()) {
                    // This list gets the new grant prepended and is then written back as the
                    // folder's full control list.
                    List sdsList = folder.getSecurityControls();
                    // The do-while calls next() before checking hasNext(), so it relies on
                    // hasSecurityControls meaning at least one control exists.
                    Iterator iter = folder.getSecurityControls().iterator();
                    boolean grant=false;
                    SDSSecurityControl sds=null;
                    ActorExpression actExpr = _getActorExpression();
                    
                    // Loop through security controls to check if a grant
                    // entry already exists for the actor expression
                    do {
                        sds = (SDSSecurityControl) iter.next();
                        if ( sds.getActorExpressionObject()!= null) {
                            // Only a grant control for the same actor expression counts. A deny
                            // entry for the actor does not stop a new grant from being added.
                            if ( sds.getActorExpressionObject().equals(actExpr) 
                                    && sds.isAGrantControl()) {
                                grant = true;
                            }
                        }
                    } while ( iter.hasNext() && !grant);
                    
                    // Set the security entry
                    if ( !grant) {                       
                          // The new all-actions grant goes in at index 0, ahead of every existing
                          // entry, including any deny for Everyone.
                          SDSAction operation = new SDSActionAll();
                    		  SDSSecurityControl sdsCntrl = (SDSSecurityControl) 
                        	  new SDSSecurityControlImpl( actExpr,
                                                          operation.getActionBit(),
                                                          true );
                          sdsList.add( 0, sdsCntrl );
                          ArrayList sdsFuelList = new ArrayList();
                          svc.setSecurityControls( sdsPath, 
                                                   sdsList,
                                                   sdsFuelList );   
                    }                                                  
                } else
                    _setSecurityControls(svc, sdsPath);

            } else { // folder is null or not an folder
                // A missing node or a non-folder node leads to createFolder on the same names
                // path, followed by the default grant and deny pair.
                svc.createFolder( homeName );
                _setSecurityControls(svc, sdsPath);
            }       
        } // End of try block

        catch ( SDSSecurityException  sdsSecEx ) {
            // Security failures map to a permission error and unknown references to an execution
            // error. Both messages use the same text.
            throw new OperationPermissionException(
                "** Exception: Home Folder sdsPath construction failed: " +
                sdsSecEx.getMessage()  );
        }
        catch ( UnknownReferenceException unknRefEx ) {
        	throw new OperationExecutionException(
        		"** Exception: Home Folder sdsPath construction failed: " +
				unknRefEx.getMessage());
        }     
    } // End of execute()

}
