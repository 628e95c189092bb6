/*
 * Keeps the client-side copy of user customization data in step with incoming change events. Each
 * handler reads the owner from the event, maps a role to its RoleClient through the role model,
 * and then does one of three things: updates the client cache, adds or removes items in the people
 * or role tree, or invalidates the owner's admin view set. It then asks the client to refresh the
 * owner's node. A null domain stands for the system-wide owner. All state is held by the enclosing
 * UserCustomizationClient, including its cache, its people and role tree models and its local
 * event distributor, which receiveEvent also feeds.
 */
package com.evneren.eportal.customization.client;

import com.evneren.eportal.customization.event.ContentForCopyEvent;
import com.evneren.eportal.customization.event.CustomizationEventAdapter;
import com.evneren.eportal.customization.event.FavoriteFoldersEvent;
import com.evneren.eportal.customization.event.LAFEvent;
import com.evneren.eportal.customization.event.LoginPageEvent;
import com.evneren.eportal.customization.event.ViewSetEvent;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.client.RoleClient;
import com.evneren.event.Event;

import java.util.Collection;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Event adapter bound to one UserCustomizationClient; it overrides only the callbacks that affect
 * that client's cached or displayed customization data.
 */
class UserCustomizationHandler extends CustomizationEventAdapter
{

  /**
   * The client whose cache, tree models and listeners every handler works on; set once in the
   * constructor.
   */
  final UserCustomizationClient outerClient;
                             
  public void loginPageUpdated(LoginPageEvent event)
  {
    Domain domain = event.getDomain();
    Object owner = domain;

    //check to see if the page is updated for the system or global
    if (domain == null)
    {
      owner = UserCustomizationClient.SYSTEM;
    }

    // The cache is only overwritten where the owner already has a LoginPage entry; an owner
    // without one gets no new entry here.
    if (outerClient.hasCacheValue(owner, "LoginPage"))
    {
      String loginPageName = event.getLoginPageName();
      outerClient.m_clientCache.setCacheValue(loginPageName, owner,
                                    "LoginPage");
    }

    //If the system or global changed the login page all domains must be updated.
    if (domain == null)
    {
      TreeNode rootNode = (TreeNode) outerClient.m_peopleModel.getRoot();
      Enumeration childrenEnum = rootNode.children();
      while (childrenEnum.hasMoreElements())
      {
        Domain childDomain = (Domain) ( (DefaultMutableTreeNode)
                                       childrenEnum.nextElement()).
            getUserObject();
        outerClient.m_clientCache.removeCacheValue(childDomain, "LoginPage");
      }
    }

    // For a system change the SYSTEM marker, not a tree node's domain, is what gets reported as
    // changed.
    outerClient.notifyNodeChanged(owner);
  }

  public void lafChangedForActor(LAFEvent event)
  {
    Actor actor = event.getOwnerAsActor();
    SDSPath laf = event.getLAFReference();

    // As with the login page, only an already cached LAF entry is replaced.
    if (outerClient.hasCacheValue(actor, "LAF"))
    {
      outerClient.m_clientCache.setCacheValue(laf, actor, "LAF");
    }

    outerClient.notifyNodeChanged(actor);
  }

  public void lafChangedForDomain(LAFEvent event)
  {
    Domain domain = event.getOwnerAsDomain();
    Object owner = domain;

    // A null domain owner means the system LAF changed, so the entry is keyed on SYSTEM.
    if (domain == null)
    {
      owner = UserCustomizationClient.SYSTEM;
    }

    SDSPath laf = event.getLAFReference();

    if (outerClient.hasCacheValue(owner, "LAF"))
    {
        outerClient.m_clientCache.setCacheValue(laf, owner, "LAF");
    }

    outerClient.notifyNodeChanged(owner);
  }

  public void lafChangedForRole(LAFEvent event)
  {
    Role role = event.getOwnerAsRole();
    // Role entries in the cache and tree are keyed on the RoleClient that the role model holds for
    // the role, not on the Role itself, so every role handler converts first.
    RoleClient roleClient = outerClient.m_roleModel.getRoleClient(role);
    SDSPath laf = event.getLAFReference();

    if (outerClient.hasCacheValue(roleClient, "LAF"))
    {
        outerClient.m_clientCache.setCacheValue(laf, roleClient, "LAF");
    }

    outerClient.notifyNodeChanged(roleClient);
  }

