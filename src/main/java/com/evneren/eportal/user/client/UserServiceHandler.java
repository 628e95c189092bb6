/*
 * Keeps the client's cached role assignments and its people and role tree models in step with
 * user-service events. Each handler reads the role, domain or user from the event and updates the
 * caches through UserServiceClient's add, remove or purge methods. It then tells the tree models
 * which nodes changed. Removal handlers purge cached relations before taking the node out of its
 * model. Each event goes to the adapter's own receiveEvent first, then to the client's local event
 * distributor.
 */
package com.evneren.eportal.user.client;

import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.event.DomainEvent;
import com.evneren.eportal.user.event.RoleAssignmentEvent;
import com.evneren.eportal.user.event.RoleEvent;
import com.evneren.eportal.user.event.UserEvent;
import com.evneren.eportal.user.event.UserServiceEventAdapter;
import com.evneren.event.Event;

import javax.swing.tree.TreeNode;

/**
 * Handles UserServices Events
 * Updates the TreeModels and caches to keep up.
 */
class UserServiceHandler extends UserServiceEventAdapter {
    /**
     * This is the only state the handler holds. Every handler below reads or changes this client's
     * models and caches; it is set once, in the constructor.
     */
    final UserServiceClient userServiceClient;

    @Override
    public void domainRemovedFromRole(RoleAssignmentEvent evt) {
        Role role = evt.getRole();
        Domain domain = evt.getAssignmentAsDomain();

        // The event carries a Role, so it is mapped to its RoleClient from the role model; the
        // assignment cache and the role tree are then both addressed with that same object.
        RoleClient roleClient = userServiceClient.m_roleModel.getRoleClient(role);
        userServiceClient.removeRoleAssignment(domain, roleClient);
        // An assignment touches two trees, so the domain's node in the people model and the role's
        // node in the role model are both marked changed.
        userServiceClient.m_peopleModel.nodeChanged(
                        userServiceClient.m_peopleModel.getTreeNode(domain));
        userServiceClient.m_roleModel.nodeChanged(
                        userServiceClient.m_roleModel.getTreeNode(roleClient));
    }

    @Override
    public void domainAssignedToRole(RoleAssignmentEvent evt) {
        Role role = evt.getRole();
        Domain domain = evt.getAssignmentAsDomain();

        RoleClient roleClient = userServiceClient.m_roleModel.getRoleClient(role);
        userServiceClient.addRoleAssignment(domain, roleClient);
        userServiceClient.m_peopleModel.nodeChanged(
                        userServiceClient.m_peopleModel.getTreeNode(domain));
        userServiceClient.m_roleModel.nodeChanged(
                        userServiceClient.m_roleModel.getTreeNode(roleClient));
    }

    @Override
    public void userRemovedFromRole(RoleAssignmentEvent evt) {
        Role role = evt.getRole();
        User user = evt.getAssignmentAsUser();
        RoleClient roleClient = userServiceClient.m_roleModel.getRoleClient(role);
        userServiceClient.removeRoleAssignment(user, roleClient);
        userServiceClient.m_peopleModel.nodeChanged(userServiceClient.m_peopleModel.getTreeNode(user));
        userServiceClient.m_roleModel.nodeChanged(
                        userServiceClient.m_roleModel.getTreeNode(roleClient));
    }

    @Override
    public void userAssignedToRole(RoleAssignmentEvent evt) {
        Role role = evt.getRole();
        User user = evt.getAssignmentAsUser();

        RoleClient roleClient = userServiceClient.m_roleModel.getRoleClient(role);
        userServiceClient.addRoleAssignment(user, roleClient);
        userServiceClient.m_peopleModel.nodeChanged(userServiceClient.m_peopleModel.getTreeNode(user));
        userServiceClient.m_roleModel.nodeChanged(
                        userServiceClient.m_roleModel.getTreeNode(roleClient));
    }

    @Override
    public void roleRenamed(RoleEvent evt) {
        Role role = evt.getRole();

        // The role model's copy is updated before its node is marked changed.
        userServiceClient.m_roleModel.updateRole(role);
        userServiceClient.m_roleModel.nodeChanged(userServiceClient.m_roleModel.getTreeNode(role));
        // Here the change is signalled at the people tree's root rather than at single person
        // nodes.
        userServiceClient.m_peopleModel.nodeChanged((TreeNode)userServiceClient.m_peopleModel.getRoot());
    }

    @Override
    public void roleRemoved(RoleEvent evt) {
        // Unlike the assignment handlers, the RoleClient comes from RoleClient.getRoleClientRef
        // rather than from the role model.
        RoleClient roleClient = RoleClient.getRoleClientRef(evt.getRole());

        // Purge all cached assignments of the role and its children
        userServiceClient.purgeRole(roleClient);

        // Now remove role client
        userServiceClient.m_roleModel.removeRole(roleClient);
    }

    @Override
    public void roleAdded(RoleEvent evt) {
        // The event's role is added as given, with no fetch from the server, unlike domainAdded.
        userServiceClient.m_roleModel.addRole(evt.getRole());
    }

    @Override
    public void domainRemoved(DomainEvent evt) {
        Domain domain = evt.getDomain();

        // Check and remove Domain and it's children
        userServiceClient.purgeDomain(domain);

        // Remove the domain from the people model
        userServiceClient.m_peopleModel.removeDomain(domain);
    }

    @Override
    public void domainAdded(DomainEvent evt) {
        // Fetch the domain from the server before adding it
        userServiceClient.m_peopleModel.addDomain(
                        userServiceClient.m_userServices.getDomain(evt.getDomain().getName()));
    }

    @Override
    public void userRemoved(UserEvent evt) {
        User user = evt.getUser();

        // Remove relations and then remove from user treemodel
        userServiceClient.purgeUser(user);
        // This runs after purgeUser, so the user's cached relations are gone before its node
        // leaves the people model.
        userServiceClient.m_peopleModel.removeUser(user);
    }

    @Override
    public void userAdded(UserEvent evt) {
        userServiceClient.m_peopleModel.addUser(evt.getUser());
    }

    @Override
    public void receiveEvent(Event evt) {
        // The adapter's handling runs first, so local listeners get the event only after that call
        // has returned.
        super.receiveEvent(evt);
        userServiceClient.m_localEventDistributor.receiveEvent(evt);
    }

    UserServiceHandler(UserServiceClient client,Object context) {
        // The context is handed to the adapter unchanged.
        super(context);
        userServiceClient = client;
    }
}
