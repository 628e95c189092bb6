/*
 * Builds and holds, for one authentication token and owner, what an admin UI needs: the user
 * service, the directory service, the authentication service, and a content tree model over the
 * directory. The constructor calls initialize, which looks up each service in ServiceRegistry with
 * the token and wraps the user and directory services in client objects tagged with the owner. It
 * then builds the content tree from the directory client. Getters return these cached objects,
 * while the user, role and customization views are read live from the user service client.
 */
package com.evneren.eportal.client.admin;

import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeWrapperTreeModel;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.customization.client.UserCustomizationClient;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.eportal.directory.client.SDSDirectoryServiceClient;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.client.UserServiceClient;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.TreeModel;

/**
 * An admin manager with cached reference to services used by the Admin UI.
 */
public class AdminManager implements IAdminManager {
    private static Map c_adminManagerMap = new HashMap(10);
    private AuthenticationToken m_token;
    private LPSAuthenticationService m_authenticationService;
    private SDSDirectoryServiceClient m_directoryService;
    private UserServiceClient m_userService;
    private TreeModel m_contentModel;
    private UserCustomizationClient m_userCustomization;
    private Object m_owner;

    /**
     * Detaches the server listener held by the user service client; the other cached objects are
     * not touched.
     */
    public void cleanUp() {
        m_userService.removeServerListener();
    }

    public AuthenticationToken getAuthenticationToken() {
        return m_token;
    }

    public LPSAuthenticationService getAuthenticationService() {
        return m_authenticationService;
    }

    public SDSDirectoryServiceClient getDirectoryService() {
        return m_directoryService;
    }

    /**
     * Read from the user service client on each call, not from the m_userCustomization field set
     * in initialize.
     */
    public UserCustomization getUserCustomization() {
        return m_userService.getUserCustomization();
    }

    public UserService getUserService() {
        return m_userService;
    }

    public TreeModel getUserModel() {
        return m_userService.getPeopleModel();
    }

    public TreeModel getRoleModel() {
        return m_userService.getRoleModel();
    }

    public TreeModel getContentModel() {
        return m_contentModel;
    }

    /**
     * Returns null when the directory's invisible root is not an ISDSContextNode or when reading
     * it throws SDSSecurityException, so getContentModel can return null.
     */
    private TreeModel createTreeModel(SDSDirectoryServiceClient directoryService) {
        SDSContextNodeWrapperTreeModel treeModel = null;

        try {
            SDSNode root = directoryService.getInvisibleRoot();

            if(root instanceof ISDSContextNode) {
                treeModel = new SDSContextNodeWrapperTreeModel((ISDSContextNode)root, m_owner);
            }

        } catch(SDSSecurityException ex) {
        }

        // Only a real tree model is registered as an event receiver on the directory client, so
        // that the client's events reach the tree.
        if(treeModel != null) {
            directoryService.addEventReceiver(treeModel);
        }

        return (treeModel);
    }

    private SDSDirectoryServiceClient createDirectoryServiceClient(DirectoryService directoryService) {
        return (new SDSDirectoryServiceClient(directoryService, m_owner));
    }

    private UserServiceClient createUserServiceClient(UserService userService, UserCustomization userCustomization) {
        return (new UserServiceClient(userService, userCustomization, m_owner));
    }

    public Object getOwner() {
        return m_owner;
    }

    /**
     * The parameter named m_token shadows the field, hence the this. prefix. Order matters here:
     * m_owner must be set before the create methods, which pass it to every client, and the
     * directory client must exist before the content tree is built from it.
     */
    protected void initialize(AuthenticationToken m_token, Object owner) {
        TreeModel contentModel;

        this.m_token = m_token;
        this.m_owner = owner;
        UserService userService = ServiceRegistry.getUserService(this.m_token);
        UserCustomization userCustomizationService = ServiceRegistry.getUserCustomizationService(this.m_token);
        DirectoryService directoryService = ServiceRegistry.getDirectoryService(this.m_token);
        m_authenticationService = ServiceRegistry.getLPSAuthenticationService(this.m_token);

        m_userService = createUserServiceClient(userService, userCustomizationService);
        m_userCustomization = m_userService.getUserCustomization();
        m_directoryService = createDirectoryServiceClient(directoryService);
        contentModel = createTreeModel(m_directoryService);
        m_contentModel = contentModel;
    }

    public AdminManager(AuthenticationToken token, Object owner) {
        initialize(token, owner);
    }

    /**
     * Each call constructs and fully initializes a new manager, querying the registry again rather
     * than reusing an earlier instance.
     */
    public synchronized static IAdminManager getInstance(
                                                   AuthenticationToken token,
                                                   Object owner) {
        return (new AdminManager(token, owner));
    }
}
