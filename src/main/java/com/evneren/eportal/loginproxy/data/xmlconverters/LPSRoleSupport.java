package com.evneren.eportal.loginproxy.data.xmlconverters;

import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.UserService;

import java.util.Iterator;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes roles with their LPS authentications to XML and reads them back into an
 * XMLManagerForAuthData.
 */
public class LPSRoleSupport {
    private static final String ROLE = "Role";
    LPSAuthenticationConverter m_authConverter = new LPSAuthenticationConverter();


    public LPSRoleSupport() {
    }


    ////////////////
    // For creating XML doc
    ////////////////
    public Element fillNode( DocumentImpl doc, Object obj, UserService userSvc,
            LPSAuthenticationService lpsSvc) {
        Element rtnElement = null;
        // obj must be a Role; this cast is outside the try, so a wrong type throws instead of
        // being logged.
        Role role = (Role)obj;
        try {
            // Get iterator of all lps auths related to this role. If there are no auths,
            // do not create an element for this role
            // at first, no element for this object is created b/c it may not be needed. We
            // don't want to create elements that we do not need.
            Iterator iter = lpsSvc.getAuthentications( role).iterator();
            // A role with no authentications gets no element and null is returned, so callers must
            // check for null before appending.
            if (iter.hasNext()) {
                // We have at least one LPSAuth, we need to create an element for this role
                rtnElement = doc.createElement( ROLE);
                rtnElement.setAttribute( "roleID", role.getStringRef());    // set role id

                while (iter.hasNext()) {
                    LPSAuthentication lpsAuth = (LPSAuthentication)iter.next();

                    rtnElement.appendChild( m_authConverter.fillNode( lpsAuth, doc));
                }
            }
        } catch (Exception ex) {
            // Any failure is logged and rethrown, so no partial element is returned.
            System.out.println(
                "** Exception: Unable to export single login information for role: " + role.getStringRef()
                + " does not exist.");
            throw new RuntimeException(
                "Unable to export single login information for role: " + role.getStringRef(), ex);
        }

        return rtnElement;
    } // End of fillNode()

    public Node getNode() {
        return null;
    }


    /////////////////
    // For parsing XML doc
    /////////////////
    private void loadRoleAuths(Node roleNode, XMLManagerForAuthData authManager) {
        // check for roleNode
        if (roleNode == null) {
            System.out.println(
                "** Exception: Unable to process Role Element, roleNode == null. ");
            return;
        }

        NamedNodeMap roleAttributes = roleNode.getAttributes();

        if (roleAttributes == null) {
            System.out.println(
                "** Exception: Unable to process Role Element, no attributes were found. ");
            return;
        }

        try {
            // getNamedItem returns null when roleID is absent; the resulting NullPointerException
            // is caught below and reported.
            String absoluteRefStr = roleAttributes.getNamedItem("roleID").getNodeValue();
            // check absoluteRefStr string
            if (absoluteRefStr == null || absoluteRefStr.equals("")) {
                System.out.println(
                    "** Exception:  Unable to process Role Element, roleID attribute was not set. ");
                return;
            }

            // A role that cannot be resolved skips all of its Auth children.
            Role role = UserPackageToolkit.makeRoleFromAbsoluteString( absoluteRefStr);
            if (role == null) {
                System.out.println(
                "** Exception:  Failed to load role: " + absoluteRefStr + " is not an existing Role in the system. ");
                return;
            }

            //now process the auths for this role.
            Node tmpNode;
            NodeList authList = roleNode.getChildNodes();
            if (authList == null) {
                System.out.println("** Exception: There are no LPS Auth data defined.");
                return;
            }

            // Child nodes include text and comments; only nodes named Auth are taken, and each is
            // owned by this role.
            for(int i=0; i<authList.getLength(); i++) {
                tmpNode = authList.item(i);
                if (tmpNode.getNodeName().equals("Auth")) {
                    // We have an auth for this role
                    LPSAuthHolder authHolder = m_authConverter.getAuthHolder( tmpNode);
                    authHolder.setOwner(role);
                    authManager.addLPSAuth(authHolder);
                }
            }
        } catch (NullPointerException npex) {
            System.out.println(
                "** Exception:  Unable to process Role Element, roleID attribute was not found. ");
            return;
        }
    }  // End of loadRoleAuths() method.


    /** Loads in the roles stored within the XML import document provided. */
    public void loadRoles( Document doc, XMLManagerForAuthData authManager) throws Exception {
        // Select all Role nodes and load the auths of each.
        NodeList userList = doc.getElementsByTagName( ROLE);

        // getElementsByTagName finds Role elements at any depth, in document order.
        for(int i=0; i<userList.getLength(); i++) {
            Node tmpNode = userList.item(i);
            if (tmpNode != null) {
                loadRoleAuths( tmpNode, authManager);
            }
        }
    }

} // End of LPSRoleSupport class
