/*
 * Serializes a portal domain, its users and their role links into DOM elements for export, and
 * reads such documents back, either into the user account store or into role-environment settings.
 * On export, fillNode always builds a Domain element carrying account data (session count, role
 * links, encrypted passwords, lock state, password timestamps and history). fillConfigNode builds
 * one only when the domain, its users or their roles have view, look-and-feel, login page,
 * password policy or authenticator settings. On import, the XMLManagerForAccount overload of
 * loadDomains passes every Domain element to importDomainNode, and the
 * XMLManagerForRoleEnvironment overload reads the configuration side, skipping domains and roles
 * that UpgradeConfig filters out. Collections from the service are copied and sorted with
 * AccountOrderComparator so repeated exports list entries in the same order.
 */
package com.evneren.eportal.user.xml;

import com.evneren.eportal.UpgradeConfig;
import com.evneren.eportal.component.xml.LAFConfigSupport;
import com.evneren.eportal.component.xml.LoginPageConfigSupport;
import com.evneren.eportal.component.xml.ViewConfigSupport;
import com.evneren.eportal.component.xml.ViewSetCache;
import com.evneren.eportal.component.xml.XMLManagerForRoleEnvironment;
import com.evneren.eportal.customization.AdminViewSet;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.PasswordPolicy;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.impl.PasswordMetaInfo;
import com.evneren.type.ETList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
  * This class converts a Domain to/from the XML format.
  * For example, creating DOM Nodes and Document objects.
  *
  */

public class DomainSupport {

  /**
   * Static converters shared by every instance. They are built once in the static initializer and
   * used only by fillConfigNode to turn view sets, LAF references and login page names into child
   * elements.
   */
  private static LoginPageConfigSupport    c_loginConfig;
  private static LAFConfigSupport          c_lafConfig;
  private static ViewConfigSupport         c_viewConfig;
  /**
   * Element name used both when writing and when searching with getElementsByTagName on import, so
   * the export and import paths stay matched through this single constant.
   */
  private final static String              DOMAIN_TAG           = "Domain";
  /**
   * Values written to the accountType attribute by getAccountType. On import the attribute text is
   * passed to setUserType as it stands.
   */
  private final static String              SELF_PROVISIONING    = "selfprovisioning";
  private final static String              RESTRICTED           = "restricted";
  
  static {
      // Shared converters used to generate XML
      c_viewConfig = new ViewConfigSupport();
      c_lafConfig = new LAFConfigSupport();
      c_loginConfig = new LoginPageConfigSupport();
  } 

  /**
    * Find a Role ID in a RoleLink Node.  This occurrs from the Domain or User Node
    *
    * @param   roleNode  Node that contains the roleLink,  should be for instance
    * 					       <RoleLink  roleID="@"/>
    *
    * @return the role id String.
    *
    */
  private static String getRoleIdFromLink(Node roleNode) {
    // Returns the roleID attribute value, or null after printing a message when the node has no
    // attribute map or no roleID attribute. Every caller skips a null result, so a malformed
    // RoleLink is dropped rather than ending the import.
    try {
    
         // DOM returns null from getAttributes for nodes that are not elements, which the next
         // check handles.
         NamedNodeMap attributeMap = roleNode.getAttributes();
         String roleID = null;
      
         if (attributeMap == null) {
              System.out.println("** Exception: Role Link AttributeMap is null. ");
              return roleID;
         }
      
         Node roleIdNode       = attributeMap.getNamedItem("roleID");
  
         if (roleIdNode==null) {
             System.out.println("** Exception: Role Link is null. ");
             return roleID;
         }
      
         roleID = roleIdNode.getNodeValue();
    
         return roleID;

    } catch (RuntimeException rex) {
               throw rex;

    }

  }

