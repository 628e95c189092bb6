/*
 * Keeps home folders in the directory in step with user-service events: adding, removing or
 * renaming a user, role or domain runs a create, delete or rename home folder operation. Events
 * come in through receiveEvent, and the event's visitReceiver picks the matching handler. The
 * constructor stores the system session and owner, then fetches the directory and customization
 * services that every handler uses. Role assignment and default-role events are accepted but
 * change nothing. Operation exceptions are printed rather than thrown back to the sender.
 */
package com.evneren.eportal.operation;

import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.user.event.DomainEvent;
import com.evneren.eportal.user.event.RoleAssignmentEvent;
import com.evneren.eportal.user.event.RoleEvent;
import com.evneren.eportal.user.event.RoleRenameEvent;
import com.evneren.eportal.user.event.UserEvent;
import com.evneren.eportal.user.event.UserServiceEventListener;
import com.evneren.event.Event;

public class UserEventReceiver implements UserServiceEventListener {
    /**
     * Compared by shouldCloseOnOwnerClose; when null, the receiver never reports that it should
     * close with an owner.
     */
    Object m_owner;
    UserCustomization m_userCustomization;
    DirectoryService m_directoryService;
    /**
     * Read only by initServices, to obtain both services under this session.
     */
    AuthenticationToken m_systemSession;
    
    public void receiveEvent(Event event) {
        if (event == null) {
            return;
        }
        
        // Passes this receiver to the event, whose visitReceiver decides which handler below is
        // called; a null event was already dropped above.
        event.visitReceiver(this);
    }
    
    /**
     * The eight assignment and default-role handlers are empty, so those events create, delete or
     * rename no folder.
     */
    public void roleUnsetAsDefaultForUser(RoleAssignmentEvent event) {
    }
    public void roleUnsetAsDefaultForDomain(RoleAssignmentEvent event) {
    }
    public void roleSetAsDefaultForUser(RoleAssignmentEvent event) {
    }
    public void roleSetAsDefaultForDomain(RoleAssignmentEvent event) {
    }
    public void domainRemovedFromRole(RoleAssignmentEvent event) {
    }
    public void domainAssignedToRole(RoleAssignmentEvent event) {
    }
    public void userRemovedFromRole(RoleAssignmentEvent event) {
    }
    public void userAssignedToRole(RoleAssignmentEvent event) {
    }
    public void roleRenamed(RoleEvent event) {
        try {
            // The event must be a RoleRenameEvent: the cast supplies the old role and getRole the
            // new one, and RenameHomeFolder renames the old folder in place only when both paths
            // share a parent.
            new RenameHomeFolder(((RoleRenameEvent) event).getOldRole(), event.getRole()).execute(m_directoryService, m_userCustomization);
        } catch (OperationExecutionException e) {
            // Each of the three operation exceptions is logged and the handler returns, so a
            // failed folder operation ends here instead of reaching the event's sender.
            logException(e);
        } catch (OperationParameterException e) {
            logException(e);
        } catch (OperationPermissionException e) {
            logException(e);
        }
    }
    public void roleRemoved(RoleEvent event) {
        try {
            // The same pattern repeats for each add or remove handler: one new operation per
            // event, run with the services fetched at construction.
            new DeleteHomeFolder(event.getRole()).execute(m_directoryService, m_userCustomization);
        } catch (OperationExecutionException e) {
            logException(e);
        } catch (OperationParameterException e) {
            logException(e);
        } catch (OperationPermissionException e) {
            logException(e);
        }
    }
    public void roleAdded(RoleEvent event) {
        try {
            new CreateHomeFolder(event.getRole()).execute(m_directoryService, m_userCustomization);
        } catch (OperationExecutionException e) {
            logException(e);
        } catch (OperationParameterException e) {
            logException(e);
        } catch (OperationPermissionException e) {
            logException(e);
        }
    }
    public void domainRemoved(DomainEvent event) {
        try {
            new DeleteHomeFolder(event.getDomain()).execute(m_directoryService, m_userCustomization);
        } catch (OperationExecutionException e) {
            logException(e);
        } catch (OperationParameterException e) {
            logException(e);
        } catch (OperationPermissionException e) {
            logException(e);
        }
    }
    public void domainAdded(DomainEvent event) {
        try {
            new CreateHomeFolder(event.getDomain()).execute(m_directoryService, m_userCustomization);
        } catch (OperationExecutionException e) {
            logException(e);
        } catch (OperationParameterException e) {
            logException(e);
        } catch (OperationPermissionException e) {
            logException(e);
        }
    }
    public void userRemoved(UserEvent event) {
        try {
            new DeleteHomeFolder(event.getUser()).execute(m_directoryService, m_userCustomization);
        } catch (OperationExecutionException e) {
            logException(e);
        } catch (OperationParameterException e) {
            logException(e);
        } catch (OperationPermissionException e) {
            logException(e);
        }
    }
    public void userAdded(UserEvent event) {
        try {
            new CreateHomeFolder(event.getUser()).execute(m_directoryService, m_userCustomization);
        } catch (OperationExecutionException e) {
            logException(e);
        } catch (OperationParameterException e) {
            logException(e);
        } catch (OperationPermissionException e) {
            logException(e);
        }
    }
    /**
     * The three overloads do the same thing: print the message, then the stack trace.
     */
    private void logException(OperationPermissionException e) {
        System.out.println("** Exception: " + e.getMessage());
        e.printStackTrace();
    }
    private void logException(OperationParameterException e) {
        System.out.println("** Exception: " + e.getMessage());
        e.printStackTrace();
    }
    private void logException(OperationExecutionException e) {
        System.out.println("** Exception: " + e.getMessage());
        e.printStackTrace();
    }
    private void initServices() {
        // Fetched once here, so every operation this receiver runs uses services obtained with the
        // system session.
        m_directoryService = ServiceRegistry.getDirectoryService(m_systemSession);
        m_userCustomization = ServiceRegistry.getUserCustomizationService(m_systemSession);
    }
    public boolean shouldCloseOnOwnerClose(Object owner) {
        // For a null m_owner the result is false for any owner, including null.
        return (m_owner != null) ? m_owner.equals(owner) : false;
    }

    public UserEventReceiver(AuthenticationToken systemSession, Object owner) {
        m_systemSession = systemSession;
        m_owner = owner;
        // Must come after the assignments above, because initServices reads m_systemSession.
        initServices();
    }
}
