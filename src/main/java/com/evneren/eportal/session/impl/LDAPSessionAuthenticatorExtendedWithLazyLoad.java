/*
 * After a successful LDAP bind, first calls createUserOnAuthentication, then refreshes role
 * assignments from the directory for the user's domain and for the user. The same directory
 * context and submitted password feed both sync steps, and the run is bracketed by start and
 * completion log entries.
 */
package com.evneren.eportal.session.impl;

import com.evneren.eportal.logger.user.ldap.LDAPSyncLogger;
import com.evneren.eportal.session.AuthenticatorResponse;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.impl.UserServiceImpl;
import com.evneren.eportal.user.ldap.LDAPDomainInfo;
import com.evneren.eportal.user.ldap.LDAPRepository;
import com.evneren.eportal.user.ldap.LDAPUserService;
import com.evneren.eportal.user.ldap.SynchronizeLDAPRepository;

import java.util.List;

import javax.naming.directory.DirContext;

public class LDAPSessionAuthenticatorExtendedWithLazyLoad extends LDAPSessionAuthenticatorExtended{

    public AuthenticatorResponse onAuthenticationSuccess(User user, String requestPwd, DirContext ctx, AuthenticatorResponse aResp){
        aResp =  createUserOnAuthentication(user, aResp);
        // A failed user creation returns at once, so no role sync runs.
        if(!aResp.succeeded()){
            return aResp;
        }else{
            LDAPSyncLogger logger = LDAPSyncLogger.getInstance();
            // A placeholder actor with the /undefined role exists only to tag the sync log
            // entries.
            Role role = UserPackageToolkit.makeRoleFromAbsoluteString("/undefined");
            Actor actorForLazyLoading = new Actor(role, user);
            logger.logSync(actorForLazyLoading, "Starting Lazy Sync");
            UserServiceImpl service = getPrivelegedUserService();
            // The user's domain selects its LDAP domain info, whose repository name then selects
            // the repository and its role info list.
            LDAPDomainInfo ldapDomainInfo = service.getLDAPDomainInfo(user.getDomain());
            LDAPRepository repository = service.getLDAPRepositoryLight(ldapDomainInfo.getRepositoryName());
            LDAPUserService ldapService = new LDAPUserService();
            List repositoryRoles = service.getLDAPRoleInfo(repository.getName());
            SynchronizeLDAPRepository sync = new SynchronizeLDAPRepository(service, SynchronizeLDAPRepository.UPDATE_COMMAND);
            // Domain role assignments are synced before the user's own, both with UPDATE_COMMAND.
            sync.syncDomainRoleAssignments(repository, ldapService, ctx, ldapDomainInfo, repositoryRoles,
                    service);
            sync.syncUserRoleAssignments(repository, ldapService, ctx, user, requestPwd, repositoryRoles, service);
            logger.logSync(actorForLazyLoading, "Completed Lazy Sync");
        }
        return aResp;
    }
}