  /**
    * Fill Domain configuration specific Node.
    *
    * @param   Document to create element
    * @param   domainObject  Domain to convert
    * @param   service  User Service
    * @param   customization
    *
    * @return  the object XML format Node
    *
    */
  public Element fillConfigNode(DocumentImpl document, Object domainObject,
                                UserService service,
                                UserCustomization customization) {
    // domainElem stays null until the first piece of configuration is found. Each section below
    // repeats the same lazy creation, always setting the name attribute, so the method returns
    // null for a domain with nothing configured. Otherwise it returns a Domain element whose
    // children follow the order PasswordPolicy, view, LAF, login page, then users.
    try {
    
         Element domainElem = null;
         Domain domain = (Domain) domainObject;

         /* Password Policy processing */
         PasswordPolicy policy = service.getPasswordPolicy(domain, Boolean.FALSE);
         // A policy is written only when it reports itself as configured, so a domain using
         // defaults produces no PasswordPolicy element.
         if ((policy != null) && (policy.isConfigured())) {
            if (domainElem == null) {
                domainElem = document.createElement(DOMAIN_TAG);
                domainElem.setAttribute("name", domain.getName());
            }

            Element passwordPolicyElem = document.createElement("PasswordPolicy");
            // A new converter is made for each call; it fills the already created PasswordPolicy
            // element rather than returning one.
            PasswordPolicyConverter converter = new PasswordPolicyConverter();
            converter.fillNode(document, passwordPolicyElem, policy);
            domainElem.appendChild(passwordPolicyElem);
         }

         /* View Config processing for Domain */

         AdminViewSet adminViewSet = customization.getAdminViewSet(domain);
         if (adminViewSet != null) {
           // The view converter may return null when the view set yields nothing to write. In that
           // case the domain element is not forced into existence by this section.
           Element supportElem = c_viewConfig.fillNode(document, adminViewSet,
                                                      service, customization);
           if (supportElem != null) {
             if (domainElem == null) {
                 domainElem = document.createElement(DOMAIN_TAG);
                 domainElem.setAttribute("name",domain.getName());
             }
             domainElem.appendChild(supportElem);
           }
         }

         /* LAF Config for Domain */
         SDSPath lafRef = customization.getPreferredLAFRef(domain);
         if (lafRef != null) {
           Element lafelem = c_lafConfig.fillNode(document, lafRef, service,
                                                 customization);
           if (lafelem != null) {
             if (domainElem == null) {
                 domainElem = document.createElement(DOMAIN_TAG);
                 domainElem.setAttribute("name",domain.getName());
             }
             domainElem.appendChild(lafelem);
           }
         }

         /* Login Page */
         String loginPage = customization.getLoginPageName(domain, Boolean.FALSE);
         // The login page name is passed to the shared login converter, and the result is attached
         // only when it is non-null.
         if (loginPage != null) {
           Element lpelem = c_loginConfig.fillNode(document, loginPage, service,
                                                  customization);
           if (lpelem != null) {
             if (domainElem == null) {
                 domainElem = document.createElement(DOMAIN_TAG);
                 domainElem.setAttribute("name",domain.getName());
             }
             domainElem.appendChild(lpelem);
           }
         }

         /* Process each user */
         List users = new ArrayList(service.getUsersInDomain(domain));
         if (users != null) {
             // sort for deterministic ordering
             Collections.sort(users, new AccountOrderComparator());
             // The service's collection is copied into a new ArrayList before sorting, so its own
             // order is untouched and the users appear in comparator order.
             for (Iterator mi = users.iterator(); mi.hasNext(); ) {
                 // Reset for each user. A User element is created only once the user has view, LAF
                 // or role content, so users without any configuration leave no trace in the
                 // output.
                 Element userElem = null;
                 User emp = (User) mi.next();

                 /* View Config for user */

                 AdminViewSet userViewSet = customization.getAdminViewSet(emp);
                 Element viewElem = c_viewConfig.fillNode(document, userViewSet, 
                                                          service, customization);
                 if (viewElem != null) {
                     if (userElem == null) {
                         userElem = document.createElement("User");
                        userElem.setAttribute("userID", emp.getID());
                     }
                     userElem.appendChild(viewElem);
                 }
                 
                /* LAF Config for user */

                 SDSPath userLafRef = customization.getPreferredLAFRef(emp, Boolean.FALSE);
                 // User-level LAF preference, separate from the per-role preference read further
                 // down.
                 if (userLafRef != null) {
                     Element userLafElem = c_lafConfig.fillNode(document, userLafRef, service,
                                                    customization);
                     if (userLafElem != null) {
                       if (userElem == null) {
                           userElem = document.createElement("User");
                           userElem.setAttribute("userID", emp.getID());
                       }
                       userElem.appendChild(userLafElem);
                     }
                 }

                 /* View Config and LAF Processing for Each Role of the User */

                 List roles = new ArrayList(service.getRolesUserMayActivate(emp));
                  // Only roles the user may activate are visited, copied and sorted like the
                  // users.
                  if (roles != null) {
                      // sort for deterministic ordering
                      Collections.sort(roles, new AccountOrderComparator());
                      for (Iterator ri = roles.iterator(); ri.hasNext(); ) {
                          // Reset for each role. The InRole element is created on first role-level
                          // content and keyed by the role's string reference, which the
                          // role-environment loader later parses with makeRoleFromAbsoluteString.
                          Element roleEntry = null;
                          Role role = (Role) ri.next();

                           /* Use try here because the role may no longer be defined */

                          try {
                              // If either lookup for this role throws RoleNotFoundException, the
                              // rest of this role is skipped and the loop goes on. Elements
                              // already appended for the role before the throw stay in place.
                              AdminViewSet roleViewSet = customization.getAdminViewSet(emp, role);
                                Element roleViewElem = c_viewConfig.fillNode(document, roleViewSet,
                                                                   service, customization);
                                if (roleViewElem != null) {
                                    if (roleEntry == null) {
                                        roleEntry = document.createElement("InRole");
                                        roleEntry.setAttribute("roleID",role.getStringRef());
                                    }
                                    if (userElem == null) {
                                      userElem = document.createElement("User");
                                      userElem.setAttribute("userID",emp.getID());
                                    }
                                    userElem.appendChild(roleEntry);
                                    roleEntry.appendChild(roleViewElem);
                                }

                              SDSPath roleLafRef = customization.getPreferredLAFRef(emp, role, Boolean.FALSE);
                              if (roleLafRef != null) {
                                Element roleLafElem = c_lafConfig.fillNode(document, roleLafRef, service,
                                                              customization);
                                if (roleLafElem != null) {
                                   if (roleEntry == null) {
                                       roleEntry = document.createElement("InRole");
                                       roleEntry.setAttribute("roleID",role.getStringRef());
                                   }
                                   if (userElem == null) {
                                      userElem = document.createElement("User");
                                      userElem.setAttribute("userID",emp.getID());
                                   }
                                   // When the view part already attached roleEntry, DOM
                                   // appendChild removes it and re-adds it as the last child. Each
                                   // InRole therefore appears once under the user, holding both
                                   // the view and LAF children.
                                   userElem.appendChild(roleEntry);
                                   roleEntry.appendChild(roleLafElem);
                                }
                              } /* if lafref */

                          }

                          catch (RoleNotFoundException rex) {
                                /* Ignore roles that are no longer available */
                          }

                      } /* for all mapped roles for user */
                } /* if roles */

                // The user is attached to the domain only if one of the blocks above created its
                // element.
                if (userElem != null) {
                    if (domainElem == null) {
                        domainElem = document.createElement(DOMAIN_TAG);
                        domainElem.setAttribute("name",domain.getName());
                    }
                    domainElem.appendChild(userElem);
                }

          } /* for each user */

   } /* if users */

   // Get the name of the Authenticator that we are currently using for this domain

      String authname = customization.getAuthenticator(domain);
      // An empty or null authenticator name adds nothing. A non-empty one alone is enough to make
      // this method return a Domain element.
      if ((authname!=null) && !authname.equals("")) {
          if (domainElem==null){
              domainElem = document.createElement(DOMAIN_TAG);
              domainElem.setAttribute("name",domain.getName());
          }
          domainElem.setAttribute("authenticator",authname);
      }


    // Null here means the domain had no configuration worth exporting; callers must allow for it.
    return domainElem;

    } catch (RuntimeException rex) {
             throw rex;

    }

  }
  
