package com.evneren.eportal.user.xml;

import com.evneren.eportal.UpgradeConfig;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.InvalidOperationException;
import com.evneren.eportal.user.PasswordPolicy;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.impl.PasswordMetaInfo;
import com.evneren.eportal.xml.helper.AbstractXMLManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Defines an ExtendedXMLManager for the User Account Service Environment. It
 * imports and exports Account specific information: roles, domains and users.
 */
public class XMLManagerForAccount extends AbstractXMLManager {

    private UserService m_userService;

    private UserCustomization m_userCustomization;
        
    private static final String SELF_PROVISIONING = "selfprovisioning";

    private static final String RESTRICTED        = "restricted";

    private String m_defaultPasswordForNewAccounts;

    /**
     * Maps Role.getStringRef() to the Role for every unfiltered role passed to createRole. Created
     * in the constructor, so never null once constructed.
     */
    private Map m_roles;
    
    private int m_userCount;
    
    private int m_domainCount;
    
    private int m_roleCount = 0;

    private Role findRoleByKey(String key) {
        Role role = null;
        if (m_roles != null) {
            role = (Role) m_roles.get(key);
        }
        return role;
    }

    /**
     * Asks the user service rather than m_roles, so it reflects what actually exists in the
     * system. Null when role or the user service is null.
     */
    Role findExistingRole(Role role) {
        Role targetRole = null;
        if (role != null && m_userService != null) {
            targetRole = m_userService.getRole(role.getParent(), role.getName());
        }
        return targetRole;
    }

    public void assignDomainToRole(Domain domain, String roleID) {

        // The role may not have been created through this manager, in which
        // case it is constructed from its absolute reference.
        Role role = findRoleByKey(roleID);
        if (role == null) {
            role = UserPackageToolkit.makeRoleFromAbsoluteString(roleID);
        }
        
        // The domain filter is checked first; domain must be non-null. Failures below are logged,
        // not thrown.
        if ( UpgradeConfig.getConfig().isDomainFiltered(domain.getName()) ) {
            return;
        }
        
        if ( UpgradeConfig.getConfig().isRoleFiltered(role) ) {
            return;
        }

        if (role != null) {

            try {
                m_userService.assignDomainToRole(domain, role);
            } catch (UserException ue) {
                System.out
                        .println("** Exception: Could not assign domain "
                                + domain + " to role " + role.getStringRef()
                                + ", " + ue.getMessage());
            }

        } else {
            System.out
                    .println("** Exception: Unable to assign domain "
                            + domain + " to role specified. ");
            System.out
                    .println("**            Role "
                            + roleID
                            + " does not exist.             ");
        }
    }

    public void assignUserToRole(User user, String roleID) {

        // The role may not have been created through this manager, in which
        // case it is constructed from its absolute reference.
        Role role = findRoleByKey(roleID);
        if (role == null) {
           role = UserPackageToolkit.makeRoleFromAbsoluteString(roleID);
        }
        
        // user.getDomain() must be non-null here, even for a user whose role turns out to be
        // filtered.
        if ( UpgradeConfig.getConfig().isDomainFiltered(user.getDomain().getName()) ) {
            return;
        }
        
        if ( UpgradeConfig.getConfig().isRoleFiltered(role) ) {
            return;
        }

        if (role != null) {

            try {
                m_userService.assignUserToRole(user, role);
            } catch (UserException ue) {
                System.out.println("** Exception: Could not assign user "
                        + user + " to role " + role.getStringRef() + ", "
                        + ue.getMessage());
            }

        } else {
            System.out
                    .println("** Exception: Unable to assign user to role specified. ");
            System.out
                    .println("**            Role specified does not exist, where     ");
            System.out
                    .println("**            user = "
                            + user
                            + ", ");
            System.out
                    .println("**            roleID = "
                            + roleID
                            + ". ");
        }

    }

    /**
     * Locks a user.
     * 
     * @param user
     *            user being locked.
     * @param message
     *            reason the account was locked.
     */
    public void lockUser(User user, String message) {
            if ( UpgradeConfig.getConfig().isDomainFiltered(user.getDomain().getName()) ) {
                    return;
            }

            m_userCustomization.lockUser(user, Boolean.TRUE, message);
    }

    /**
     * Unlocks a user.
     * 
     * @param user
     *            user being unlocked.
     */
    public void unlockUser(User user) {
            if ( UpgradeConfig.getConfig().isDomainFiltered(user.getDomain().getName()) ) {
                    return;
            }

            m_userCustomization.lockUser(user, Boolean.FALSE, null);
    }

    public void setUserType(User user, String type) {
            if ( UpgradeConfig.getConfig().isDomainFiltered(user.getDomain().getName()) ) {
                    return;
            }
            if ( type == null ) {
                    return;
            }
            
            // Only these two values are recognized, matched case-sensitively; null and any other
            // value leave the user unchanged.
            if ( type.equals(RESTRICTED) ) {
                m_userCustomization.setUserAsRestricted(user);
            }
            else if ( type.equals(SELF_PROVISIONING) ) {
                m_userCustomization.setUserAsSelfProvisioning(user);
            }
    }

