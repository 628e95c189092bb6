package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.actions.AddAction;
import com.evneren.eportal.client.admin.actions.DeleteAction;
import com.evneren.eportal.client.admin.actions.IActionComponent;
import com.evneren.eportal.client.admin.actions.RenameAction;
import com.evneren.eportal.client.admin.usermgr.actions.DomainActionComponent;
import com.evneren.eportal.client.admin.usermgr.actions.UserActionComponent;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.ldap.LDAPDomainInfo;
import com.evneren.eportal.user.ldap.LDAPRepository;
import com.evneren.swing.tree.TreeUtilities;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * This class implements the <code>JPanel</code>-based table-
 * based renderer used to assign either
 * <code>Domain</code>s or <code>User</code>s. 
 */
public class PeoplePanel extends AbstractAssigner
{
	/**
	 * Nine popup slots: assign, a null slot, add/modify/delete user, a second null slot, then
	 * add/modify/delete domain. Both null slots count toward the nine.
	 */
	private Action[] m_popupMenuActions;
	
	private Action m_modifyDomainAction;
	private Action m_removeDomainAction;
	private Action m_addDomainAction;
	private Action m_modifyUserAction;
	private Action m_removeUserAction;
	private Action m_addUserAction;

	private Action m_assignAction;
		
	private IActionComponent m_userActionComponent;
	private IActionComponent m_domainActionComponent;
	
	private String m_description;
	
	
	private static final String PREFIX = "Role ";
	private static final String ASSIGNMENT_LABEL = "Assigned Domains and Users";
	private static final String ASSIGNABLE_LABEL = "Assignable Domains and Users";
	private static final String DISPLAY_DESCRIPTION = "Assigned Domains and Users";
	private static final String DISPLAY_ICON = "user.gif";
	private static final String DISPLAY_NAME = "Users";

	/**
	 * Called when the <code>JTabbedPane</code> changes the selected tab.
	 * 
	 * @param evt	The event specifying the selection of one of these items.
	 */
	public void stateChanged(ChangeEvent evt) 
	{
		Component source = (Component)evt.getSource();
		
		// check the event source first
		if(source instanceof JTabbedPane == false) 
		{
			return;
		}
		
		// get the selected component
		Component selectedComponent = ((JTabbedPane)source).getSelectedComponent();
		
		// make sure the selected component is the one we are interested in
		if(selectedComponent instanceof JPanel && selectedComponent == m_panel) 
		{
			// 0 marks this panel as the selected tab and 1 marks it as not selected.
			m_assignerState = 0;
			
			// An event stored while this tab was not shown runs once when the tab is selected
			// again. It is then cleared so a later tab change does not repeat it.
			if(m_storedEvent != null) 
			{
				m_storedEvent.executeEvent();
				m_storedEvent = null;				
			}
		} 
		else 
		{
			m_assignerState = 1;
		}
	}
	
