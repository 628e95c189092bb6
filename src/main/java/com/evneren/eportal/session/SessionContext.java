/*
 * Defines what one session exposes to the rest of the portal: getters for the shared portal
 * services, a name-keyed attribute store, the identity behind the session (actor, credentials,
 * token, client IP, password policy) and a password warning that can be set and read back. Session
 * events take their session ID from getToken().getSessionID(), so an implementation must return a
 * token before such an event is built from it.
 */
package com.evneren.eportal.session;

import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.component.workflow.IWFWorkflowManager;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.client.SDSDirectoryServiceClient;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.PasswordPolicy;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.customization.PublicCustomizationService;

import java.util.Enumeration;

public interface SessionContext
{
    public abstract DirectoryService getDirectoryService();

    public abstract SessionService getSessionService();

    public abstract PackageService getPackageService();

    public abstract UserService getUserService();

    public abstract IWFWorkflowManager getRuntimeWorkflowManager();

    public abstract PublicCustomizationService getPublicCustomizationService();

    public abstract UserCustomization getUserCustomizationService();

    public abstract LPSAuthenticationService getLPSAuthenticationService();

    public abstract PWTComponentManager getComponentService();

    public abstract SDSDirectoryServiceClient getDirectoryServiceCaching();

    public abstract DirectoryService getDirectoryServiceCacheless();

    /**
     * The attribute methods form a simple store keyed by name, and getAttributeNames returns a raw
     * Enumeration, so callers cast each element.
     */
    public abstract Enumeration getAttributeNames();

    public abstract void removeAttribute(String name);

    public abstract void setAttribute(String name, Object value);

    public abstract Object getAttribute(String name);

    public abstract Actor getActor();

    public abstract CredentialHolder getCredentials();

    public abstract AuthenticationToken getToken();

    public abstract String getIP();

    public abstract PasswordPolicy getPasswordPolicy();

    /**
     * Besides attributes, the password warning is the only state this interface lets callers
     * change.
     */
    public abstract void setPasswordWarning(PasswordWarning passwordWarning);

    public abstract PasswordWarning getPasswordWarning();
}
