/*
 * Contract for an object that holds a session's authentication token along with the service
 * clients and tree models derived from it. AdminManager implements it, building everything when
 * constructed and returning instances from its getInstance.
 */
package com.evneren.eportal.client.admin;

import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.client.SDSDirectoryServiceClient;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.user.UserService;

import javax.swing.tree.TreeModel;

/**
 * An interface for the adminstrative manager.
 */
public interface IAdminManager {
    /**
     * In AdminManager, this detaches the user service client's server listener.
     */
    public void cleanUp();
    public AuthenticationToken getAuthenticationToken();
    public LPSAuthenticationService getAuthenticationService();
    public SDSDirectoryServiceClient getDirectoryService();
    public UserCustomization getUserCustomization();
    public UserService getUserService();
    /**
     * May return null in AdminManager when the directory root cannot be wrapped as a tree.
     */
    public TreeModel getContentModel();
    public TreeModel getUserModel();
    public TreeModel getRoleModel();
    public Object getOwner();
}