   /**
    * Discover Account Type from a user account.
    * 
    * @param emp  User object for account.
    * @param customization  UserCustomization service.
    *
    * @return the AccountType
    */
    
    private String getAccountType(User emp, UserCustomization customization) {
        
        // isUserStandard is checked first, so a standard account yields null and no accountType
        // attribute is written. Otherwise self-provisioning wins over restricted. For example, a
        // non-standard account that is not self-provisioning gets "restricted".
        String accountType = null;
        
        try {
        
            if (customization.isUserStandard(emp)){
                accountType = null;
            }
            else {
                if (customization.isUserSelfProvisioning(emp)){
                   accountType = SELF_PROVISIONING;
                } 
                else {
                    accountType = RESTRICTED;
                }
            }

            return accountType;
  
        } catch (RuntimeException rex){
          throw rex;
      }
  }

  /**
    * Fill Domain specific Node.
    *
    * @param   Document to create DOM element
    * @param   domainObject  Domain to convert
    * @param   service  User Service
    * @param   custom  User Customization Service that offers
    *          access to the user account attributes.
    *
    * @return the Object XML format Node.
    *
    */

  public Element fillNode(DocumentImpl document, Object domainObject,
                          UserService service,
                          UserCustomization custom)
                          throws UserException

  {
    try {

          // Unlike fillConfigNode, a Domain element is always created here, and every user of the
          // domain gets a User element.
          Element domainElem = document.createElement(DOMAIN_TAG);
          Domain domain = (Domain) domainObject;
          domainElem.setAttribute("name", domain.getName());

          /*
           *  Add allocated sessions count, ignore nulls or negative values, since
           *  the domain may not have been configured with a value.
           */
         Integer intObj = custom.getAllocatedSessions(domain);
         if (intObj != null) {
              // Example: a stored count of -1 writes nothing, while 0 writes
              // allocatedSessions="0". On import a missing or unparsable attribute leaves the
              // count unchanged.
              if (intObj.intValue() >= 0) {
                  domainElem.setAttribute("allocatedSessions", intObj.toString());
              }
         }

          // Roles assigned directly to the domain become RoleLink children holding the role's
          // string reference. importDomainNode reads them back through getRoleIdFromLink and
          // assignDomainToRole.
          List directRoles = new ArrayList(service.getRolesAssignedDirectlyToDomain(domain));
          if (directRoles != null) {
              // sort for deterministic ordering
              Collections.sort(directRoles, new AccountOrderComparator());
              for (Iterator rdi = directRoles.iterator(); rdi.hasNext(); ) {
                  Role elemRole = (Role) rdi.next();
                  /*
                    Add XML Nodes for direct Role to Domain
                  */
                  Element roleLinkNode = document.createElement("RoleLink");
                  roleLinkNode.setAttribute("roleID",elemRole.getStringRef());
                  domainElem.appendChild(roleLinkNode);
              }
          }

          /* Get all Users for the specified domain */

          List users = new ArrayList(service.getUsersInDomain(domain));
          if (users != null) {
              // sort for deterministic ordering
              Collections.sort(users, new AccountOrderComparator());
              for (Iterator ui = users.iterator(); ui.hasNext(); ) {
                    User ue = (User) ui.next();

                    // userID is the only attribute every User element gets. The import side skips
                    // a User whose userID is missing or empty.
                    Element userNode = document.createElement("User");
                    userNode.setAttribute("userID", ue.getID());

                    /*
                      Store Encrypted Password if user credentials permitted.
                      To restore the same password to a new domain, we just store
                      the encrypted password in the XML output.
                    */
                    try {
                        // A UserException from this call prints the message and leaves this
                        // domain out of the export, so no Domain element is returned.
                        String epwd = service.getEncryptedUserAuthentication(ue);
                        // Only the encrypted form is written, never a plain password. The import
                        // side prefers encryptedPw and otherwise falls back to a resolved default
                        // password.
                        if (epwd != null) {
                             userNode.setAttribute("encryptedPw",epwd);
                        }
                    }
                    
                    catch (UserException userex){
                           System.out.println("** Exception: Unable to export encrypted passwords, export session ");
                           System.out.println("              is not being performed by a user acting in the ");
                           System.out.println("              portalAdministration role. Note: The export of accounts");
                           System.out.println("              was not completed successfully!");
                           throw userex;

                    }     
                                            
                    /*
                    * Add the account type and the locking state of the user account
                    * to the serialized output.
                    */
                    String accountType = getAccountType(ue, custom);
                    // Standard accounts carry no accountType attribute. On import, its absence
                    // means setUserType is not called.
                    if (accountType!=null){
                         userNode.setAttribute("accountType", accountType);
                    }

                    // lockFlag is written only as "true". An unlocked account has no lockFlag, so
                    // on import neither lockUser nor unlockUser runs for it.
                    if (custom.isUserLocked(ue)){
                        userNode.setAttribute("lockFlag", "true");
                        String lockMessage = custom.getLockMessage(ue);
                        if (lockMessage!=null) {
                             userNode.setAttribute("lockMessage", lockMessage);
                        }
                    }

                    /*
                    The login times and the password history are profile information that 
                    need to be remembered for XML conversions. 
                    */
                    PasswordMetaInfo metaInfo = service.getPasswordMetaInfo(ue);
                    // The thresholds differ. lastPwChange is skipped only when it equals -1, so 0
                    // is written, while lastLogin and creation are skipped when 0 or less.
                    // Example: lastChange 0, lastLogin 0 writes lastPwChange="0" and no lastLogin
                    // attribute.
                    if (metaInfo.getLastChange() != -1) { 
                        userNode.setAttribute("lastPwChange", String.valueOf(metaInfo.getLastChange()));
                    } 
 
                    if (metaInfo.getLastLogin() > 0) { 
                        userNode.setAttribute("lastLogin", String.valueOf(metaInfo.getLastLogin()));
                    } 
     
                    if (metaInfo.getCreationTime() > 0) { 
                        userNode.setAttribute("creation", String.valueOf(metaInfo.getCreationTime()));
                    } 

                    List history = metaInfo.getHistory();
                    if (history != null && !history.isEmpty()) { 
                        // The history list is wrapped in a PortalValueHolder and its string form
                        // is placed in a CDATA section. Import looks for a CDATA section starting
                        // with the ETList begin marker and rebuilds the list with
                        // makeFromStringRep.
                        PortalValueHolder holder = new PortalValueHolder(history); 
                        Element historyElement = document.createElement("History");
                        historyElement.appendChild(document.createCDATASection(holder.getStringRep()));
                        userNode.appendChild(historyElement);              
                    }
        
                    /*
                    *   Add XML DOM Nodes for each user
                    */

                    domainElem.appendChild(userNode);

                    /*
                        Get directly assigned Roles for user
                    */

                    List directRoles2 = new ArrayList(service.getRolesAssignedDirectlyToUser(ue));
                    // Direct user roles are appended after userNode is attached to the domain;
                    // since the DOM is live, they still end up inside the exported User element.
                    if (directRoles2 != null) {
                        // sort for deterministic ordering
                        Collections.sort(directRoles2, new AccountOrderComparator());
                        for (Iterator ri = directRoles2.iterator(); ri.hasNext(); ) {
                            Role role = (Role) ri.next();
                            /*
                              Add XML Nodes for direct Roles for each user.
                            */
                            Element roleLinkNode = document.createElement("RoleLink");
                            roleLinkNode.setAttribute("roleID",role.getStringRef());
                            userNode.appendChild(roleLinkNode);
                        }
                    }
              } /* for each user */
          } // if users != null

        return domainElem;

    } catch (RuntimeException rex) {
             throw rex;

    }

  }
  
