/*
 * Gathers every public customization value held at the system, role, domain, user and user-in-role
 * levels and turns them into an XML document, and on import feeds parsed key holders back into the
 * customization service. Export runs collectKeyHolders, which merges all levels into one holder
 * per key, then PublicKeySupport renders each holder as a node under the root element. Import is
 * two steps in order: loadXML lets PublicKeySupport call addKeyHolder for each parsed key, then
 * store writes the collected holders into the service. The upgrade configuration's role and domain
 * filters decide which imported values are skipped.
 */
package com.evneren.eportal.user.customization.xml;

import com.evneren.eportal.UpgradeConfig;
import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.customization.PublicCustomizationService;
import com.evneren.eportal.user.customization.PublicKey;
import com.evneren.eportal.user.customization.PublicKeyFilter;
import com.evneren.eportal.xml.helper.AbstractXMLManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLManagerForPublicCustomization extends AbstractXMLManager {

    private UserService m_userService;
    private PublicCustomizationService m_publicCustomization;

    /**
     * Import buffer filled by addKeyHolder and read by store; nothing in this class clears it, so
     * a second loadXML appends to the holders already loaded.
     */
    private List m_keyHolders = new ArrayList(50);

    /**
     * Builds one CustomKeyHolder per key seen at any level, attaching each level's value to it.
     * System keys seed the list, and each later level either merges into a matching holder or
     * appends a new one.
     */
    private List collectKeyHolders() {
        try {
            List keyHolders = new ArrayList(50);
            // match every key
            PublicKeyFilter filter = new PublicKeyFilter("*!*ANY*!*", "*!*ANY*!*",
                                                                        "*!*ANY*!*",
                                                                        "*!*ANY*!*",
                                                                        "*!*ANY*!*",
                                                                        "*!*ANY*!*",
                                                                        "*!*ANY*!*");
            // get the system keys
            Map systemKeys = m_publicCustomization.getAllValuesForSystem(filter);
            CustomizationKey key;
            PortalValueHolder value;
            // The list starts empty here, so each system key becomes a new holder with no lookup.
            Iterator keyIter = systemKeys.keySet().iterator();
            while (keyIter.hasNext()) {
                key = (CustomizationKey) keyIter.next();
                value = (PortalValueHolder) systemKeys.get(key);
                keyHolders.add(new CustomKeyHolder(key, value));
            }
            Iterator roleIter = m_userService.getAllRoles().iterator();
            Map roleKeys;
            Role role;
            int i;
            while (roleIter.hasNext()) {
                role = (Role) roleIter.next();
                try {
                    // A role the service cannot find is skipped silently by the empty catch below,
                    // and the other roles still run.
                    roleKeys = m_publicCustomization.getAllValuesForRole(role, filter);
                    CustomKeyHolder keyHolder = null;
                    keyIter = roleKeys.keySet().iterator();
                    while (keyIter.hasNext()) {
                        key = (CustomizationKey) keyIter.next();
                        value = (PortalValueHolder) roleKeys.get(key);
                        // List.indexOf compares with equals against a probe holder built from the
                        // key alone, scanning the whole list on each lookup.
                        i = keyHolders.indexOf(new CustomKeyHolder(key));
                        if (i >= 0) {
                            keyHolder = (CustomKeyHolder) keyHolders.get(i);
                            // Role values are kept as their resolved string, while domain and user
                            // values below are passed on as the PortalValueHolder itself.
                            keyHolder.addRoleValue(role, value.getResolvedStringRep());
                        } else {
                            keyHolder = new CustomKeyHolder(key);
                            keyHolder.addRoleValue(role, value.getResolvedStringRep());
                            keyHolders.add(keyHolder);
                        }
                    }
                } catch (RoleNotFoundException rnfe) {}
            }
            Iterator domainIter, userIter;
            Map domainKeys;
            Domain domain;
            User user;
            Map userKeys;
            domainIter = m_userService.getDomains().iterator();
            while (domainIter.hasNext()) {
                domain = (Domain) domainIter.next();
                // get the domain system values
                domainKeys = m_publicCustomization.getAllValuesForDomain(domain, filter);
                CustomKeyHolder keyHolder = null;
                keyIter = domainKeys.keySet().iterator();
                while (keyIter.hasNext()) {
                    key = (CustomizationKey) keyIter.next();
                    value = (PortalValueHolder) domainKeys.get(key);
                    i = keyHolders.indexOf(new CustomKeyHolder(key));
                    if (i >= 0) {
                        keyHolder = (CustomKeyHolder) keyHolders.get(i);
                        keyHolder.addDomainData(domain, value);
                    } else {
                        keyHolder = new CustomKeyHolder(key);
                        keyHolder.addDomainData(domain, value);
                        keyHolders.add(keyHolder);
                    }
                }
                // process all users in the domain
                userIter = m_userService.getUsersInDomain(domain).iterator();
                while (userIter.hasNext()) {
                    user = (User) userIter.next();
                    // get the user system values
                    userKeys = m_publicCustomization.getAllValuesForUser(user, filter);
                    keyIter = userKeys.keySet().iterator();
                    while (keyIter.hasNext()) {
                        key = (CustomizationKey) keyIter.next();
                        value = (PortalValueHolder) userKeys.get(key);
                        // Unlike the other passes, the probe holder is kept and added to the list
                        // itself when no match exists.
                        keyHolder = new CustomKeyHolder(key);
                        i = keyHolders.indexOf(keyHolder);
                        if (i >= 0) {
                            keyHolder = (CustomKeyHolder) keyHolders.get(i);
                            keyHolder.addUserData(user, value);
                        } else {
                            keyHolder.addUserData(user, value);
                            keyHolders.add(keyHolder);
                        }
                    }
                    // get the actor values
                    roleIter = m_userService.getRolesAssignedDirectlyToUser(user).iterator();
                    while (roleIter.hasNext()) {
                        role = (Role) roleIter.next();
                        try {
                            Map actorKeys = m_publicCustomization.getAllValuesForUserInRole(user, role, filter);
                            keyIter = actorKeys.keySet().iterator();
                            while (keyIter.hasNext()) {
                                key = (CustomizationKey) keyIter.next();
                                value = (PortalValueHolder) actorKeys.get(key);
                                i = keyHolders.indexOf(new CustomKeyHolder(key));
                                if (i >= 0) {
                                    CustomKeyHolder holder = (CustomKeyHolder) keyHolders.get(i);
                                    // Each user-in-role value is recorded under a new Actor built
                                    // from the role and user.
                                    holder.addActorData(new Actor(role, user), value.getResolvedStringRep());
                                } else {
                                    keyHolder = new CustomKeyHolder(key);
                                    keyHolder.addActorData(new Actor(role, user), value.getResolvedStringRep());
                                    keyHolders.add(keyHolder);
                                }
                            }
                        } catch (RoleNotFoundException rnfe) {
                        }
                    }
                }
            }
            return keyHolders;
        } finally { }
    }

    /**
     * Returns a map with a single entry from the target file path to the built document; the
     * document is not written to disk here.
     */
    public Map exportXML(String path) {
        try {
            Map map = new HashMap(4);
            DocumentImpl doc = null;
            String fileName = "publicCustomization.xml";
            String fileNameWPath = null;
            // "/data/" gives "/data/publicCustomization.xml", and "/data" gives
            // "/data/publicCustomization.xml" by adding "/" instead of File.separator.
            if (path.endsWith(File.separator)) {
                fileNameWPath = new StringBuffer().append(path).append(fileName).toString();
            } else {
                fileNameWPath = new StringBuffer().append(path).append("/").append(fileName).toString();
            }
            doc = createDocument();
            Element root = createRootElement(doc);
            PublicKeySupport keySupport = new PublicKeySupport();
            // Holders become child nodes in the order collectKeyHolders built them: system keys
            // first, then keys first seen at role, domain, user and actor level.
            Iterator keyIter = collectKeyHolders().iterator();
            while (keyIter.hasNext()) {
                root.appendChild(keySupport.fillNode(doc, (CustomKeyHolder) keyIter.next()));
            }
            map.put(fileNameWPath, doc);
            return map;
        } finally { }
    }

    /**
     * Writes each loaded holder in five steps (system, role, domain, user, then user-in-role),
     * rebuilding every non-system value from its string form.
     */
    public void store() {
        try {
            // pump the datas into the "system"
            PublicKey key;
            PortalValueHolder value;
            PublicKeyHolder holder;
            System.out.println(" Storing " + m_keyHolders.size() + " public keys into the system.");
            Iterator iter = m_keyHolders.iterator();
            while (iter.hasNext()) {
                // Import holders are PublicKeyHolder, not the CustomKeyHolder used on export.
                holder = (PublicKeyHolder) iter.next();
                key = holder.getKey();
                // first store the system value
                value = holder.getSystemValue();
                // A missing system value is skipped; an exception from setValueForSystem is not
                // caught, so it ends store and leaves the remaining holders unwritten.
                if (value != null)
                    m_publicCustomization.setValueForSystem(key, value);
                // second: store the role data
                Map roleDatas = holder.getRoleValues();
                Role role;
                String svalue;
                Iterator roleIter = roleDatas.keySet().iterator();
                while (roleIter.hasNext()) {
                    role = (Role) roleIter.next();
                    // Roles excluded by the upgrade configuration get no value.
                    if (!UpgradeConfig.getConfig().isRoleFiltered(role)) {
                        svalue = (String) roleDatas.get(role);
                        // The stored string is parsed back into a PortalValueHolder before it is
                        // written.
                        value = PortalValueHolder.makeFromStringRep(svalue);
                        try {
                            // Only RoleNotFoundException is caught here; any other exception from
                            // setValueForRole ends store.
                            m_publicCustomization.setValueForRole(role, key, value);
                        } catch (RoleNotFoundException rnfe) {
                            System.out.println("**Exception: Unable to store public customization data for role "+role.getStringRef());
                        }
                    }
                }
                // third: store the domain data
                Map domainDatas = holder.getDomainValues();
                Domain domain;
                Iterator domainIter = domainDatas.keySet().iterator();
                while (domainIter.hasNext()) {
                    domain = (Domain) domainIter.next();
                    // Domains are filtered by name, and any failure to set a value is printed and
                    // the loop goes on.
                    if (!UpgradeConfig.getConfig().isDomainFiltered(domain.getName())) {
                        svalue = (String) domainDatas.get(domain);
                        value = PortalValueHolder.makeFromStringRep(svalue);
                        try {
                            m_publicCustomization.setValueForDomain(domain, key, value);
                        } catch (Exception e) {
                            System.out.println("**Exception: Unable to store public customization data for domain "+domain.getName());
                        }
                    }
                }
                // forth: store the user data
                Map userDatas = holder.getUserValues();
                User user;
                Iterator userIter = userDatas.keySet().iterator();
                while (userIter.hasNext()) {
                    user = (User) userIter.next();
                    // A user value is skipped when the user's domain is filtered by name.
                    if (!UpgradeConfig.getConfig().isDomainFiltered(user.getDomain().getName())) {
                        svalue = (String) userDatas.get(user);
                        value = PortalValueHolder.makeFromStringRep(svalue);
                        try {
                            m_publicCustomization.setValueForUser(user, key, value);
                        } catch (Exception e) {
                            System.out.println("**Exception: Unable to store public customization data for user "+user.getSystemUniqueRef());
                        }
                    }
                }
                // fifth: store the user-in-role "actor" data
                Map actorDatas = holder.getActorValues();
                Actor actor;
                Iterator actorIter = actorDatas.keySet().iterator();
                while (actorIter.hasNext()) {
                    actor = (Actor) actorIter.next();
                    // A user-in-role value is written only when neither the user's domain nor the
                    // role is filtered.
                    if (!UpgradeConfig.getConfig().isDomainFiltered(actor.getUser().getDomain().getName()) &&
                        !UpgradeConfig.getConfig().isRoleFiltered(actor.getRole())) {
                        svalue = (String) actorDatas.get(actor);
                        value = PortalValueHolder.makeFromStringRep(svalue);
                        try {
                            m_publicCustomization.setValueForUserInRole(actor.getUser(), actor.getRole(), key, value);
                        } catch (RoleNotFoundException rnfe) {
                            System.out.println("**Exception: Unable to store public customization data for user "+actor.getUser().getSystemUniqueRef()+" in role "+actor.getRole().getStringRef());
                        } catch (Exception e) {
                            System.out.println("**Exception: Unable to store public customization data for user "+actor.getUser().getSystemUniqueRef()+" in role "+actor.getRole().getStringRef());
                        }
                    }
                }
            }
        } finally { }
    }

    /**
     * Called during loading with each parsed holder; these are the holders store later writes.
     */
    void addKeyHolder(PublicKeyHolder keyHolder) {
        try {
            m_keyHolders.add(keyHolder);
        } finally { }
    }

    /**
     * Returns true unless loading throws, in which case the error and its stack trace are printed
     * and false is returned.
     */
    public boolean loadXML(Document doc) {
        try {
            boolean ret = true;
            try {
                // Passing this lets the loader add holders through the package-private
                // addKeyHolder.
                PublicKeySupport.loadPublicKeys(doc, this);
            } catch (Exception e) {
                ret=false;
                System.out.println("** Exception: Failed trying to load PublicCustomization file. ");
                System.out.println("**            exception = "+e+". ");
                e.printStackTrace();
            }
            return ret;
        } finally { }
    }

    /**
     * Keeps the two services that export and store rely on and registers the type name
     * "PublicCustomization" with the base manager.
     */
    public XMLManagerForPublicCustomization(UserService userService, PublicCustomizationService customService) {
            m_userService = userService;
            m_publicCustomization = customService;
        setRegisteredType("PublicCustomization");
    }
}
