package com.evneren.eportal.user.xml;

import com.evneren.eportal.UpgradeConfig;
import com.evneren.eportal.component.xml.LAFConfigSupport;
import com.evneren.eportal.component.xml.ViewConfigSupport;
import com.evneren.eportal.component.xml.ViewSetCache;
import com.evneren.eportal.component.xml.XMLManagerForRoleEnvironment;
import com.evneren.eportal.customization.AdminViewSet;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.UserService;

import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Provides the ability to store the Roles within a User Service.
 */
public class RoleSupport {
    /**
     * Tag of a role definition; nested Role elements define child roles of the enclosing one.
     */
    private final static String ROLE = "Role";

    private final static String ROLE_LINK = "RoleLink";

    private static ViewConfigSupport c_viewConfig = new ViewConfigSupport();

    private static LAFConfigSupport c_lafConfig = new LAFConfigSupport();

    public RoleSupport() {

    }

    /**
     * Writes the RoleLink xml (view and look-and-feel configuration) for a
     * Role.
     * 
     * @param doc
     *            document node is from.
     * @param obj
     *            role being written.
     * @param userService
     *            user service used by the exportXML operation.
     * @param userCustomization
     *            configuration service used to answer questions. (Can be used
     *            to retrieve the AdminViewSet)
     * @return A DOM Element used to fill the xml with, or null if the role
     *         has no configuration.
     */
    public Element fillConfigNode(DocumentImpl doc, Object obj,
            UserService userService, UserCustomization userCustomization) {
        // Stays null until some sub-configuration exists, so a role with neither view nor
        // look-and-feel configuration yields no RoleLink element at all.
        Element node = null;
        Role role = (Role) obj;
        try {
            AdminViewSet avs = userCustomization.getAdminViewSet(role);
            if (avs != null) {
                // Add view customization, to role link handler.
                Element subNode = c_viewConfig.fillNode(doc, avs, userService,
                        userCustomization);
                if (subNode != null) {
                    // Either branch may be the first to need the RoleLink, so both create it
                    // lazily with the same roleID attribute.
                    if (node == null) {
                        node = doc.createElement(ROLE_LINK);
                        node.setAttribute("roleID", role.getStringRef());
                    }
                    node.appendChild(subNode);
                }
            }
            // This runs after the view part, so within one RoleLink the view sub-element, when
            // present, always comes before the look-and-feel one.
            SDSPath path = userCustomization.getPreferredLAFRef(role, Boolean.FALSE);
            if ( path != null ) {
               Element subNode = c_lafConfig.fillNode(doc, path, userService, userCustomization );
               if ( subNode != null ) {
                 if ( node == null ) {
                     node = doc.createElement(ROLE_LINK);
                     node.setAttribute("roleID", role.getStringRef());                  
                 }
                 node.appendChild(subNode);                  
               }
            }               
        } catch (RoleNotFoundException e) {

        }
        // If a RoleNotFoundException cut the work short, whatever was built before it is still
        // returned, or null if nothing was.
        return node;
    }

    /**
     * Writes the Role xml into XML.
     * 
     * @param doc
     *            document node is from.
     * @param obj
     *            role being written.
     * @param userService
     *            user service used by the exportXML operation.
     * @param userCustomization
     *            configuration service used to answer questions. (Can be used
     *            to retrieve the AdminViewSet)
     * @return A DOM Element used to fill the xml with.
     */
    public Element fillNode(DocumentImpl doc, Object obj,
            UserService userService, UserCustomization userCustomization) {
        Element node = doc.createElement(ROLE);
        Role role = (Role) obj;
        node.setAttribute("name", role.getName());

        // Roles are written flat, each naming its parent through parentRoleID; a top-level role
        // gets no such attribute and so imports as top-level.
        if (role.getParent() != null) {
            node.setAttribute("parentRoleID", role.getParent().getStringRef());
        }
        return node;
    }

    public Node getNode() {
        return null;
    }

