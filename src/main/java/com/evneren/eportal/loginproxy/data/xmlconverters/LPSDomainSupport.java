package com.evneren.eportal.loginproxy.data.xmlconverters;

import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;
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
 * Converts the domain and user level authentications of a domain
 * to XML and loads them back from XML.
 */
public class LPSDomainSupport {

    LPSAuthenticationConverter m_authConverter;
    
    public LPSDomainSupport() {
        m_authConverter = new LPSAuthenticationConverter();
    }
    
    /**
     * obj must be a Domain. Returns a Domain element holding the domain's own Auth elements first,
     * then one User element per user that has auths. Returns null when neither the domain nor any
     * user has auths, so callers must check for null; the element is never attached here.
     */
    public Element fillNode(DocumentImpl doc, Object obj, UserService userService,
        LPSAuthenticationService authService ) throws UserException {
        Domain domain = (Domain) obj;
        
        Element domainNode = null;

        // first add domain level auths
        Iterator domainAuthsItr = authService.getAuthentications(domain).iterator();
        while (domainAuthsItr.hasNext()) {
            // The element is created lazily, so a domain without any auths produces no element.
            if ( domainNode == null ) {
                domainNode = doc.createElement("Domain");
                domainNode.setAttribute("name", domain.getName());
            }
            LPSAuthentication auth = (LPSAuthentication) domainAuthsItr.next();
            domainNode.appendChild(m_authConverter.fillNode(auth, doc));
        }
        
        // add user level auths
        Iterator userItr = userService.getUsersInDomain(domain).iterator();
        while ( userItr.hasNext() ){
            User user = (User) userItr.next();
            Element userNode = doc.createElement("User");
            userNode.setAttribute("userID", user.getID());
            Iterator userAuthsItr = authService.getAuthentications(user).iterator();
            
            // Users without auths produce no element. The User element is attached before its Auth
            // children are added.
            if ( userAuthsItr.hasNext() ) {
                if ( domainNode == null ) {
                    domainNode = doc.createElement("Domain");
                    domainNode.setAttribute("name", domain.getName());
                }
                domainNode.appendChild(userNode);
            }

            while ( userAuthsItr.hasNext() ) {
                LPSAuthentication authUser = (LPSAuthentication) userAuthsItr.next();
                userNode.appendChild(m_authConverter.fillNode(authUser, doc));
            }
        }
        
        return domainNode;
    }
    
    public Node getNode() {
        return null;
    }

    /**
     * This method encapuslates the handling of the creation of an
     * domain.
     */
    private void loadDomain(Node n, XMLManagerForAuthData xmld ) {
        String domainName = null;
        Domain newDomain = null;
        NamedNodeMap namedNodeMap;
        Node attributeNode = null;
        Node childElement;
        // Get and validate value of the name attribute
        try {
            // A missing name attribute or any failure in makeDomain skips the whole Domain
            // element, including its users.
            namedNodeMap = n.getAttributes();
            attributeNode = namedNodeMap.getNamedItem("name");
            domainName = attributeNode.getNodeValue();
            // createing a new instance of Domain object
            newDomain = UserPackageToolkit.makeDomain(domainName);
        }
        catch (Exception e) {
            System.out.println("** Exception: Domain node is not valid, Name is null. ");
            return;
        }
        
        // get node list of auth and user elements for this domain
        NodeList nl = n.getChildNodes();
        if ( nl == null ) {
            System.out.println("** Exception: Domain node should not be empty, Auth or User Element expected.");
        }
        
        // loop through and process each auth and user element
        for (int idx = 0; idx < nl.getLength(); idx++) {
            childElement = nl.item(idx);

            if ( childElement.getNodeName().equals("Auth")) {
                LPSAuthHolder authHolder = 
                    m_authConverter.getAuthHolder(childElement);
                // Domain-level auths are owned by the Domain object made above.
                authHolder.setOwner(newDomain);
                xmld.addLPSAuth(authHolder);
            }
            else if ( childElement.getNodeName().equals("User")) {
                String userID = null;
                // Any failure for a user, including in makeUser, is reported as a missing userID.
                // Auths of that user added before the failure remain, the rest are skipped, and
                // later users still load.
                try {
                    User user = null;
                    
                    attributeNode = 
                    childElement.getAttributes().getNamedItem("userID");
                    userID = attributeNode.getNodeValue();
                    // createing a new instance of User object
                    user = UserPackageToolkit.makeUser(domainName, userID);
                
                    // get node list of auth elements for this user
                    NodeList nl2 = childElement.getChildNodes();
                    if ( nl2 == null ) {
                        System.out.println("** Exception: User node should not be empty, Auth or User Element expected.");
                    }
                    
                    // loop through and process each auth element
                    for (int idx2 = 0; idx2 < nl2.getLength(); idx2++) {
                       Node childElement2 = nl2.item(idx2);
                       // Process the auth element - user will not contain domain elements
                       if ( childElement2.getNodeName().equals("Auth")) {
                           LPSAuthHolder authHolderUser = 
                           m_authConverter.getAuthHolder(childElement2);
                           authHolderUser.setOwner(user);
                           xmld.addLPSAuth(authHolderUser);
                        }
                    }
                }
                catch (Exception e)  {
                    System.out.println("** Exception: User element is not valid, userID is null. ");
                }
                
            }
        }
    }    

    public void loadDomains(Document document, XMLManagerForAuthData xmld ) throws Exception {
        // First we need to get entire list of nodes
        NodeList nl = document.getElementsByTagName("Domain");
        
        // We process a top level domain node for each item in the nodelist
        for (int idx = 0; idx < nl.getLength(); idx++) {
            // getElementsByTagName returns every Domain element in document order at any depth,
            // not only top-level ones.
            loadDomain(nl.item(idx),xmld);
        }
    }

}
