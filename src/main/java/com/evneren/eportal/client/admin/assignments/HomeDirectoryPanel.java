/*
 * Assigner panel for the home folder content of a role, domain or user. setReference looks up the
 * reference's default directory through UserCustomization, passes the matching tree node to the
 * base class and keeps a description for display. createActions builds copy and share actions over
 * a lazily created action component whose left tree is m_tree. createAssignment builds the
 * HomeDirectoryAssignments view and sets it as that component's right tree, so both trees share
 * one component.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.dirmgr.PathUtility;
import com.evneren.eportal.client.admin.dirmgr.actions.DirCopyAction;
import com.evneren.eportal.client.admin.dirmgr.actions.ShareAction;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class HomeDirectoryPanel extends AbstractAssigner {

   private Action shareAction;
   private Action copyAction;
   private String description;
   private HomeDirectoryPanel$HomeDirectoryActionComponent actionComponent;
   private static final String ROLE_PREFIX = "Role ";
   private static final String DOMAIN_PREFIX = "Domain ";
   private static final String USER_PREFIX = "User ";
   private static final String ASSIGNMENT_LABEL = "Home Contents";
   private static final String ASSIGNABLE_LABEL = "Assignable Content";
   private static final String DISPLAY_DESCRIPTION = "Assigned Home Folder Content";
   private static final String DISPLAY_ICON = "home.gif";
   private static final String DISPLAY_NAME = "Home Contents";


   /**
    * Tracks whether this panel is the visible tab. m_assignerState becomes 0 only when the tabbed
    * pane's selected component is m_panel, and then any event stored while the panel was hidden
    * runs once and is dropped. Any other source or tab sets the state to 1.
    */
   public void stateChanged(ChangeEvent event) {
      Component source = (Component)event.getSource();
      if(!(source instanceof JTabbedPane)) {
         this.m_assignerState = 1;
      } else {
         Component selectedComponent = ((JTabbedPane)source).getSelectedComponent();
         if(selectedComponent instanceof JPanel && selectedComponent == this.m_panel) {
            this.m_assignerState = 0;
            if(this.m_storedEvent != null) {
               this.m_storedEvent.executeEvent();
               this.m_storedEvent = null;
            }

         } else {
            this.m_assignerState = 1;
         }
      }
   }

   /**
    * createActions and createAssignment both go through getActionComponent, so whichever runs
    * first creates the component and the other reuses it.
    */
   protected Action[] createActions() {
      Action[] actions = new Action[2];
      int index = 0;
      HomeDirectoryPanel$HomeDirectoryActionComponent component = this.getActionComponent();
      component.setLeftTree(this.m_tree);
      this.copyAction = new DirCopyAction(component, "Copy Content", IconCache.getIcon("Copy_22.gif"));
      actions[index++] = this.copyAction;
      this.shareAction = new ShareAction(component, "Share Content", IconCache.getIcon("share-22.gif"));
      actions[index++] = this.shareAction;
      this.m_tree.addTreeSelectionListener(new AssignerActionHandler());
      return actions;
   }

   private HomeDirectoryPanel$HomeDirectoryActionComponent getActionComponent() {
      if(this.actionComponent == null) {
         this.actionComponent = new HomeDirectoryPanel$HomeDirectoryActionComponent(this);
      }

      return this.actionComponent;
   }

   /**
    * Copy needs one or more selected rows and share needs exactly one, and both need the show/hide
    * action not hidden. For example, with three rows selected copy is enabled and share is
    * disabled. This relies on createActions having already set both actions.
    */
   protected void updateActions() {
      super.updateActions();
      boolean visible = !this.m_showHideAction.isHidden();
      this.copyAction.setEnabled(visible && this.m_tree.getSelectionCount() > 0);
      this.shareAction.setEnabled(visible && this.m_tree.getSelectionCount() == 1);
   }

   protected String getAssignmentLabel() {
      return "Home Contents";
   }

   protected String getAssignableLabel() {
      return "Assignable Content";
   }

   /**
    * The new assignments tree reuses the left tree's model and renderer, and it is registered as
    * the action component's right tree, so copy and share take their destination from its
    * selection.
    */
   protected Assignment createAssignment(UserService service, UserCustomization customization) {
      HomeDirectoryAssignments assignments = new HomeDirectoryAssignments(this.m_adminMgr.getDirectoryService(), service, this.m_tree.getModel(), this.m_tree.getCellRenderer(), this.getActionComponent());
      this.getActionComponent().setRightTree(assignments);
      return assignments;
   }

   /**
    * An unknown reference type leaves both path and description null, and the node lookup still
    * runs with that null path. For example, a Role named Admins gives the description "Role
    * Admins"; users are described by ID, not by name.
    */
   public void setReference(Object reference) {
      SDSPath path = null;
      if(reference instanceof Role) {
         path = this.m_userCustomization.getDefaultDirectory((Role)reference);
         this.description = (new StringBuffer()).append("Role ").append(((Role)reference).getName()).toString();
      } else if(reference instanceof Domain) {
         path = this.m_userCustomization.getDefaultDirectory((Domain)reference);
         this.description = (new StringBuffer()).append("Domain ").append(((Domain)reference).getName()).toString();
      } else if(reference instanceof User) {
         path = this.m_userCustomization.getDefaultDirectory((User)reference);
         this.description = (new StringBuffer()).append("User ").append(((User)reference).getID()).toString();
      } else {
         this.description = null;
      }

      TreeNode node = PathUtility.getNodeForPath(this.m_tree.getModel(), path);
      super.setReference(node);
   }

   protected String getReferenceDescription() {
      return this.description;
   }

   public String getDisplayDescription() {
      return "Assigned Home Folder Content";
   }

   public Icon getDisplayIcon() {
      return IconCache.getIcon("home.gif");
   }

   public String getDisplayName() {
      return "Home Contents";
   }

   /**
    * Both arguments must be non-null. The base class receives them before these checks run, and
    * then each is stored in this class's fields.
    */
   public void setServices(UserService userServices, UserCustomization userCustomization) {
      super.setServices(userServices, userCustomization);
      if(userServices == null) {
         throw new IllegalArgumentException("UserService may not be null");
      } else {
         this.m_userServices = userServices;
         if(userCustomization == null) {
            throw new IllegalArgumentException("UserCustomization may not be null");
         } else {
            this.m_userCustomization = userCustomization;
         }
      }
   }

   public HomeDirectoryPanel(UserService service, UserCustomization customization, TreeModel model, TreeCellRenderer renderer, IAdminManager manager) {
      super(service, customization, model, renderer, manager);
   }
}