    /**
     * Loads the Role Elements from the xml node.
     * 
     * @param roleConfigNode
     *            xml Role Element.
     * @param importAction
     *            manager the roles are created through.
     */
    private static Role loadRoleFromNode(Node roleConfigNode,
            XMLManagerForAccount importAction) {
        // Every failure path logs and returns null instead of throwing, so one bad element does
        // not stop the remaining roles from loading.
        Role role = null;

        if (roleConfigNode == null) {
            System.out
                    .println("** Exception: Unable to process Role Element, roleConfigNode == null. ");
            return role;
        }

        NamedNodeMap attrMap = roleConfigNode.getAttributes();
        if (attrMap == null) {
            System.out
                    .println("** Exception: Unable to process Role Element, no attributes were found. ");
            return role;
        }

        String role_name = null;
        try {
            // getNamedItem returns null for an absent attribute, so the NullPointerException below
            // is the "not found" case, apart from the present-but-empty case checked here.
            role_name = attrMap.getNamedItem("name").getNodeValue();
            if (role_name == null || role_name.equals("")) {
                System.out
                        .println("** Exception:  Unable to process Role Element, name attribute was not set. ");
                return role;
            }
        } catch (NullPointerException e) {
            System.out
                    .println("** Exception:  Unable to process Role Element, name attribute was not found. ");
            return role;
        }

        Role parentRole = null;

        try {
            // A missing parentRoleID throws NullPointerException, which is caught and leaves
            // parentRole null; an empty value does the same. Both make a top-level role.
            String nodeValue = attrMap.getNamedItem("parentRoleID")
                    .getNodeValue();

            if (nodeValue != null) {
                if (!nodeValue.equals("")) {

                    Role candidateParent = UserPackageToolkit
                            .makeRoleFromAbsoluteString(nodeValue);
                    
                    // A filtered parent skips this whole element, nested roles included, and null
                    // is returned.
                    if (UpgradeConfig.getConfig().isRoleFiltered(candidateParent)) {
                        return role;
                    }
                    
                    // The parent is looked up in the user service, so it must already exist there:
                    // created by an earlier element of this import or present beforehand.
                    parentRole = importAction.findExistingRole(candidateParent);

                    if (parentRole == null) {
                        System.out
                                .println("** Exception:  Unable to process Role Element "
                                        + role_name
                                        + ", parentRoleID "
                                        + nodeValue
                                        + " is not an existing Role in the system. ");
                        return role;
                    }
                }
            }
        } catch (NullPointerException e) {
            // We can have a null parent in this context
        }

        try {
            // The role is created before its children are read, because each child is made with
            // this role as its parent.
            role = UserPackageToolkit.makeRole(parentRole, role_name);
            importAction.createRole(role);

            NodeList nl = roleConfigNode.getChildNodes();
            if (nl == null) {
                return role;
            }

            for (int i = 0; i < nl.getLength(); i++) {
                Node node = nl.item(i);

                // Only direct children named Role are followed; text and other elements are
                // skipped. Deeper levels are handled by recursion.
                if (node.getNodeName().equals(ROLE)) {
                    loadChildRole(role, node, importAction);
                }
            }
            return role;
        } catch (NullPointerException e) {
            System.out
                    .println("** Exception:  Unable to process Role Element, name attribute was not found. ");
            return role;
        }

    }

    /**
     * Loads a Role Element nested in another Role Element.
     * 
     * @param parent
     *            role the nested role belongs to.
     * @param roleConfigNode
     *            xml Role Element.
     * @param importAction
     *            manager the roles are created through.
     */
    private static Role loadChildRole(Role parent, Node roleConfigNode,
            XMLManagerForAccount importAction) {
        // Unlike loadRoleFromNode, the parent comes from the enclosing element and any
        // parentRoleID attribute is ignored. The filter is applied only inside createRole.
        Role role = null;

        if (roleConfigNode == null) {
            System.out
                    .println("** Exception: Unable to process Role Element, roleConfigNode == null. ");
            return role;
        }

        if (parent == null) {
            System.out
                    .println("** Exception: Unable to process Role Element defined in another Role Element, parent role is null. ");
            return role;
        }

        NamedNodeMap attrMap = roleConfigNode.getAttributes();
        if (attrMap == null) {
            System.out
                    .println("** Exception: Unable to process Role Element, no attributes were found. ");
            return role;
        }

        try {
            String role_name = attrMap.getNamedItem("name").getNodeValue();
            if (role_name == null || role_name.equals("")) {
                System.out
                        .println("** Exception:  Unable to process Role Element, name attribute was not set. ");
                return role;
            }

            // Names are scoped by the enclosing role, so one name under two parents gives two
            // distinct roles.
            role = UserPackageToolkit.makeRole(parent, role_name);
            importAction.createRole(role);

            NodeList nl = roleConfigNode.getChildNodes();
            if (nl == null) {
                return role;
            }

            for (int i = 0; i < nl.getLength(); i++) {
                Node node = nl.item(i);

                if (node.getNodeName().equals(ROLE)) {
                    loadChildRole(role, node, importAction);
                }
            }

            return role;
        } catch (NullPointerException e) {
            System.out
                    .println("** Exception:  Unable to process Role Element, name attribute was not found. ");
            return role;
        }

    }

