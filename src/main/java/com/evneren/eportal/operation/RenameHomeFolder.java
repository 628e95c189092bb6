package com.evneren.eportal.operation;

import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;

import java.util.Iterator;

/**
 * The new target is handed to the base class, so _getHomeFolder resolves the new path. The old
 * target is kept in this class's own fields.
 */
public class RenameHomeFolder extends HomeFolderOperation {

    /**
     * Exactly one of these is set, by the constructor that matches the new target's type.
     */
    private Role m_oldRoleForAction;
    private User m_oldUserForAction;
    private Domain m_oldDomainForAction;


    { // initialize
        m_oldUserForAction = null;
        m_oldRoleForAction = null;
        m_oldDomainForAction = null;
    }

    public String getName() {
        return "RenameHomeFolder";
    }

    /**
     * Get old home folder path.
     */
    private SDSPath getOldHomeFolder( UserCustomization cust )
            throws OperationParameterException,
                            OperationExecutionException {
        
        // Get home folder sdsPath
        SDSPath sdsPath = null;
        // Uses the same domain, user, role precedence as the base class, but applies it to the old
        // target.
        if (m_oldDomainForAction != null)
            sdsPath = cust.getDefaultDirectory(m_oldDomainForAction);
        else if (m_oldUserForAction != null)
            sdsPath = cust.getDefaultDirectory(m_oldUserForAction);
        else if(m_oldRoleForAction != null)
            sdsPath = cust.getDefaultDirectory(m_oldRoleForAction);
        else
            throw new OperationParameterException(
                    "Unable to execute operation " +
                    getName() + ", not properly initialized.");
        
        if ( sdsPath == null )
            throw new OperationParameterException(
                    "Unable to execute operation " +
                    getName() + ", default directory is null.");        
        
        return sdsPath;
    }
    
    /**
     * Constructor that changes the name of the role's home folder.
     * @param oldRole   Old role of the home folder's role.
     * @param newRole   New role of the home folder's new role.
     */
    public RenameHomeFolder( Role oldRole, Role newRole ) {
        // The new role drives _getHomeFolder and the actor expression, while the old role only
        // locates the folder being renamed.
        super(newRole);
        m_oldRoleForAction = oldRole;
    }

    /**
     * Constructor that changes the name of the user's home folder.
     * @param oldUser   Old user of the home folder's user.
     * @param newUser   New user of the home folder's new user.
     */
    public RenameHomeFolder( User oldUser, User newUser ) {
        super(newUser);
        m_oldUserForAction = oldUser;
    }

    /**
     * Constructor that changes the name of the domain's home folder.
     * @param oldDomain   Old domain of the home folder's domain.
     * @param newDomain   New domain of the home folder's new domain.
     */
    public RenameHomeFolder(Domain oldDomain, Domain newDomain) {
        super(newDomain);
        m_oldDomainForAction = oldDomain;
    }

    /**
     * Execute "Rename home folder" operation.  This is the same as renaming
     * a folder in a directory structure.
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
            SDSPath oldFolder = getOldHomeFolder(cust);
            // Both paths must share one parent, because setNodeName changes only the last path
            // component.
            SDSPath newFolder = _getHomeFolder(cust);
            
            // Assert that parent paths are the same.
            if ( !oldFolder.getParentPath().equals(newFolder.getParentPath()) )
                throw new OperationExecutionException(
                        "Cannot rename home folder name, parent path is " +
                        "different.");
            
            SDSNode oldFolderNode = null;
            
            // Look up the old folder node by its names path
            try {
                // Any lookup failure leaves oldFolderNode null; the rename below then reports the
                // missing folder.
                oldFolderNode = svc.getNode(oldFolder.toNamesPathString());
            } catch (Exception e) {};
            
            if ( oldFolderNode != null )
                if (oldFolderNode.isFolder() ) {
                    // Visit the node reference names of the old folder's
                    // children before the rename.
                    
                    Iterator it = oldFolderNode.getChildren().listIterator();
                    SDSReferencable sdsRefer;
                    
                    while ( it.hasNext() ) {
                        sdsRefer = (SDSReferencable) it.next();
                        sdsRefer.getNodeReference().getName();
                    }
                }
            
            // Rename the old folder to the new folder name
            svc.setNodeName( oldFolder,
                            (String) newFolder.getLastPathComponent() );
            // After the rename, the folder's controls are replaced with the default grant for the
            // new actor and deny for Everyone.
            _setSecurityControls(svc, newFolder);            
        }
        catch ( SDSSecurityException e ) {
            throw new OperationPermissionException(
                    "** Exception: Rename of home folder failed: " +
                    e.getMessage() );
        }
        catch ( UnknownReferenceException e ) {
            throw new OperationExecutionException(
                    "** Exception: Rename of home folder failed: " +
                    e.getMessage() );
        }
    }
    
}