    /**
     * Creates a new user whose password is given in encrypted form.
     * 
     * @param domain
     *            domain to load user into, cannot be null.
     * @param loginName
     *            user;s username cannot be null
     * @param clearTextPwd
     *            password passed to setEncryptedUserAuthentication.
     * @return User
     */
    public User createUserWithEncryptedPw(Domain domain, String loginName,
            String clearTextPwd) {

        if ( UpgradeConfig.getConfig().isDomainFiltered(domain.getName()) ) {
            return null;
        }
        
        User user = null;

        /* Add user to domain */
        try {
            // The default password for new accounts serves as the initial password; the encrypted
            // one set below replaces it.
            user = m_userService.createUser(domain, loginName,
                    resolveDefaultPassword(domain.getName(), loginName));

            // Hack alert:
            // Because we are updating the password here directly
            // we have to create a user object to update the password
            // since that is the object passed into the user service for
            // setting the password.
            User userPwd = UserPackageToolkit.makeUser(domain.getName(),
                    loginName);

            // A failure here is only logged: the user still exists, is counted and returned.
            try {
                m_userService.setEncryptedUserAuthentication(userPwd,
                        clearTextPwd);
            } catch (UserException ue) {
                System.out.println("** Exception: Could not set password for "
                        + "user " + userPwd.getSystemUniqueRef() + ", "
                        + ue.getMessage());
            }

            m_userCount++;
            
        } catch (InvalidOperationException ioe) {
            System.out.println("** Exception: Could not add user " + loginName
                    + " to domain " + domain + ", " + ioe.getMessage());
        } catch (UserException ue) {
            System.out.println("** Exception: Could not add user " + loginName
                    + " to domain " + domain + ", " + ue.getMessage());
            // A UserException may mean the user already exists, so the existing user is returned,
            // uncounted. The InvalidOperationException case returns null.
            user = m_userService.getUser(domain, loginName);
        }

        return user;
    }

    /**
     * Creates a new user.
     * 
     * @param domain
     *            domain to load user into, cannot be null.
     * @param loginName
     *            user;s username cannot be null
     * @param password
     *            clear text password.
     * @return User
     */
    public User createUser(Domain domain, String loginName, String password) {

        if ( UpgradeConfig.getConfig().isDomainFiltered(domain.getName()) ) {
            return null;
        }

        User user = null;
        try {
            user = m_userService.createUser(domain, loginName, password);
            // Counts only users this call actually created; store() reports the total.
            m_userCount++;
        } catch (InvalidOperationException ioe) {
            System.out.println("** Exception: Could not add user " + loginName
                    + " to domain " + domain + ", " + ioe.getMessage());
        } catch (UserException ue) {
            System.out.println("** Exception: Could not add user " + loginName
                    + " to domain " + domain + ", " + ue.getMessage());
            user = m_userService.getUser(domain, loginName);
        }
        return user;
    }

    /**
     * Set the meta info on the password.
     * 
     * @param user
     *            user the meta info is related to.
     * @param metaInfo
     *            meta info cached with the password.
     */
    public void setPasswordMetaInfo(User user, PasswordMetaInfo metaInfo) {
        if ( UpgradeConfig.getConfig().isDomainFiltered(user.getDomain().getName()) ) {
            return;
        }
        
        m_userService.setPasswordMetaInfo(user, metaInfo);
    }

    /**
     * Get the password meta info for a user.
     * 
     * @param user
     *            user to get the meta info for the password.
     * @return meta info asscoaited with the users password.
     */
    public PasswordMetaInfo getPasswordMetaInfo(User user) {
        // Unlike the setter, this is not subject to the domain filter.
        return m_userService.getPasswordMetaInfo(user);
    }

    /**
     * Sets the password policy of a domain.
     */
    public void setPasswordPolicy(Domain domain, PasswordPolicy policy) {
        if ( UpgradeConfig.getConfig().isDomainFiltered(domain.getName()) ) {
            return;
        }

        m_userService.setPasswordPolicy(domain, policy);
    }

    /**
     * Allocates sessions to a domain.
     */
    public void allocateSessions(Domain domain, Integer sessions) {
        if ( UpgradeConfig.getConfig().isDomainFiltered(domain.getName()) ) {
            return;
        }
        
        m_userCustomization.setAllocatedSessions(domain, sessions);
    }

    /**
     * Creates a domain.
     * 
     * @param domain
     *            domain to create.
     */
    public void createDomain(Domain domain) {
        
        if ( UpgradeConfig.getConfig().isDomainFiltered(domain.getName()) ) {
            return;
        }
        
        try {
            m_userService.createDomain(domain.getName());
            m_domainCount++;
        } catch (UserException ue) {
            System.out.println("** Exception: Could not create domain "
                    + domain + ", " + ue.getMessage());
        }
    }