  /**
   * Not supported.
   *
   * @return  always null.
   */
  public org.w3c.dom.Node getNode() {
      // Always null. Callers that need an element must use fillNode or fillConfigNode.
      return null;
  }



  /**
      * Returns the given password meta information, or fetches it from the
      * account manager when it is null.
      *
      */

  private static PasswordMetaInfo ensurePasswordMetaInfo(PasswordMetaInfo metaInfo, User user, XMLManagerForAccount xmlaccount) { 
    // Fetches the stored meta info only on the first call for a user; later calls return the same
    // object. Every setter in importDomainNode therefore works on one instance, which is written
    // back once at the end.
    try {
        if (metaInfo == null) {
            return xmlaccount.getPasswordMetaInfo(user); 
        }
        return metaInfo; 
    } catch (RuntimeException rex) {
        throw rex; 
    } 
  }

  /**
      * Import a DOMAIN Node into the working user account database.
      *
      * @param DOMAINnode   DOM Node containing a DOMAIN Element
      * @param xmlaccount   XMLManager used to import.
      *
      */

  private static void importDomainNode(Node DOMAINnode, XMLManagerForAccount xmlaccount) {

      // Declared outside the user loop and overwritten for each User element before use, since an
      // invalid userID leads to continue before any use.
      String uidvalue       = null;
      
      
      // Each early return below prints a message and imports nothing for this domain; loadDomains
      // then moves on to the next Domain element.
      if (DOMAINnode == null) {
          System.out.println("** Exception: Domain Node is null. ");
          return;
      }

      NamedNodeMap attributeMap = DOMAINnode.getAttributes();
      if (attributeMap == null) {
          System.out.println("** Exception: AttributeMap is null. ");
          return;
      }
      
      Node uidNode          = null;
      Node pwdNode          = null;
      Node epwdNode         = null;

      /*
          Parse Domain Information
      */
      Node nameNode = attributeMap.getNamedItem("name");
      // The name is required. Without it no domain is created and none of its users or role links
      // are read.
      if (nameNode ==null) {
          System.out.println("** Exception: Domain node is not valid, Name is null. ");
          return;
      }
      
      String domainName = nameNode.getNodeValue();
      Domain domain = UserPackageToolkit.makeDomain(domainName);
      
      if (domainName != null) {
          // The domain is created before its children are read, so role links, policies and users
          // below can refer to it.
          xmlaccount.createDomain(domain);
      }
      
      /*
       *  Add the allocated sessions count, ignore
       *  if not present or not valid.
       */
      try {
          // A missing attribute makes getNamedItem return null and throw NullPointerException; a
          // value such as "abc" throws NumberFormatException. Both, and any other exception
          // including one from allocateSessions, leave the count unchanged. A value like "-5" is
          // parsed and passed on, because the non-negative check exists only on export.
          String sessSvr = attributeMap.getNamedItem("allocatedSessions").getNodeValue();
          Integer sessInt = new Integer(sessSvr);
          xmlaccount.allocateSessions(domain, sessInt);
      }
      
      catch (NumberFormatException nfe) {
            // Ignore, means we leave the sessions count unchanged
      }
      catch (NullPointerException npe2) {
            // Ignore, means we leave the sessions count unchanged
      }
      catch (Exception ex){
        // Ignore, means we leave the sessions count unchanged
      }

      /*
      * Import any Roles and Users for this Domain Node
      */
      NodeList children = DOMAINnode.getChildNodes();
      if (children==null) {
          System.out.println("There are no role Links or Users defined...");
      }

      for (int z=0; z<children.getLength(); z++) {

           Node NODEpointer = children.item(z);
           // Only RoleLink, PasswordPolicy and User children are handled. Whitespace text nodes and
           // other elements are passed over.
           if (NODEpointer.getNodeName().equals("RoleLink") == true) {

               // A RoleLink directly under Domain assigns the whole domain to the role; RoleLinks
               // under a User are handled further down with assignUserToRole.
               String roleid = getRoleIdFromLink(NODEpointer);

               if (roleid != null) {
                   xmlaccount.assignDomainToRole(domain, roleid);
               }

           }
           else if (NODEpointer.getNodeName().equals("PasswordPolicy") == true) {
               // A null policy from the converter is ignored, leaving the domain's policy as it
               // was.
               PasswordPolicy policy = new PasswordPolicyConverter().getPasswordPolicy(NODEpointer);
               if (policy != null) {
                   xmlaccount.setPasswordPolicy(domain, policy);
               }
           }
           else if (NODEpointer.getNodeName().equals("User") == true) {

                 NamedNodeMap  anodeMap = NODEpointer.getAttributes();
                 if (anodeMap == null) {
                      System.out.println("** Exception: User AttributeMap is null. ");
                      continue;
                  }
      
                  uidNode          = anodeMap.getNamedItem("userID");
                  pwdNode          = anodeMap.getNamedItem("password");
                  epwdNode         = anodeMap.getNamedItem("encryptedPw");

                  // A missing or empty userID prints a message and skips only this User element;
                  // the loop goes on with the next child.
                  if ((uidNode == null) || (uidNode.getNodeValue() == null) || (uidNode.getNodeValue().equals(""))){
                       System.out.println("** Exception: Unable to create user within domain "+domain.getName()+", the userID attribute was not defined with a valid value. ");
                       continue;
                  }
                  else {
                      uidvalue = uidNode.getNodeValue();
                  }

                  /*
                   * Make sure that there is a password defined for this user.
                   * If it is null or empty string resolve the default password.
                   */
                  String passwordvalue = null;
                  // An absent or empty password attribute falls back to resolveDefaultPassword
                  // with the domain name and user ID. fillNode never writes a password attribute,
                  // so documents it produced always take this fallback unless encryptedPw is used.
                  if ((pwdNode==null) || (pwdNode.getNodeValue()==null) ||
                                             (pwdNode.getNodeValue().equals(""))) {
                       passwordvalue = xmlaccount.resolveDefaultPassword(domain.getName(), uidvalue);
                  }
                  else {
                      passwordvalue = pwdNode.getNodeValue();
                  }

                  /*
                   * If an encrypted password exists it is used over the
                   * plain password.
                   */
                  String epasswordvalue = null;
                  // An empty encryptedPw is treated the same as a missing one.
                  if ((epwdNode==null) || (epwdNode.getNodeValue() == null) ||
                             (epwdNode.getNodeValue().equals(""))) {
                        /* No encrypted password given */
                  }
                  else {
                      epasswordvalue = epwdNode.getNodeValue();
                  }

                  User emp = null;
                  PasswordMetaInfo metaInfo = null; 
                                    
                  if (uidvalue != null) {
                      // A non-empty encrypted password takes precedence, so the plain or default
                      // password is not used for this user.
                      if (epasswordvalue != null) {
                          emp = xmlaccount.createUserWithEncryptedPw(domain, uidvalue, epasswordvalue);
                      }
                      else {
                          emp = xmlaccount.createUser(domain, uidvalue, passwordvalue);
                      }

                      // When creation returns null, the account type, lock state, password meta
                      // info, role links and history for this user are all skipped.
                      if (emp != null) {

                              
                              /* Handle Account Type  */
                              
                              try {
                                                   
                                  // A missing accountType makes getNamedItem return null, and the
                                  // NullPointerException below is swallowed, so setUserType is not
                                  // called.
                                  Node atypeNode = anodeMap.getNamedItem("accountType");
                                  String atypeValue = atypeNode.getNodeValue();
                                  xmlaccount.setUserType(emp, atypeValue);
                    
                              }
                              
                              catch (NullPointerException npex){
                              }
                              
                              /* Handle Account Locking  */
                              
                              try {
                                                   
                                  // Only the exact strings "true" and "false" act: "true" locks
                                  // and "false" unlocks. Any other value, such as "TRUE", or a
                                  // missing attribute changes nothing.
                                  Node lockflagNode = anodeMap.getNamedItem("lockFlag");
                                  String lockvalue = lockflagNode.getNodeValue();
                                             
                                  if (lockvalue.equals("true") == true){ 
                                      
                                      String lockMessage = null;
                                      
                                      try {
                                         // A missing lockMessage leaves the message null, and the
                                         // account is still locked.
                                         Node lockmsgNode = anodeMap.getNamedItem("lockMessage");
                                         lockMessage = lockmsgNode.getNodeValue();
                                      }
                                      catch (NullPointerException npex2){
                                      }
                                      
                                      xmlaccount.lockUser(emp, lockMessage);
                                           
                                 } else {
                                     if (lockvalue.equals("false") == true){ 
                                        // Explicitly unlock the account
                                        xmlaccount.unlockUser(emp);
                                     }
                                 }
                                                        
                            }
                            
                            catch (NullPointerException npex){
                            }
                      
                     /*
                       Lastly, re-establish the password meta information about last login
                       time, password change and the password history.
                      */
                      
                     try { 
                         // A missing attribute throws NullPointerException before
                         // ensurePasswordMetaInfo is reached, so meta info is fetched only if some
                         // timestamp or history is present. A non-numeric value throws
                         // NumberFormatException, which is not caught here and ends the whole
                         // import.
                         Node timeNode = anodeMap.getNamedItem("lastPwChange"); 
                         String timeValue = timeNode.getNodeValue(); 
                         metaInfo = ensurePasswordMetaInfo(metaInfo, emp, xmlaccount); 
                         metaInfo.setLastChange(Long.parseLong(timeValue));                     
                     } 
                     catch (NullPointerException npex){ 
                     } 
     
                     try { 
                         Node timeNode = anodeMap.getNamedItem("lastLogin");
                         String timeValue = timeNode.getNodeValue(); 
                         metaInfo = ensurePasswordMetaInfo(metaInfo, emp, xmlaccount); 
                         metaInfo.setLastLogin(Long.parseLong(timeValue));  
                     } 
                     catch (NullPointerException npex){ 
                     } 

                     try { 
                         Node timeNode = anodeMap.getNamedItem("creation");
                         String timeValue = timeNode.getNodeValue();  
                         metaInfo = ensurePasswordMetaInfo(metaInfo, emp, xmlaccount); 
                         metaInfo.setCreationTime(Long.parseLong(timeValue)); 
                     } 
                     catch (NullPointerException npex){                                              
                     } 

                     /* 
                       Process role links and the optional password history element.
                     */
     
                     NodeList elements = NODEpointer.getChildNodes(); 
                     if (elements==null){ 
                         System.out.println("There are no role Links defined..."); 
                     } 

                     // Only RoleLink and History children of a User are acted on; other child
                     // nodes, including whitespace text, are passed over.
                     for (int a=0; a<elements.getLength(); a++){ 

                         Node ChildNode = elements.item(a); 

                         if (ChildNode.getNodeName().equals("RoleLink")==true){ 

                            String roleid = getRoleIdFromLink(ChildNode); 
                            if (roleid!=null){ 
                                // The roleID is passed on as the raw string reference that
                                // fillNode wrote from getStringRef.
                                xmlaccount.assignUserToRole(emp, roleid); 
                            } 
                         } 
                         else if (ChildNode.getNodeName().equals("History")==true) { 
         
                             NodeList anodes = ChildNode.getChildNodes(); 
                             int k = 0; 
                             boolean done = false; 
                             // The scan stops at the first CDATA section whose text starts with
                             // the ETList begin marker. It stops even if that list turns out
                             // empty, in which case the stored history is left alone.
                             while ((k < anodes.getLength()) && (done == false)) { 
                                 Node anode = anodes.item(k++); 
                                 /* Get CDATA Section for value of History */ 
                                 if (anode.getNodeName().equals("#cdata-section")) { 
                                     String value = anode.getNodeValue(); 
                                      ETList list = new ETList(); 
                                     if ((value!=null) && (value.startsWith(list.getBeginElement()))) { 
                                         done = true; 
                                          List historyList = (List) PortalValueHolder.makeFromStringRep(value).getValue(); 
                                         if ((historyList!=null) && (historyList.isEmpty()==false)){ 
                                             metaInfo = ensurePasswordMetaInfo(metaInfo, emp, xmlaccount); 
                                             metaInfo.setHistory(historyList);
                                         } 
                                     } 
                                 } 
                             } 
                         } 
                     } 
     
                     /*
                     * Commit password meta-information if modified 
                     */ 
                     if (metaInfo != null){ 
                         // Written back only when at least one timestamp or a non-empty history
                         // was read, with one call per user holding all the changes.
                         xmlaccount.setPasswordMetaInfo(emp, metaInfo); 
                     } 
                  
               } /* if emp is not null */

           } /* if uidValue is not null */

        } /*  else user node */

     } /* for all Children of a Domain Node */

  }

