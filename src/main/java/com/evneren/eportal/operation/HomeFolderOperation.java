package com.evneren.eportal.operation;

import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSAction;
import com.evneren.eportal.directory.SDSActionAll;
import com.evneren.eportal.directory.SDSActionAllRead;
import com.evneren.eportal.directory.SDSActionWriteChildren;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityControl;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.impl.SDSSecurityControlImpl;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for home-folder operations on one role, user or domain. Each constructor sets exactly
 * one target field and leaves the other two null. Constructing with null leaves all three null,
 * and the operation then fails at execute time with OperationParameterException.
 */
abstract class HomeFolderOperation extends BaseOperation {
    
    private Role m_roleForAction;
    private User m_userForAction;
    private Domain m_domainForAction;
    
    { // initialize
        m_userForAction = null;
        m_roleForAction = null;
        m_domainForAction = null;
    }
    
    /**
     * Maps the target onto an actor expression. A domain or user goes in the third argument, and a
     * role goes in the first with a null user. When several fields are set, domain wins over user,
     * and user wins over role.
     */
    protected ActorExpression _getActorExpression() throws OperationParameterException, OperationExecutionException {
        
        // Map onto an actor expression
        ActorExpression actExpr = null;
        if (m_domainForAction != null) {
            actExpr = new ActorExpression(null, true, m_domainForAction);
        }
        else if (m_userForAction != null) {
            actExpr = new ActorExpression(null, true, m_userForAction);
        }
        else if (m_roleForAction != null) {
            actExpr = new ActorExpression(m_roleForAction, true, (User)null);
        }
        else throw new OperationParameterException(
                "Unable to execute operation " +
                getName() + ", not properly initialized.");
        return actExpr;
    }
    
    /**
     * Sets the security controls for the home folder.
     */
    protected void _setSecurityControls( DirectoryService svc, SDSPath hFolder)
            throws UnknownReferenceException,
                            SDSSecurityException,
                            OperationParameterException,
                            OperationExecutionException
    {
        // Now construct the security list.  We grant the specified actor
        // read operations on the folder and deny Everyone all operations

        // Deny Everyone all permissions.
        boolean grant = false;
        SDSActionAll operation_one = new SDSActionAll();
        // A null role and null user express Everyone, which this entry denies all actions.
        ActorExpression actExpr = new ActorExpression( (Role) null, true,
                (User) null);
        SDSSecurityControlImpl sdsCntrlTwo = new SDSSecurityControlImpl( actExpr,
                operation_one.getActionBit(),
                grant);

        // Give the desired actor expression read priviledges.
        SDSAction operation_two = (SDSAction) new SDSActionAllRead();
        // Throws OperationParameterException when no target was set, before any control is
        // written.
        ActorExpression _actExpr = _getActorExpression();
        grant = true;
        SDSSecurityControl sdsCntrlOne = (SDSSecurityControl)new SDSSecurityControlImpl( _actExpr,
                operation_two.getActionBit(),
                grant);

      // Allow the actor to create sds children
        sdsCntrlOne.setAction( new SDSActionWriteChildren() );

        // Build the sdsList.
        List sdsList = new ArrayList(2);
        // The actor's grant is listed before the Everyone deny. CreateHomeFolder keeps the same
        // order by inserting its grant at index 0.
        sdsList.add(sdsCntrlOne);
        sdsList.add(sdsCntrlTwo);
        ArrayList sdsFuelList = new ArrayList();
        // The control list passed here replaces the folder's controls with exactly this pair.
        svc.setSecurityControls(hFolder, sdsList, sdsFuelList);
    }
    
    /**
     * Get Home Folder SDSPath sdsPath using customization object
     * @param   cust UserCustomization object for user for which home
     *          folder is desired.
     * @return  Path of home folder
     */
    protected SDSPath _getHomeFolder( UserCustomization cust )
            throws OperationParameterException,
                            OperationExecutionException {      
        
        // Get home folder sdsPath
        SDSPath sdsPath = null;
        // The order of checks matches _getActorExpression, so the path and the actor expression
        // describe the same target.
        if (m_domainForAction != null)
            sdsPath = cust.getDefaultDirectory(m_domainForAction);
        else if (m_userForAction != null)
            sdsPath = cust.getDefaultDirectory(m_userForAction);
        else if(m_roleForAction != null)
            sdsPath = cust.getDefaultDirectory(m_roleForAction);
        else
            throw new OperationParameterException(
                    "Unable to execute operation " +
                    getName() + ", not properly initialized.");
        
        // A target without a default directory is reported as a parameter error rather than passed
        // on as a null path.
        if ( sdsPath == null )
            throw new OperationParameterException(
                    "Unable to execute operation " +
                    getName() + ", default directory is null.");

        return sdsPath;
    }

    /**
     * Constructor that creates an operation to operate on home
     * folder name for given role.
     * @param role   The role for which home folder is desired.
     */
    protected HomeFolderOperation( Role role ) {
        m_roleForAction = role;
    };

    /**
     * Constructor that creates an operation to operate on home
     * folder name for given user.
     * @param user   The user for which home folder is desired.
     */
    protected HomeFolderOperation( User user ) {
        m_userForAction = user;
    };

    /**
     * Constructor that creates an operation to operate on home
     * folder name for given domain.
     * @param domain   The domain for which home folder is desired.
     */
    protected HomeFolderOperation( Domain domain ) {
        m_domainForAction = domain;
    }

}