	/**
	 * This creates all the assign, add, modify, and delete user and
	 * domain actions to be used for the particular component.
	 * 
	 * @return The default action for the tree if selected on the
	 * 	screen.  In this case, it defaults to the assign action.
	 */
	protected Action[] createActions()
	{
		// These components wrap m_tree, so the tree must exist before actions are created. The
		// user and domain actions below are built on them.
		m_domainActionComponent = new DomainActionComponent(m_adminMgr, m_tree);
		m_userActionComponent = new UserActionComponent(m_adminMgr, m_tree);
		
		int index = 0;
		int popupIndex = 0;
		// Only the assign action goes back as a tree action. The popup array holds all nine slots.
		Action[] actions = new Action[1];
		m_popupMenuActions = new Action[9];
		
		m_assignAction = new PeoplePanelAssignAction(this, m_tree);
		actions[index++] = m_assignAction;
		m_popupMenuActions[popupIndex++] = m_assignAction;
		
		// Each call adds another selection listener. getPopupMenuActions only calls this while
		// m_popupMenuActions is still null.
		m_tree.addTreeSelectionListener(new AssignerActionHandler());
		m_popupMenuActions[popupIndex++] = null;
		
		m_addUserAction = new AddAction(m_userActionComponent, "Add User", IconCache.getIcon("user-add.gif"));
		m_popupMenuActions[popupIndex++] = m_addUserAction;
		m_modifyUserAction = new RenameAction(m_userActionComponent, "Modify User", IconCache.getIcon("user-change.gif"));
		m_popupMenuActions[popupIndex++] = m_modifyUserAction;
		m_removeUserAction = new DeleteAction(m_userActionComponent, "Delete User", IconCache.getIcon("user-delete.gif"));
		m_popupMenuActions[popupIndex++] = m_removeUserAction;
		
		m_popupMenuActions[popupIndex++] = null;
		
		m_addDomainAction = new AddAction(m_domainActionComponent, "Add Domain", IconCache.getIcon("domain-add.gif"));
		m_popupMenuActions[popupIndex++] = m_addDomainAction;
		m_modifyDomainAction = new RenameAction(m_domainActionComponent, "Modify Domain", IconCache.getIcon("domain-change.gif"));
		m_popupMenuActions[popupIndex++] = m_modifyDomainAction;
		m_removeDomainAction = new DeleteAction(m_domainActionComponent, "Delete Domain", IconCache.getIcon("domain-delete.gif"));
		m_popupMenuActions[popupIndex++] = m_removeDomainAction;
		
		return actions;
	}
	
	/**
	 * This returns the popup actions pre-generated for this object.  If
	 * <code>null</code>, this will create the actions and set it now.
	 * 
	 * @return Popup menu items for this assigner.
	 */
	protected Action[] getPopupMenuActions()
	{
		if(m_popupMenuActions == null)
		{
			// The returned array is not needed here. The call is made only for its side effect of
			// filling m_popupMenuActions.
			createActions();
		}
		
		return m_popupMenuActions;
	}
	
	/**
	 * This determines if the given domain supports LDAP access.
	 * 
	 * @param domain		The domain to check for LDAP access.
	 * @return 				If the domain supports LDAP or not.
	 */
	private boolean hasLdapDomainInfo(Domain domain)
	{
		// A null domain, or one without LDAP domain info, reports false.
		boolean retval = false;
		
		if(domain != null)
		{
			LDAPDomainInfo ldapDomainInfo = m_adminMgr.getUserService().getLDAPDomainInfo(domain);
		
			if(ldapDomainInfo != null)
			{
				retval = true;
			}
		}
		
		return retval;
	}
	
	/**
	 * This determines if the given domain is backed by an LDAP repository
	 * without admin access.
	 * 
	 * @param domain		The domain to check.
	 * @return 				If the domain's LDAP repository lacks admin access.
	 */
	private boolean isLdapWriteRestricted(Domain domain)
	{
		// This is true only when the domain has LDAP info and its repository is found without
		// admin access. A missing repository leaves the domain treated as writable.
		boolean retval = false;
		
		if(domain != null)
		{
			LDAPDomainInfo ldapDomainInfo = m_adminMgr.getUserService().getLDAPDomainInfo(domain);
		
			if(ldapDomainInfo != null)
			{
				LDAPRepository ldapRepository = m_adminMgr.getUserService().getLDAPRepository(ldapDomainInfo.getRepositoryName());
				
				if(ldapRepository != null)
				{
					retval = !ldapRepository.hasAdminAccess();
				}
			}
		}
		
		return retval;
	}
	
