/*
 * Converts public customization keys between DOM trees and in-memory key holders. fillNode writes
 * one holder as a PublicKey element with keyB to keyH attributes, a System child, Role children,
 * and Domain children that hold User children, which in turn hold RoleLink children; every value
 * goes in a CDATA section. loadPublicKeys walks every PublicKey element, builds a PublicKey from
 * the leading run of non-empty key attributes, and wraps it in a PublicKeyHolder. It hands System,
 * Role and Domain children to their loaders, which hand on User and RoleLink children, then passes
 * the holder to the customization manager. Load failures print a message and skip that element
 * instead of aborting.
 */
package com.evneren.eportal.user.customization.xml;

import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.customization.PublicKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A helper class for loading an EportalXMLCustomization's list of keys from a
 * DOM object.
 */
public class PublicKeySupport {
    /**
     * Builds a string from the key's set components in the form of
     * "keyB: ??, keyC: ??".
     */
    private static String describeKey(PublicKey publicKey) {
        // Stops at the first null or empty component and prints only the components before it, so
        // keyB "a", keyC "b", keyD "" gives "keyB: a, keyC: b". keyB is always printed, even when
        // it is null or empty.
        if (publicKey.getKeyC() == null || publicKey.getKeyC().equals("")) {
            return "keyB: " + publicKey.getKeyB();
        } else if (publicKey.getKeyD() == null || publicKey.getKeyD().equals("")) {
            return "keyB: " + publicKey.getKeyB() + ", keyC: " + publicKey.getKeyC();
        } else if (publicKey.getKeyE() == null || publicKey.getKeyE().equals("")) {
            return "keyB: " + publicKey.getKeyB() + ", keyC: " + publicKey.getKeyC() + ", keyD: "
                    + publicKey.getKeyD();
        } else if (publicKey.getKeyF() == null || publicKey.getKeyF().equals("")) {
            return "keyB: " + publicKey.getKeyB() + ", keyC: " + publicKey.getKeyC() + ", keyD: "
                    + publicKey.getKeyD() + ", keyE: " + publicKey.getKeyE();
        } else if (publicKey.getKeyG() == null || publicKey.getKeyG().equals("")) {
            return "keyB: " + publicKey.getKeyB() + ", keyC: " + publicKey.getKeyC() + ", keyD: "
                    + publicKey.getKeyD() + ", keyE: " + publicKey.getKeyE() + ", keyF: "
                    + publicKey.getKeyF();
        } else if (publicKey.getKeyH() == null || publicKey.getKeyH().equals("")) {
            return "keyB: " + publicKey.getKeyB() + ", keyC: " + publicKey.getKeyC() + ", keyD: "
                    + publicKey.getKeyD() + ", keyE: " + publicKey.getKeyE() + ", keyF: "
                    + publicKey.getKeyF() + ", keyG: " + publicKey.getKeyG();
        }
        // Reached only when keyC through keyH are all non-null and non-empty.
        return "keyB: " + publicKey.getKeyB() + ", keyC: " + publicKey.getKeyC() + ", keyD: "
                + publicKey.getKeyD() + ", keyE: " + publicKey.getKeyE() + ", keyF: "
                + publicKey.getKeyF() + ", keyG: " + publicKey.getKeyG() + ", keyH: "
                + publicKey.getKeyH();
    }