  public void lafChangedForUser(LAFEvent event)
  {
    User user = event.getOwnerAsUser();
    SDSPath laf = event.getLAFReference();

    if (outerClient.hasCacheValue(user, "LAF"))
    {
        outerClient.m_clientCache.setCacheValue(laf, user, "LAF");
    }

    outerClient.notifyNodeChanged(user);
  }

  public void contentRemovedForCopyByDomain(ContentForCopyEvent event)
  {
    Collection contentForCopy = event.getContentForCopy();
    Domain domain = event.getOwnerAsDomain();

    // Both keys are passed so the client can update the owner's own ContentForCopy items and the
    // inherited entries kept under ContentForCopyInherited.
    outerClient.removeCollectionFromTree(contentForCopy,
                               domain,
                               "ContentForCopy",
                               "ContentForCopyInherited");

    outerClient.notifyNodeChanged(domain);
  }

  public void contentAssignedForCopyByDomain(ContentForCopyEvent event)
  {
      Collection contentForCopy = event.getContentForCopy();
      Domain domain = event.getOwnerAsDomain();

      // Mirrors the removal above with the same key pair, so adding and removing the same
      // collection leave the tree as it was.
      outerClient.addCollectionToTree(contentForCopy,
                                     domain,
                                     "ContentForCopy",
                                     "ContentForCopyInherited");

      outerClient.notifyNodeChanged(domain);
  }

  public void contentRemovedForCopyByRole(ContentForCopyEvent event)
  {
      Collection contentForCopy = event.getContentForCopy();
      Role role = event.getOwnerAsRole();
      RoleClient roleClient = outerClient.m_roleModel.getRoleClient(role);

      outerClient.removeCollectionFromTree(contentForCopy,
                                          roleClient,
                                          "ContentForCopy",
                                          "ContentForCopyInherited");

      outerClient.notifyNodeChanged(roleClient);
  }

  public void contentAssignedForCopyByRole(ContentForCopyEvent event)
  {
      Collection contentForCopy = event.getContentForCopy();
      Role role = event.getOwnerAsRole();
      RoleClient roleClient = outerClient.m_roleModel.getRoleClient(role);

      outerClient.addCollectionToTree(contentForCopy,
                                     roleClient,
                                     "ContentForCopy",
                                     "ContentForCopyInherited");

      outerClient.notifyNodeChanged(roleClient);
  }


  public void favoriteFoldersRemovedFromRole(FavoriteFoldersEvent event)
  {
      Collection favoriteFolders = event.getFavoriteFolders();
      Role role = event.getOwnerAsRole();
      RoleClient roleClient = outerClient.m_roleModel.getRoleClient(role);

      // Favorite folders use their own direct and inherited key pair, but go through the same tree
      // helpers as content for copy.
      outerClient.removeCollectionFromTree(favoriteFolders,
                                          roleClient,
                                          "FavoriteFolders",
                                          "FavoriteFoldersInherited");

      outerClient.notifyNodeChanged(roleClient);
  }
  public void favoriteFoldersAddedToRole(FavoriteFoldersEvent event)
  {

    Collection favoriteFolders = event.getFavoriteFolders();
    Role role = event.getOwnerAsRole();
    RoleClient roleClient = outerClient.m_roleModel.getRoleClient(role);

    // The same add path as for domains and users, keyed on the role's RoleClient.
    outerClient.addCollectionToTree(favoriteFolders,
                                   roleClient,
                                   "FavoriteFolders",
                                   "FavoriteFoldersInherited");

    outerClient.notifyNodeChanged(roleClient);
  }

  public void favoriteFoldersRemovedFromDomain(FavoriteFoldersEvent event)
  {

    Collection favoriteFolders = event.getFavoriteFolders();
    Domain domain = event.getOwnerAsDomain();

    outerClient.removeCollectionFromTree(favoriteFolders,
                               domain,
                               "FavoriteFolders",
                               "FavoriteFoldersInherited");

    outerClient.notifyNodeChanged(domain);

  }
  public void favoriteFoldersAddedToDomain(FavoriteFoldersEvent event)
  {

    Collection favoriteFolders = event.getFavoriteFolders();
    Domain domain = event.getOwnerAsDomain();

    outerClient.addCollectionToTree(favoriteFolders,
                               domain,
                               "FavoriteFolders",
                               "FavoriteFoldersInherited");

    outerClient.notifyNodeChanged(domain);

  }