	/**
	 * This makes sure the action state is based upon the domain and user
	 * selected.
	 */
	private void updateActionStates()
	{
		// These are null until createActions runs, so this must not be called earlier.
		if(m_tree == null)
		{
			return;
		}
		else if(m_tree.getSelectionCount() != 1)
		{
			// With no selection, or with several nodes selected, only the two add actions are
			// enabled.
			m_addUserAction.setEnabled(true);
			m_removeUserAction.setEnabled(false);
			m_modifyUserAction.setEnabled(false);
			
			m_addDomainAction.setEnabled(true);
			m_modifyDomainAction.setEnabled(false);
			m_removeDomainAction.setEnabled(false);
		}
		else
		{
			TreePath selectedPath = m_tree.getSelectionPath();
			Object selected = TreeUtilities.extractUserObject(selectedPath);
			
			// The read-only or write-restricted check runs before the plain LDAP check. A
			// restricted LDAP domain therefore also loses delete domain, which the LDAP-only
			// branch keeps.
			if(selected instanceof Domain)
			{
				// if the domain is read-only, only the add and modify domain actions stay enabled
				if(m_adminMgr.getUserService().isReadOnlyDomain((Domain)selected) || isLdapWriteRestricted((Domain)selected))
				{
					m_addUserAction.setEnabled(false);
					m_removeUserAction.setEnabled(false);
					m_modifyUserAction.setEnabled(false);
					
					m_addDomainAction.setEnabled(true);
					m_modifyDomainAction.setEnabled(true);
					m_removeDomainAction.setEnabled(false);
				}
				else if(hasLdapDomainInfo((Domain)selected))
				{
					// if the domain has LDAP information, disable
					// add, remove, and modify user information
					m_addUserAction.setEnabled(false);
					m_removeUserAction.setEnabled(false);
					m_modifyUserAction.setEnabled(false);
					
					m_addDomainAction.setEnabled(true);
					m_modifyDomainAction.setEnabled(true);
					m_removeDomainAction.setEnabled(true);
				}
				else
				{
					m_addUserAction.setEnabled(true);
					m_removeUserAction.setEnabled(false);
					m_modifyUserAction.setEnabled(false);
					
					m_addDomainAction.setEnabled(true);
					m_modifyDomainAction.setEnabled(true);
					m_removeDomainAction.setEnabled(true);
				}
			}
			else
			{
				// A non-domain node is expected to sit directly under a Domain node. The cast
				// below throws ClassCastException if its parent holds anything else.
				TreePath parentPath = selectedPath.getParentPath();
				Object parent = TreeUtilities.extractUserObject(parentPath);
				Domain domain = (Domain)parent;
							
				// if the domain is read-only, only the modify user and add domain actions stay enabled
				if(m_adminMgr.getUserService().isReadOnlyDomain(domain) || isLdapWriteRestricted(domain))
				{
					m_addUserAction.setEnabled(false);
					m_removeUserAction.setEnabled(false);
					m_modifyUserAction.setEnabled(true);
					
					m_addDomainAction.setEnabled(true);
					// Modify domain stays disabled in every branch where a user is selected.
					m_modifyDomainAction.setEnabled(false);
					m_removeDomainAction.setEnabled(false);
				}
				else if(hasLdapDomainInfo(domain))
				{
					// if the domain has LDAP information, disable
					// add, remove user information
					m_addUserAction.setEnabled(false);
					m_removeUserAction.setEnabled(false);
					m_modifyUserAction.setEnabled(true);
					
					m_addDomainAction.setEnabled(true);
					m_modifyDomainAction.setEnabled(false);
					m_removeDomainAction.setEnabled(true);
				}
				else
				{				
					m_addUserAction.setEnabled(true);
					m_removeUserAction.setEnabled(true);
					m_modifyUserAction.setEnabled(true);
					
					m_addDomainAction.setEnabled(true);
					m_modifyDomainAction.setEnabled(false);
					m_removeDomainAction.setEnabled(true);
				}
			}
		}
	}