    /**
     * Builds the node representing this key.
     */
    public Element fillNode(DocumentImpl document, CustomKeyHolder key) {
        // build the PublicKey element; each key component is only written
        // when all previous components are set
        Element publicKeyEl = document.createElement("PublicKey");
        // Only the leading run of set components is written. For example, with keyB and keyD set
        // but keyC empty, only keyB is written and keyD is dropped; loadPublicKeys reads
        // components back in the same order. With keyB empty the element gets no key attributes at
        // all, and loadPublicKeys would report keyB as not found.
        CustomizationKey ckey = key.getKey();
        if (ckey.getKeyB() != null && !ckey.getKeyB().equals("")) {
            publicKeyEl.setAttribute("keyB", ckey.getKeyB());
            if (ckey.getKeyC() != null && !ckey.getKeyC().equals("")) {
                publicKeyEl.setAttribute("keyC", ckey.getKeyC());
                if (ckey.getKeyD() != null && !ckey.getKeyD().equals("")) {
                    publicKeyEl.setAttribute("keyD", ckey.getKeyD());
                    if (ckey.getKeyE() != null && !ckey.getKeyE().equals("")) {
                        publicKeyEl.setAttribute("keyE", ckey.getKeyE());
                        if (ckey.getKeyF() != null && !ckey.getKeyF().equals("")) {
                            publicKeyEl.setAttribute("keyF", ckey.getKeyF());
                            if (ckey.getKeyG() != null && !ckey.getKeyG().equals("")) {
                                publicKeyEl.setAttribute("keyG", ckey.getKeyG());
                                if (ckey.getKeyH() != null && !ckey.getKeyH().equals(""))
                                    publicKeyEl.setAttribute("keyH", ckey.getKeyH());
                            }
                        }
                    }
                }
            }
        }
        // The System child is written only when a system value exists; loadSystem needs a
        // non-empty CDATA section to read it back.
        PortalValueHolder systemValue = key.getSystemValue();
        if (systemValue != null) {
            Element system = document.createElement("System");
            system.appendChild(document.createCDATASection(systemValue.getResolvedStringRep()));
            publicKeyEl.appendChild(system);
        }
        // add all of the Role values
        Map roleValues = key.getRoleValues();
        Role role;
        Set set = roleValues.keySet();
        String value;
        Element el;
        // Map keys must be Role and values must be String, or the casts throw ClassCastException.
        // Element order follows the map's key set iteration, not any fixed order.
        for (Iterator it = set.iterator(); it.hasNext();) {
            role = (Role) it.next();
            value = (String) roleValues.get(role);
            el = document.createElement("Role");
            // The roleID written here is read back through
            // UserPackageToolkit.makeRoleFromAbsoluteString in loadRole and loadRoleLink.
            el.setAttribute("roleID", role.getStringRef());
            el.appendChild(document.createCDATASection(value));
            publicKeyEl.appendChild(el);
        }
        // add all of the Domain information
        for (Iterator dDHit = key.getDomainValues().iterator(); dDHit.hasNext();) {
            DomainDataHolder dDH = (DomainDataHolder) dDHit.next();
            PortalValueHolder dVH = dDH.getValue();
            Element domain = document.createElement("Domain");
            domain.setAttribute("name", dDH.getDomain().getName());
            if (dVH != null)
                domain.appendChild(document.createCDATASection(dVH.getResolvedStringRep()));
            publicKeyEl.appendChild(domain);
            // add all information for the current DomainDataHolder
            for (Iterator uDHit = dDH.getUserData().iterator(); uDHit.hasNext();) {
                UserDataHolder uDH = (UserDataHolder) uDHit.next();
                Element user = document.createElement("User");
                PortalValueHolder uVH = uDH.getValue();
                user.setAttribute("userID", uDH.getUserID());
                if (uVH != null)
                    user.appendChild(document.createCDATASection(uVH.getResolvedStringRep()));
                domain.appendChild(user);
                // add all Role Links from the current UserDataHolder
                Role actorRole;
                Map actorMap = uDH.getActorData();
                Set actorRoles = actorMap.keySet();
                String actorValue;
                Element roleLink;
                // One RoleLink per entry of the user's actor map; loadRoleLink pairs each role
                // with the enclosing user to rebuild the Actor.
                for (Iterator actorIt = actorRoles.iterator(); actorIt.hasNext();) {
                    actorRole = (Role) actorIt.next();
                    actorValue = (String) actorMap.get(actorRole);
                    roleLink = document.createElement("RoleLink");
                    roleLink.setAttribute("roleID", actorRole.getStringRef());
                    roleLink.appendChild(document.createCDATASection(actorValue));
                    user.appendChild(roleLink);
                }
            }
        }
        return publicKeyEl;
    }

    /**
     * There is no single node for this class, so this returns null.
     */
    public org.w3c.dom.Node getNode() {
        // Always null; callers get elements from fillNode instead.
        return null;
    }

