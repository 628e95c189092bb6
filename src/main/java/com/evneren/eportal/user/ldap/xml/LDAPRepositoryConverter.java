/*
 * Maps an LDAP repository description to and from XML. fillNode writes the repository settings as
 * attributes on the given parent element. It then adds one child per role through
 * LDAPRoleInfoConverter and one child per domain through LDAPDomainInfoConverter. setAttribute
 * takes both plain string values and ready-made role and domain objects, adding the objects to the
 * repository's lists. toObject starts from a new LDAPRepositoryForXML.
 */
package com.evneren.eportal.user.ldap.xml;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;
import com.evneren.eportal.user.ldap.LDAPDomainInfo;
import com.evneren.eportal.user.ldap.LDAPRoleInfo;

import java.util.Iterator;
import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;

public class LDAPRepositoryConverter extends XMLConverterNode {

	private static final String ATT_TIME_LIMIT = "timeLimit";
	private static final String ATT_ADMIN_ACCESS = "adminAccess";
	private static final String ATT_AUTH_TYPE = "authenticationType";
	private static final String ATT_AUTH_PWD = "authPWD";
	private static final String ATT_AUTH_UID = "authUID";
	private static final String ATT_FACTORY = "factory";
	private static final String ATT_URL = "url";
	private static final String ATT_NAME = "name";

	private static final String ATT_ROLE = "RoleAdapter";
	private static final String ATT_DOMAIN = "DomainAdapter";

	private static final String ELEMENT_NAME = "LDAPRepository";
	private static final String TYPE_NAME = "com.evneren.eportal.user.ldap.LDAPRepositoryForXML";

	/**
	 * Unlike the domain converter, this method creates no element of its own. The attributes go
	 * onto parentNode, which is returned whether or not the object is an LDAPRepositoryForXML.
	 * Factory, authentication type and admin access are written only when they differ from the
	 * JNDI LDAP context factory, "simple" and true.
	 */
	public Element fillNode(DocumentImpl document, Element parentNode, Object object) {

		if (object instanceof LDAPRepositoryForXML) {
			LDAPRepositoryForXML repository = (LDAPRepositoryForXML) object;

			parentNode.setAttribute(ATT_NAME, repository.getName());
			parentNode.setAttribute(ATT_URL, repository.getURL());
			if (!repository.getFactory().equals("com.sun.jndi.ldap.LdapCtxFactory"))
				parentNode.setAttribute(ATT_FACTORY, repository.getFactory());

			if (repository.getAuthUID() != null)
				parentNode.setAttribute(ATT_AUTH_UID, repository.getAuthUID());
			if (repository.getAuthPWD() != null)
				parentNode.setAttribute(ATT_AUTH_PWD, repository.getAuthPWD());

			if (!repository.getAuthenticationType().equals("simple"))
				parentNode.setAttribute(ATT_AUTH_TYPE, repository.getAuthenticationType());

			if (!repository.hasAdminAccess())
				parentNode.setAttribute(ATT_ADMIN_ACCESS, "no");

			// The time limit is stored as a string. It is written only when it parses to a
			// positive integer, so "0", "-5" or "abc" are silently left out.
			if (repository.getTimeLimit() != null) {
				try {
					if (Integer.parseInt(repository.getTimeLimit()) > 0)
						parentNode.setAttribute(ATT_TIME_LIMIT, repository.getTimeLimit());
				} catch (Exception e) {
				}
			}

			LDAPRoleInfoConverter roleConverter = new LDAPRoleInfoConverter();

			Element roleNode;
			// getLDAPRoles and getLDAPDomains must return non-null lists. Each element is cast, so
			// an element of the wrong type throws ClassCastException.
			List roleList = repository.getLDAPRoles();
			Iterator itr = roleList.iterator();

			while (itr.hasNext()) {
				roleNode = roleConverter.fillNode(document, parentNode, (LDAPRoleInfo) itr.next());

				if (roleNode != null)
					parentNode.appendChild(roleNode);
			}

			LDAPDomainInfoConverter domainConverter = new LDAPDomainInfoConverter();

			Element domainNode;
			List domainList = repository.getLDAPDomains();
			itr = domainList.iterator();

			while (itr.hasNext()) {
				// LDAPDomainInfoConverter.fillNode has already appended this node. Appending it
				// again to the same parent only moves it to the end, because DOM detaches a node
				// before inserting it, so each domain appears once.
				domainNode = domainConverter.fillNode(document, parentNode, (LDAPDomainInfo) itr.next());
				if (domainNode != null)
					parentNode.appendChild(domainNode);
			}

		} // it's the right object

		return parentNode;

	}

	/**
	 * The RoleAdapter and DomainAdapter names carry finished LDAPRoleInfo and LDAPDomainInfo
	 * objects, which are appended to the repository. All other names carry strings. Names are
	 * matched ignoring case, and unknown names are ignored.
	 */
	public void setAttribute(String name, Object value, LDAPRepositoryForXML repository) {
		if (name.equalsIgnoreCase(ATT_DOMAIN))
			repository.addLDAPDomainInfo((LDAPDomainInfo) value);
		else if (name.equalsIgnoreCase(ATT_ROLE))
			repository.addLDAPRoleInfo((LDAPRoleInfo) value);
		else if (name.equalsIgnoreCase(ATT_NAME))
			repository.setName((String) value);
		else if (name.equalsIgnoreCase(ATT_URL))
			repository.setURL((String) value);
		else if (name.equalsIgnoreCase(ATT_FACTORY))
			repository.setFactory((String) value);
		else if (name.equalsIgnoreCase(ATT_AUTH_UID))
			repository.setAuthUID((String) value);
		else if (name.equalsIgnoreCase(ATT_AUTH_PWD))
			repository.setAuthPWD((String) value);
		else if (name.equalsIgnoreCase(ATT_AUTH_TYPE))
			repository.setAuthenticationType((String) value);
		else if (name.equalsIgnoreCase(ATT_ADMIN_ACCESS)) {
			String adminAccess = (String) value;

			// Only the exact value "no" turns admin access off. Anything else, including "No",
			// leaves the current setting.
			if (adminAccess != null && adminAccess.equals("no"))
				repository.setAdminAccess(false);
		} else if (name.equalsIgnoreCase(ATT_TIME_LIMIT)) {
			try {
				// Values that are zero or below are dropped quietly, while null or non-numeric
				// ones print a message. In every case the stored limit stays as it was.
				if (Integer.parseInt((String) value) > 0)
					repository.setTimeLimit((String) value);
			} catch (Exception e) {
				System.out.println("** Exception: Unable to process LDAP connection timeout setting (" + (String) value
						+ ").");
			}
		}
	}

	/**
	 * Generic entry point; the target must be an LDAPRepositoryForXML, or the cast throws
	 * ClassCastException.
	 */
	public void setAttribute(String name, Object value, Object targetObject) {
		LDAPRepositoryForXML repository = (LDAPRepositoryForXML) targetObject;
		setAttribute(name, value, repository);
	}

	public Object toObject() throws ConversionException {
		return (LDAPRepositoryForXML) toObject(new LDAPRepositoryForXML());
	}

	public String producesType() {
		return TYPE_NAME;
	}

} // LDAPRepositoryConverter