	/**
	 * This makes sure to enable the action button based upon the current
	 * state of the <code>JTree</code> selections and whether the
	 * assignable tree is hidden.
	 */
	protected void updateActions()
	{
		// The superclass runs first. The assign action and the per-selection states below then
		// override whatever it set.
		super.updateActions();
		
		// Assign is enabled only while the assignable tree is shown and at least one node is
		// selected.
		boolean enabled = !m_showHideAction.isHidden() && (m_tree.getSelectionCount() > 0);
		
		m_assignAction.setEnabled(enabled);
		
		updateActionStates();
	}
	
	/**
	 * This returns the user friendly label for titling the assignment
	 * table panel.
	 *
	 * @return The user friendly label as a <code>String</code>.
	 */
	protected String getAssignmentLabel()
	{
		return ASSIGNMENT_LABEL;
	}
	
	/**
	 * This returns the user friendly label for titling the assignable
	 * table panel.
	 *
	 * @return The user friendly label as a <code>String</code>.
	 */
	protected String getAssignableLabel()
	{
		return ASSIGNABLE_LABEL;
	}

	/**
	 * This creates the <code>PeopleAssignments</code> object to
	 * be owned by this object.
	 *
	 * @param userService				The user service for retrieving domain data.
	 * @param userCustomization			The customization of users.
	 * @return An <code>Assignment</code> object to be owned by this
	 * 		object.
	 */
	protected Assignment createAssignment(UserService userService, UserCustomization userCustomization)
	{
		return new PeopleAssignments(userService, userCustomization, m_adminMgr);
	}
	
	/**
	 * This sets the reference object and creates the reference description
	 * based upon the type of object passed in.
	 * 
	 * @param reference The new reference object which specifies the type of reference description
	 * 		to set.
	 */
	protected void setReference(Object reference)
	{
		if(reference instanceof Role)
		{
			// For example, a role named "Admins" gives "Role Admins".
			m_description = PREFIX + ((Role)reference).getName();
		}
		else
		{
			// Any reference other than a Role, null included, leaves no description.
			m_description = null;
		}
		
		// m_description is already updated when the superclass receives the new reference.
		super.setReference(reference);
	}
	
	/**
	 * This returns a description of the reference object to be
	 * placed in the table renderer panel.
	 * 
	 * @return User-friendly reference description.
	 */
	protected String getReferenceDescription()
	{
		return m_description;
	}
	/**
	 * This returns a single line description of the table-based assignment
	 * panel, should be user-friendly, but not too long.
	 *
	 * @return A single line descriptor.
	 */
	public String getDisplayDescription()
	{
		return DISPLAY_DESCRIPTION;
	}
	
	/**
	 * This returns the icon for display when assigning from this type
	 * of assignment <code>Component</code>.
	 *
	 * @return The <code>Icon</code> for this assignment panel.
	 */
	public Icon getDisplayIcon()
	{
		return IconCache.getIcon(DISPLAY_ICON);
	}
	
	/**
	 * This returns a single line short name of the table-based 
	 * assignment panel, should be user-friendly.
	 *
	 * @return A single line descriptor.
	 */
	public String getDisplayName()
	{
		return DISPLAY_NAME;
	}
	
	/**
	 * This creates an object that is an extension of 
	 * <code>AbstractAssigner</code> which takes in a 
	 * user service and user customization to determine which
	 * assignments can be made.
	 * 
	 * @param userService The user service which the
	 * 		<code>AbstractAssigner</code>-based object
	 * 		uses to determine what can be assigned.
	 * @param userCustomization The user customization which 
	 * 		defines the current user state.
	 * @param model A model for the <code>JTree</code> to allow
	 * 		assignments and list assignable items.
	 * @param cellRenderer The tree cell renderer to display 
	 * 		information using in the tree.
	 * @param adminMgr The administration manager.
	 */
	public PeoplePanel(UserService userService,
				  UserCustomization userCustomization, 
				  TreeModel model,
				  TreeCellRenderer cellRenderer,
				  IAdminManager adminMgr)
	{
		super(userService, userCustomization, model, cellRenderer, adminMgr);
	}

}