    /**
     * Loads the Roles from the xml Document.
     * 
     * @param doc
     *            xml document.
     * @param importAction
     *            manager the roles are created through.
     * @throws Exception
     */
    public static void loadRoles(Document doc, XMLManagerForAccount importAction)
            throws Exception {
        // 1. Load all the Role Defined in AccountDefinitions.
        NodeList nl = doc.getElementsByTagName(ROLE);
        // getElementsByTagName returns Role elements at every depth in document order. Nested ones
        // are loaded by recursion from their enclosing role, so only those directly under the root
        // are loaded here; otherwise they would be created twice. The test compares element names,
        // not node identity.
        for (int i = 0; i < nl.getLength(); i++) {
            Node node = nl.item(i);

            // Load only those rules that are NOT directly
            // tied to other root elements.
            if (node != null
                    && node.getParentNode().getNodeName().equals(
                            doc.getDocumentElement().getNodeName())) {
                loadRoleFromNode(node, importAction);
            }
        }

    }

    /**
     * Loads the Roles from the xml Document.
     * 
     * @param doc
     *            xml document.
     * @param xmlManager
     *            xml manager receiving the view and look-and-feel
     *            configurations of each role.
     * @throws Exception
     */
    public static List loadRoles(Document doc,
            XMLManagerForRoleEnvironment xmlManager) throws Exception {
        
        UpgradeConfig config = UpgradeConfig.getConfig();

        List roleList = new ArrayList();

        // 1. Load all the role links Defined in accountInfo.
        NodeList nl = doc.getElementsByTagName(ROLE_LINK);
        for (int i = 0; i < nl.getLength(); i++) {
            Node node = nl.item(i);

            if (node != null) {
                // Property could be empty if Role Link section in
                // accountInfo is empty.
                NamedNodeMap attrMap = node.getAttributes();
                if (attrMap == null) {
                    System.out
                            .println("** Exception:  RoleLink Attribute is null, be sure to run ValidateXML.bat to verify the xml files. ");
                    // A RoleLink without attributes ends the whole load; only the roles collected
                    // so far are returned.
                    return roleList;
                }

                String role_ref = null;
                Node attr = attrMap.getNamedItem("roleID");
                // A RoleLink without roleID is skipped without a message.
                if (attr != null) {
                    role_ref = attr.getNodeValue();

                    Role role = UserPackageToolkit
                            .makeRoleFromAbsoluteString(role_ref);
                    if (role != null) {
                        
                        // Filtered roles are left out of the returned list, and none of their
                        // configuration reaches xmlManager.
                        if (config.isRoleFiltered(role)) {
                            continue;
                        }

                        // Added before its sub-elements are read, so a role appears in the list
                        // even with no ViewConfig or LAFConfig.
                        roleList.add(role);

                        NodeList subNodeList = node.getChildNodes();
                        if (subNodeList != null) {

                            for (int j = 0; j < subNodeList.getLength(); j++) {
                                Node subNode = subNodeList.item(j);
                                if (subNode.getNodeName().equals(
                                        "ViewConfig")) {
                                    ViewSetCache avs = ViewConfigSupport
                                            .getViewConfig(subNode,
                                                    new ViewSetCache(role));
                                    if (avs != null) {
                                        xmlManager.addAdminViewSet(avs);
                                    }
                                }
                                else if (subNode.getNodeName().equals(
                                        "LAFConfig")) {
                                   String path = LAFConfigSupport.getLAFConfig( subNode );
                                   if ( path != null ) {
                                       // Look-and-feel configuration is keyed by the roleID string
                                       // as written, while the view set carries the Role object.
                                       xmlManager.addLAFConfig( role_ref, path );
                                   }                                    
                                }
                            }

                        } else {
                            System.err
                                    .println("There are no ViewConfig Elements or LAFConfig Elements defined, for role "
                                            + role.getStringRef() + "...");
                        }
                    }
                }
            }
        }
        return roleList;
    }

}