  /**
  * Load the Domains into the user account database
  *
  * @param doc DOM Document containing the XML Export document
  * @param xmlaccount XMLManagerForAccount
  *
  */

  public static void loadDomains(Document doc, XMLManagerForAccount xmlaccount)
				throws Exception {
      
      try {
        
          // getElementsByTagName returns Domain elements at any depth, in document order.
          NodeList alist = doc.getElementsByTagName(DOMAIN_TAG);
          int n = 0;

          while (n < alist.getLength()) {
              Node node = alist.item(n);
              // Each domain is imported on its own; a malformed one returns early from
              // importDomainNode without stopping the others.
              importDomainNode(node, xmlaccount);
              n++;
          }

      } catch (RuntimeException rex) {
               throw rex;
      }
  }


/**
  * Load User Configuration Contents of the Role Environment XML
  * (Advanced User Configurators)
  *
  * @param doc DOM Document for exported account data.
  * @param xmlRoleMgr XMLManagerForRoleEnvironment instance used to create role environment.
  * @param domainName name of domain for this user.
  * @param uNode DOM Node for current user element being interpreted.
  *
  */

 private static void loadRoleEnvironmentUser(Document doc, 
                                             XMLManagerForRoleEnvironment xmlRoleMgr, 
                                             String domainName, Node uNode) {
	 
     try { 
 
         // Used only to decide which roles are filtered out of the role-environment load.
         UpgradeConfig config = UpgradeConfig.getConfig();
 
         /*
         Parse User Information
         */
         NamedNodeMap  attributeMap   = uNode.getAttributes();
         User emp = null;
 
         // The userID attribute must be present and non-empty. Otherwise the whole User element,
         // including its InRole children, is skipped after a message.
         if ((attributeMap != null) && (attributeMap.getNamedItem("userID") != null) &&
                             (attributeMap.getNamedItem("userID").getNodeValue() != null) &&
                             (!attributeMap.getNamedItem("userID").getNodeValue().equals(""))) {
             
             emp = UserPackageToolkit.makeUser(domainName, attributeMap.getNamedItem("userID").getNodeValue());       
         
         }
         else {
             System.out.println("** Exception: Failed to load User Element in the Role Environment Configuration file, userID attribute was not set ");
             return;
         }
 
         NodeList children = uNode.getChildNodes();
 
         // Handles ViewConfig and LAFConfig for the user and InRole for per-role settings; other
         // children are ignored.
         for (int q=0; q<children.getLength(); q++) {
 
              Node node = children.item(q);
 
              if (node.getNodeName().equals("ViewConfig") == true) {
                    /* Admin View Configuration */
                    ViewSetCache adminViewSet = ViewConfigSupport.getViewConfig(node, new ViewSetCache(emp));
                    // The view set is keyed to the user alone through the ViewSetCache passed in;
                    // role-keyed sets are built in the InRole branch.
                    if (adminViewSet != null) {
                       xmlRoleMgr.addAdminViewSet(adminViewSet);
                     }
 
              } else if (node.getNodeName().equals("LAFConfig") == true) {
                    /* LAF Preference */
                    String lafref = LAFConfigSupport.getLAFConfig(node);
                    if (lafref != null) {
                        xmlRoleMgr.addLAFConfig(emp, lafref);
                    }
 
              }
              else if (node.getNodeName().equals("InRole")==true) {
                    /*
                    Parse role information
                    */
                    attributeMap   = node.getAttributes();
                    NodeList anodes = null;
                    Role role = null;
                     
                    // An InRole without a non-empty roleID is skipped with a message; the
                    // remaining children of the user are still processed.
                    if ((attributeMap != null) && (attributeMap.getNamedItem("roleID") != null) &&
                             (attributeMap.getNamedItem("roleID").getNodeValue() != null) &&
                             (!attributeMap.getNamedItem("roleID").getNodeValue().equals(""))) {

                             role = UserPackageToolkit.makeRoleFromAbsoluteString(attributeMap.getNamedItem("roleID").getNodeValue());       
         
                     }
                     else {
                             System.out.println("** Exception: Failed to load InRole Element in the Role Environment Configuration file, role attribute was not set ");
                             continue;
                     }
                                       
                     /* Skip filtered roles */
                     if (!config.isRoleFiltered(role)) {
                         // A filtered role skips its whole InRole element, so neither its view nor
                         // its LAF settings are loaded.
                         anodes = node.getChildNodes();
                     } else {
                         continue;
                     }
                          
                     // Settings read here are keyed to both the user and the role, using the
                     // two-key ViewSetCache and the three-argument addLAFConfig.
                     for (int n=0; n<anodes.getLength(); n++) {
     
                          Node configNode = anodes.item(n);
                          
                          if (configNode.getNodeName().equals("ViewConfig") == true) {
                                /* Admin View Configuration */
                                ViewSetCache adminViewSet = ViewConfigSupport.getViewConfig(configNode, new ViewSetCache(emp, role));
                                if (adminViewSet != null) {
                                    xmlRoleMgr.addAdminViewSet(adminViewSet);
                                }
                         
                          } else if (configNode.getNodeName().equals("LAFConfig") == true) {
                                          /* LAF Preference */
                                String lafref = LAFConfigSupport.getLAFConfig(configNode);
                                if (lafref != null) {
                                    xmlRoleMgr.addLAFConfig(emp, role, lafref);
                                }
                          }
                     }                
             
                     /* End role handling */
             }
         }     
     

     }

     catch (RuntimeException rex) {
            throw rex;

     }

 }