    /**
     * The two nested try blocks separate the failure causes. A missing roleID attribute makes
     * getNamedItem return null, and the resulting NullPointerException reaches the outer catch.
     * Any other exception from building the role also lands there and is reported as a missing
     * roleID. A missing or empty value reaches the inner catch. In both cases only this RoleLink
     * is skipped, and loadUser goes on with the next one.
     */
    private static void loadRoleLink(Document ddoc, PublicKeyHolder key, User user, Node node)
    {
        try {
            // read for roleID attribute
            Role rle = UserPackageToolkit
                    .makeRoleFromAbsoluteString(node.getAttributes().getNamedItem("roleID")
                            .getNodeValue());
            try {
                // get cdata value
                String value = readCdataValue(node);
                // The Actor joins the parsed role with the user already built by loadUser.
                key.addActorValue(new Actor(rle, user), value);
            } catch (Exception e) {
                System.out
                        .println("** Exception: Failed to load RoleLink Element in the PublicCustomization file, "
                                + "**            value was not found in a CDATA Section node, for publicKey "
                                + "**            " + describeKey(key.getKey()));
            }
        } catch (Exception e) {
            System.out
                    .println("** Exception: Failed to load RoleLink Element in the PublicCustomization file, "
                            + "**            roleID attribute was not set, for publicKey "
                            + "**            " + describeKey(key.getKey()));
        }
    }

    /**
     * Scans only the direct children of the node and takes nodes named "#cdata-section", the DOM
     * name for CDATA sections, so plain text content is ignored. Throws when no CDATA section is
     * present, so callers use the exception to tell that a value is absent.
     */
    private static String readCdataValue(Node node) throws Exception
    {
        String value = null;
        boolean foundCdata = false;
        // get cdata value
        NodeList nl = node.getChildNodes();
        Node c_node;
        for (int i = 0; i < nl.getLength(); i++) {
            c_node = nl.item(i);
            // With several CDATA sections the last one wins. An empty section throws right away,
            // even if a later section holds data.
            if (c_node.getNodeName().equals("#cdata-section")) {
                value = c_node.getNodeValue();
                if (value == null || value.equals(""))
                    throw new Exception("No value found within the CDATA Section "
                            + "contains no data.");
                foundCdata = true;
            }
        }
        if (!foundCdata)
            throw new Exception("No CDATA Section found.");
        return value;
    }

    /**
     * The userID attribute is required; if it is missing, the outer catch reports it and none of
     * the user's RoleLinks are loaded.
     */
    private static void loadUser(Document ddoc, PublicKeyHolder key, String domain, Node node)
    {
        try {
            User user = UserPackageToolkit.makeUser(domain, node.getAttributes().getNamedItem(
                    "userID").getNodeValue());
            try {
                // A User may carry only RoleLinks. In that case readCdataValue throws, no user
                // value is added, and the RoleLink loop below still runs.
                String value = readCdataValue(node);
                key.addUserValue(user, value);
            } catch (Exception e) {
                // a User element need not carry a value of its own
            }
            try {
                NodeList nl = node.getChildNodes();
                if (nl != null) {
                    int length = nl.getLength();
                    Node c_node;
                    for (int i = 0; i < length; i++) {
                        c_node = nl.item(i);
                        // Child nodes with other names, including whitespace text between
                        // elements, are skipped.
                        if (c_node.getNodeName().equals("RoleLink"))
                            loadRoleLink(ddoc, key, user, c_node);
                    }
                }
            } catch (Exception e) {
                // failures while reading the role links are ignored
            }
        } catch (Exception e) {
            System.out
                    .println("** Exception: Failed to load User Element in the PublicCustomization file, "
                            + "userID attribute was not set, for publicKey " + describeKey(key.getKey()));
        }
    }