    /**
     * Creates a role.
     * 
     * @param role
     *            role to create.
     */
    public void createRole(Role role) {
        
        // A filtered role is neither created nor recorded in m_roles, so later assignments rebuild
        // it from its reference and are filtered again there.
        if ( UpgradeConfig.getConfig().isRoleFiltered(role) ) {
            return;
        }
        
        try {
            m_userService.createRole(role.getParent(), role.getName());
            m_roleCount++;
        } catch (UserException ue) {
            System.out.println("** Exception: Could not create role "
                    + role.getStringRef() + ", " + ue.getMessage());
        }
        
        // Recorded even when the service rejects creation, so later assignments by this reference
        // still resolve; m_roleCount counts only successful creations.
        m_roles.put(role.getStringRef(), role);
    }

    /**
     * Exports information from the system into a hash map of xml Documents.
     */
    public Map exportXML(String path) {
        // One document, keyed by path plus "accounts.xml". A "/" is added unless path already ends
        // with File.separator: "out" becomes "out/accounts.xml".
        Map docs = new HashMap(4);

        String file_name = "accounts.xml";
        StringBuffer key_name = new StringBuffer();
        if (path.endsWith(File.separator)) {
            key_name.append(path).append(file_name);
        } else {
            key_name.append(path).append("/").append(file_name);
        }

        Element entryNode = null;

        DocumentImpl doc = createDocument();
        Element rootNode = createRootElement(doc);

        // Roles come before domains, the same order loadXML loads them in.
        RoleSupport roleSupport = new RoleSupport();
        List list = new ArrayList(m_userService.getAllRoles());
        if (list != null) {
            Collections.sort(list, new AccountOrderComparator());
            for (Iterator it = list.iterator(); it.hasNext();) {
                Role r = (Role) it.next();
                entryNode = roleSupport.fillNode(doc, r, m_userService,
                        m_userCustomization);
                rootNode.appendChild(entryNode);
            }
        }

        DomainSupport domainSupport = new DomainSupport();
        list = new ArrayList(m_userService.getDomains());
        if (list != null) {
            Collections.sort(list, new AccountOrderComparator());
            // A UserException skips only that domain and is logged; the other domains are still
            // appended, and the document is still returned.
            for (Iterator it = list.iterator(); it.hasNext();) {
                Domain domain = (Domain) it.next();
                try {
                    entryNode = domainSupport.fillNode(doc, domain,
                            m_userService, m_userCustomization);
                    rootNode.appendChild(entryNode);
                } catch (UserException e) {
                    System.out.println("** Exception: Could not export domain "
                            + domain + ", " + e.getMessage());
                }
            }
        }

        docs.put(key_name.toString(), doc);

        return docs;
    }

    /**
     * Informs the ExtendedXMLManager to store whatever information it
     * imported to persistent store.
     */
    public void store() {
        // Nothing is written here; the counts cover successful creations made through this
        // manager.
        System.out.println(" Storing " + m_roleCount + " roles into the system.");
        System.out.println(" Storing " + m_domainCount + " domains into the system.");
        System.out.println(" Storing " + m_userCount + " users into the system.");
    }

    String resolveDefaultPassword(String domain, String login) {
        // Falls back to the login name when no default password was configured.
        if (m_defaultPasswordForNewAccounts != null) {
            return m_defaultPasswordForNewAccounts;
        }

        return login;
    }

    /**
     * Loads the roles and domains of a User Account definition document.
     */
    public boolean loadXML(Document doc) {
        boolean success = true;

        // Roles load before domains. An exception aborts the rest, domains included, and yields
        // false; per-item problems are logged and do not count as failure.
        try {
            RoleSupport.loadRoles(doc, this);
            DomainSupport.loadDomains(doc, this);
        } catch (Exception e) {
            System.out
                    .println("** Exception: Failed trying to load AccountDefinitions file. ");
            System.out
                    .println("**            exception = " + e + ". ");
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Constructs an Extended XML Manager for the Account objects.
     * 
     * @param userService
     *            User Service for the target system.
     */
    public XMLManagerForAccount(UserService userService,
            UserCustomization uc, String defaultPasswordForNewUser) {
        this(userService, uc);
        m_defaultPasswordForNewAccounts = defaultPasswordForNewUser;
    }

    /**
     * Constructs an Extended XML Manager for the Account objects.
     * 
     * @param userService
     *            User Service for the target system.
     */
    public XMLManagerForAccount(UserService userService,
            UserCustomization uc) {
        // Must exist before any createRole call, which stores into it without a null check.
        m_roles = new HashMap();
        m_userService = userService;
        m_userCustomization = uc;
        setRegisteredType("AccountDefinitions");
    }

}