 /**
  * Load all Domains into the user account database
  * (Advanced User Configurators)
  *
  * @param doc DOM Document for exported account data.
  * @param xmlRoleMgr XMLManagerForRoleEnvironment instance used to create role environment.
  *
  */

  public static List loadDomains(Document doc, XMLManagerForRoleEnvironment xmlRoleMgr)
          throws Exception{

    try {

          // Domain filtering is checked by name before any of a domain's children are read.
          UpgradeConfig config = UpgradeConfig.getConfig();
          /*
           * Returned to the caller; nothing is added to it.
           */
          List skippedList = new ArrayList();

          NodeList alist = doc.getElementsByTagName(DOMAIN_TAG);
          int n = 0;

          while (n < alist.getLength()) {
              Node node = alist.item(n);
              if (node != null) {
                  /*
                  * Get Domain information
                  */
                  NamedNodeMap  attributeMap   = node.getAttributes();

                  // A Domain node without attributes ends the whole load at once, so later Domain
                  // elements are not processed.
                  if (attributeMap == null) {
                      System.out.println("** Exception:  Domain AttributeMap is null, try running ValidateXML.bat. ");
                      System.out.println("**             name attribute is required to identify a Domain.          ");
                      return skippedList;
                   }

                  /* A missing name attribute only produces a warning */
                  try {
                      Node domainNode   = null;
                      Domain tdomain = null;
                      String dname=null;

                      /*
                      Parse Domain Information
                      */

                       domainNode      = attributeMap.getNamedItem("name");
                       // A missing name attribute makes getNamedItem return null, and the
                       // NullPointerException is caught at the end of this try with a message; the
                       // loop then moves to the next domain.
                       dname = domainNode.getNodeValue();
                      
                      // An empty name prints a message and skips this domain's children, but the
                      // load goes on.
                      if ((dname==null) || (dname.equals(""))) {
                          System.out.println("** Exception: Failed to load Domain Element in the Role Environment Configuration file, name attribute was not set ");
                      }
                      else {
                          /* Is the domain excluded */
                          if (config.isDomainFiltered(dname)) {
                              /* Skip unwanted domain */
                              n++;
                              // The counter is advanced before continue because the increment at
                              // the bottom of the loop is skipped by it. Without it the loop would
                              // keep revisiting the same filtered domain.
                              continue;
                          }
                          /*
                          Make a new Domain from the selected domain name
                          */
                          tdomain = UserPackageToolkit.makeDomain(dname);

                          /*
                            Parse out any optional Attributes
                          */
                          /* Attempt to read an Authenticator attribute */
                          try {
                              // A missing authenticator attribute throws, and the catch registers
                              // null instead, so every processed domain gets exactly one
                              // successful addAuthenticator call unless addAuthenticator itself
                              // throws.
                              String authName = attributeMap.getNamedItem("authenticator").getNodeValue();
                              xmlRoleMgr.addAuthenticator(tdomain, authName);
                          }
                          catch (Exception ex){
                              /* No authenticator attribute, set none */                
                             xmlRoleMgr.addAuthenticator(tdomain, (String)null);
                          }

                          NodeList children = node.getChildNodes();

                           if (children==null) {
                               System.err.println("There are no ViewConfig, LAFConfig, or LoginConfig Elements defined, for domain "+dname+"...");
                           } else {
                           for (int p=0; p<children.getLength(); p++) {

                                Node childNode = children.item(p);
                                
                                // Recognised children are PasswordPolicy, ViewConfig, LAFConfig,
                                // LoginConfig and User; any other node is passed over.
                                if (childNode.getNodeName().equals("PasswordPolicy") == true) {
                                    /* Handle Password Policy element and object */
                                    PasswordPolicy policy = new PasswordPolicyConverter().getPasswordPolicy(childNode);
                                    if (policy != null) {
                                        xmlRoleMgr.addPasswordPolicy(tdomain, policy);
                                    }
                                }
                                else if (childNode.getNodeName().equals("ViewConfig") == true) {
                             
                                      /* Admin View Configuration */
                                      ViewSetCache adminViewSet = ViewConfigSupport.getViewConfig(childNode, new ViewSetCache(tdomain));
                                      if (adminViewSet != null) {
                                            xmlRoleMgr.addAdminViewSet(adminViewSet);
                                      }

                               } else if (childNode.getNodeName().equals("LAFConfig") == true) {
                                      /* LAF Preference */
                                      String lafref = LAFConfigSupport.getLAFConfig(childNode);
                                      if (lafref != null) {
                                            xmlRoleMgr.addLAFConfig(tdomain, lafref);
                                      }

                              } else if (childNode.getNodeName().equals("LoginConfig") == true) {
                                      /* LoginPage Preference */
                                      String lpref = LoginPageConfigSupport.getLoginPageConfig(childNode);
                                      if (lpref != null) {
                                           xmlRoleMgr.addLoginPageConfig(tdomain, lpref);
                                      }

                              }

                              else if (childNode.getNodeName().equals("User") == true) {
                                    /*  User Configurations */
                                      
                                    loadRoleEnvironmentUser(doc, xmlRoleMgr, dname, childNode);
                                      
                             }
                         }
                   }

               } /* if name attribute check */


            } catch (NullPointerException npe2) {
                // Any NullPointerException raised while reading this domain's children also lands
                // here with the same message, and the remaining children of that domain are
                // skipped.
                System.out.println("** Exception: Failed to load Domain Element in the Role Environment Configuration file, name attribute is null. ");
                // No name attribute
            } 

          }

        // Reached for every node except a filtered domain, which advances the counter itself
        // before continuing.
        n++;

       }
          
        return skippedList;
      

      
    } catch (RuntimeException rex) {
             throw rex;
    }

  }

}