    /**
     * The name attribute is required and is used both for the domain value and for every nested
     * User. A missing name makes getNamedItem return null, and the NullPointerException goes to
     * the outer catch, which skips the whole Domain including its users.
     */
    private static void loadDomain(Document ddoc, PublicKeyHolder key, Node node)
    {
        try {
            String domain = node.getAttributes().getNamedItem("name").getNodeValue();
            try {
                String value = readCdataValue(node);
                // Runs only when a CDATA value was found, so a Domain with only User children
                // registers no domain value of its own here.
                key.addDomainValue(UserPackageToolkit.makeDomain(domain), value);
            } catch (Exception e) {
                // a Domain element need not carry a value of its own
            }
            NodeList nl = node.getChildNodes();
            if (nl != null) {
                int length = nl.getLength();
                Node c_node;
                for (int i = 0; i < length; i++) {
                    c_node = nl.item(i);
                    if (c_node.getNodeName().equals("User"))
                        loadUser(ddoc, key, domain, c_node);
                }
            }
        } catch (Exception e) {
            System.out.println("** Exception: Failed to load System Element in the PublicCustomization file, "
                    + "name attribute was not set, for publicKey " + describeKey(key.getKey()));
        }
    }

    /**
     * Unlike Domain and User, a Role needs both its roleID attribute and a non-empty CDATA value;
     * a missing value is reported and nothing is added for the role.
     */
    private static void loadRole(Document ddoc, PublicKeyHolder key, Node node)
    {
        try {
            Role rle = UserPackageToolkit.makeRoleFromAbsoluteString(node.getAttributes()
                    .getNamedItem("roleID").getNodeValue());
            try {
                String value = readCdataValue(node);
                key.addRoleValue(rle, value);
            } catch (Exception e) {
                System.out
                        .println("** Exception: Failed to load Role Element in the PublicCustomization file, "
                                + "value was not found in a CDATA Section node, for publicKey "
                                + describeKey(key.getKey()));
            }
        } catch (Exception e) {
            System.out
                    .println("** Exception: Failed to load Role Element in the PublicCustomization file, "
                            + "roleID attribute was not set, for publicKey "
                            + describeKey(key.getKey()));
        }
    }

    /**
     * A System element has no attributes; its only content is the CDATA value, which is required.
     */
    private static void loadSystem(Document ddoc, PublicKeyHolder key, Node node)
    {
        try {
            String value = readCdataValue(node);
            key.addSystemValue(value);
        } catch (Exception e) {
            System.out
                    .println("** Exception: Failed to load System Element in the PublicCustomization file, "
                            + "value was not found in a CDATA Section node, for publicKey "
                            + describeKey(key.getKey()));
        }
    }