  public void favoriteFoldersRemovedFromUser(FavoriteFoldersEvent event)
  {
      Collection favoriteFolders = event.getFavoriteFolders();
      User user = event.getOwnerAsUser();

      outerClient.removeCollectionFromTree(favoriteFolders,
                                user,
                                "FavoriteFolders",
                                "FavoriteFoldersInherited");

      outerClient.notifyNodeChanged(user);
  }

  public void favoriteFoldersAddedToUser(FavoriteFoldersEvent event)
  {
      Collection favoriteFolders = event.getFavoriteFolders();
      User user = event.getOwnerAsUser();

      outerClient.addCollectionToTree(favoriteFolders,
                             user,
                             "FavoriteFolders",
                             "FavoriteFoldersInherited");

      outerClient.notifyNodeChanged(user);
  }

  public void favoriteFoldersRemovedFromGlobal(FavoriteFoldersEvent event)
  {
      Collection favoriteFolders = event.getFavoriteFolders();
      DefaultMutableTreeNode roleRoot = (DefaultMutableTreeNode) outerClient.m_roleModel.
          getRoot();
      DefaultMutableTreeNode peopleRoot = (DefaultMutableTreeNode) outerClient.m_peopleModel.getRoot();

      // A global change has no single owner, so the folders are removed from the nodes under both
      // roots, and only the inherited key is touched. People and roles are cleared separately
      // because they live in two tree models.
      outerClient.removeCollectionFromNodes(favoriteFolders,
                                           peopleRoot,
                                           "FavoriteFoldersInherited");

      outerClient.removeCollectionFromNodes(favoriteFolders,
                                           roleRoot,
                                           "FavoriteFoldersInherited");

      // Since there is no owner to hand to notifyNodeChanged, each model is told directly that its
      // root changed.
      outerClient.m_roleModel.nodeChanged(roleRoot);
      outerClient.m_peopleModel.nodeChanged(peopleRoot);


  }

  public void favoriteFoldersAddedToGlobal(FavoriteFoldersEvent event)
  {
      Collection favoriteFolders = event.getFavoriteFolders();
      DefaultMutableTreeNode roleRoot = (DefaultMutableTreeNode) outerClient.m_roleModel.
          getRoot();
      DefaultMutableTreeNode peopleRoot = (DefaultMutableTreeNode) outerClient.m_peopleModel.
          getRoot();

      // Adding global folders follows the removal path above: only the inherited key, applied
      // under both roots.
      outerClient.addCollectionToNodes(favoriteFolders,
                                      peopleRoot,
                                      "FavoriteFoldersInherited");

      outerClient.addCollectionToNodes(favoriteFolders,
                                      roleRoot,
                                      "FavoriteFoldersInherited");

      // Both roots are reported as changed in the same order as in the removal handler.
      outerClient.m_roleModel.nodeChanged(roleRoot);
      outerClient.m_peopleModel.nodeChanged(peopleRoot);

  }

  public void adminViewSetUpdatedForDomain(ViewSetEvent event)
  {
      Domain domain = event.getOwnerAsDomain();
      // The admin view set is invalidated instead of being set from the event. The notification
      // that follows then tells listeners to refresh the domain.
      outerClient.invalidateAdminViewSet(domain);
      outerClient.notifyNodeChanged(domain);
  }

  public void adminViewSetUpdatedForRole(ViewSetEvent event)
  {
      Role role = event.getOwnerAsRole();
      RoleClient roleClient = outerClient.m_roleModel.getRoleClient(role);
      // Invalidation is keyed on the RoleClient, consistent with the other role handlers.
      outerClient.invalidateAdminViewSet(roleClient);
      outerClient.notifyNodeChanged(roleClient);
  }

  public void adminViewSetUpdatedForUser(ViewSetEvent event)
  {
      User user = event.getOwnerAsUser();
      // Same as for domains and roles: the user's admin view set is invalidated, then the user's
      // node is reported as changed.
      outerClient.invalidateAdminViewSet(user);
      outerClient.notifyNodeChanged(user);
  }

  /*****************************************************************************
   * Passes the event along to all local listeners
   * @param evt 
   */
  public void receiveEvent(Event evt)
  {
    // The superclass handling runs first, and only after it returns do local listeners receive the
    // same event object.
    super.receiveEvent(evt);

    //Send the event to all the local listeners
    outerClient.m_localEventDistributor.receiveEvent(evt);
  }

  /**
   * The people domain is handed to the adapter's constructor, and the client is stored only after
   * that call returns.
   */
  public UserCustomizationHandler(UserCustomizationClient client, Object peopleDomain)
  {
    super(peopleDomain);
    outerClient = client;
  }
}