    /**
     * Parses the given DOM tree, handing each loaded key holder to the given
     * customization manager.
     */
    public static List loadPublicKeys(Document ddoc, XMLManagerForPublicCustomization customization)
            throws Exception {
        ArrayList retList = new ArrayList();
        // getElementsByTagName matches PublicKey elements at any depth, in document order.
        NodeList nl = ddoc.getElementsByTagName("PublicKey");
        Node node;
        NamedNodeMap attMap;
        for (int i = 0; i < nl.getLength(); i++) {
            node = nl.item(i);
            if (node == null)
                continue;
            attMap = node.getAttributes();
            // When the attribute map is null, break stops processing every remaining PublicKey
            // element, not just this one.
            if (attMap == null) {
                System.out
                        .println("** Exception:  PublicKey AttributeMap is null, try running ValidateXML. ");
                System.out.println("**             keyB attribute is required.");
                break;
            }
            PublicKey pkey;
            try {
                // A missing keyB makes getNamedItem return null, so getNodeValue throws a
                // NullPointerException, caught at the bottom of the loop and reported as "keyB
                // attribute was not found".
                String keyB = attMap.getNamedItem("keyB").getNodeValue();

                // check to see that the keyB is not an empty string
                if (keyB == null || keyB.equals(""))
                    System.out
                            .println("** Exception: Failed to load PublicKey Element in the PublicCustomization file, "
                                    + "keyB attribute was not set. ");
                else {
                    // each further key component is read only while the
                    // previous ones were found and not empty
                    try {
                        // For keyC onward, a missing attribute also throws a NullPointerException.
                        // The matching catch builds the key from the components read so far, so
                        // missing and empty act the same. For example, keyB="x", keyC="y" and no
                        // keyD reach the catch that builds PublicKey("x", "y").
                        String keyC = attMap.getNamedItem("keyC").getNodeValue();

                        if (keyC == null || keyC.equals(""))
                            pkey = new PublicKey(keyB);
                        else {
                            try {
                                String keyD = attMap.getNamedItem("keyD").getNodeValue();

                                if (keyD == null || keyD.equals(""))
                                    pkey = new PublicKey(keyB, keyC);
                                else {
                                    try {
                                        String keyE = attMap.getNamedItem("keyE").getNodeValue();

                                        if (keyE == null || keyE.equals(""))
                                            pkey = new PublicKey(keyB, keyC, keyD);
                                        else {
                                            try {
                                                String keyF = attMap.getNamedItem("keyF")
                                                        .getNodeValue();

                                                if (keyF == null || keyF.equals(""))
                                                    pkey = new PublicKey(keyB, keyC, keyD, keyE);
                                                else {
                                                    try {
                                                        String keyG = attMap.getNamedItem("keyG")
                                                                .getNodeValue();

                                                        if (keyG == null || keyG.equals(""))
                                                            pkey = new PublicKey(keyB, keyC, keyD, keyE,
                                                                    keyF);
                                                        else {
                                                            try {
                                                                String keyH = attMap
                                                                        .getNamedItem("keyH")
                                                                        .getNodeValue();

                                                                // keyH is the last component read, so a non-empty
                                                                // keyH gives the seven-argument key and any later
                                                                // attributes are ignored.
                                                                if (keyH == null || keyH.equals(""))
                                                                    pkey = new PublicKey(keyB, keyC,
                                                                            keyD, keyE, keyF, keyG);
                                                                else
                                                                    pkey = new PublicKey(keyB, keyC,
                                                                            keyD, keyE, keyF, keyG,
                                                                            keyH);
                                                            } catch (Exception e) {
                                                                pkey = new PublicKey(keyB, keyC,
                                                                        keyD, keyE, keyF, keyG);
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        pkey = new PublicKey(keyB, keyC, keyD, keyE,
                                                                keyF);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                pkey = new PublicKey(keyB, keyC, keyD, keyE);
                                            }
                                        }
                                    } catch (Exception e) {
                                        pkey = new PublicKey(keyB, keyC, keyD);
                                    }
                                }
                            } catch (Exception e) {
                                pkey = new PublicKey(keyB, keyC);
                            }
                        }
                    } catch (Exception e) {
                        pkey = new PublicKey(keyB);
                    }
                    // Children are handled in document order, and names other than System, Role
                    // and Domain are skipped.
                    PublicKeyHolder key = new PublicKeyHolder(pkey);
                    NodeList nlk = node.getChildNodes();
                    if (nlk != null) {
                        int lenk = nlk.getLength();
                        Node c_node;
                        for (int j = 0; j < lenk; j++) {
                            c_node = nlk.item(j);
                            if (c_node.getNodeName().equals("System"))
                                loadSystem(ddoc, key, c_node);
                            else if (c_node.getNodeName().equals("Role"))
                                loadRole(ddoc, key, c_node);
                            else if (c_node.getNodeName().equals("Domain"))
                                loadDomain(ddoc, key, c_node);
                        }
                        // The holder is registered after all its children are processed, even if
                        // each child failed to load. An exception thrown here is not caught and
                        // leaves the method.
                        customization.addKeyHolder(key);
                    } else {
                        System.err.println("No System, Role, or Domain Elements were defined for "
                                + "PublicKey " + describeKey(pkey) + "...");
                    }
                }
            } catch (NullPointerException npe) {
                // Only NullPointerException is caught here, which in practice means a missing
                // keyB. The child loaders catch their own exceptions, so one bad child does not
                // abort the PublicKey.
                System.out
                        .println("** Exception: Failed to load PublicKey Element in the PublicCustomization file, "
                                + "keyB attribute was not found. ");
            }
        }
        return retList;
    }
}
