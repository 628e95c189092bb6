/*
 * Maps an LDAPDomainInfo to a DomainAdapter XML element and back. fillNode always writes the
 * domain and base as attributes, and adds the other fields only when they differ from implied
 * values, which keeps the element small. setAttribute is the reading side and sets one field for
 * each attribute name. Some implied values, such as the one-level scope, are set by setAttribute
 * itself. Others, such as "person" or a 1800 session lease, are only skipped when writing, so
 * reading them back depends on the values a new LDAPDomainInfo starts with.
 */
package com.evneren.eportal.user.ldap.xml;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;
import com.evneren.eportal.user.ldap.LDAPDomainInfo;

import javax.naming.directory.SearchControls;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;

public class LDAPDomainInfoConverter extends XMLConverterNode {

	/**
	 * setAttribute matches these names without regard to case, while fillNode writes them exactly
	 * as given here.
	 */
	private static final String ATT_SESSION_EXTENTION = "sessionExtension";
	private static final String ATT_SESSION_LEASE = "sessionLease";

	private static final String ATT_DEFAULT_ROLE = "defaultRole";

	private static final String ATT_AUTHENTICATOR = "authenticator";

	private static final String ATT_AUTH_TYPE = "authenticationType";
	private static final String ATT_UID_SUFFIX = "uidSuffix";
	private static final String ATT_UID_PREFIX = "uidPrefix";
	private static final String ATT_UID_ATTRIBUTE = "uidAttribute";
	private static final String ATT_FILTER = "filter";
	private static final String ATT_OBJECTCLASS = "objectclass";
	private static final String ATT_TIME_LIMIT = "timeLimit";
	private static final String ATT_COUNT_LIMIT = "countLimit";
	private static final String ATT_SEARCH_SCOPE = "searchScope";
	private static final String ATT_BASE = "base";
	private static final String ATT_NAME = "domain";

	/**
	 * This is the only scope text recognised; any other value, or null, reads back as one-level
	 * scope.
	 */
	private static final String SUBTREE_SEARCH_SCOPE = "subTree";

	private static final String ELEMENT_NAME = "DomainAdapter";

	/**
	 * The implied uid attribute; fillNode leaves the attribute out when the domain uses this
	 * value.
	 */
	private static final String DEFAULT_UID_ATTR = "uid";
	private static final String TYPE_NAME = "com.evneren.eportal.user.ldap.LDAPDomainInfo";

	/**
	 * Creates a DomainAdapter element for an LDAPDomainInfo, appends it to parentNode and returns
	 * it. For any other object, including null, nothing is created and null is returned. Domain
	 * and base are always written, and the rest only when they are non-default. A domain with uid
	 * "uid", zero limits, object class "person", simple authentication, the
	 * LDAPSessionAuthenticator class, a 1800 lease and a 1800 extension gets just those two
	 * attributes.
	 */
	public Element fillNode(DocumentImpl document, Element parentNode, Object object) {

		Element elementNode = null;

		if (object instanceof LDAPDomainInfo) {
			LDAPDomainInfo domainInfo = (LDAPDomainInfo) object;

			elementNode = document.createElement(ELEMENT_NAME);
			elementNode.setAttribute(ATT_NAME, domainInfo.getDomain());
			elementNode.setAttribute(ATT_BASE, domainInfo.getBase());

			if (!DEFAULT_UID_ATTR.equals(domainInfo.getUIDAttribute()))
				elementNode.setAttribute(ATT_UID_ATTRIBUTE, domainInfo.getUIDAttribute());
			if (domainInfo.getUIDPrefix() != null)
				elementNode.setAttribute(ATT_UID_PREFIX, domainInfo.getUIDPrefix());
			if (domainInfo.getUIDSuffix() != null)
				elementNode.setAttribute(ATT_UID_SUFFIX, domainInfo.getUIDSuffix());

			// Only SUBTREE_SCOPE is written, as "subTree". Any other scope is left out.
			if (domainInfo.getSearchScope() == SearchControls.SUBTREE_SCOPE)
				elementNode.setAttribute(ATT_SEARCH_SCOPE, SUBTREE_SEARCH_SCOPE);

			// A zero limit is not written, so on reading the field keeps whatever a new
			// LDAPDomainInfo holds.
			if (domainInfo.getCountLimit() != 0)
				elementNode.setAttribute(ATT_COUNT_LIMIT, String.valueOf(domainInfo.getCountLimit()));

			if (domainInfo.getTimeLimit() != 0)
				elementNode.setAttribute(ATT_TIME_LIMIT, String.valueOf(domainInfo.getTimeLimit()));

			if (domainInfo.getObjectClass() != null && !domainInfo.getObjectClass().equals("person"))
				elementNode.setAttribute(ATT_OBJECTCLASS, domainInfo.getObjectClass());

			if (domainInfo.getFilter() != null)
				elementNode.setAttribute(ATT_FILTER, domainInfo.getFilter());

			// The authentication type and authenticator are dereferenced without a null check, so
			// both must be set or a NullPointerException follows.
			if (!domainInfo.getAuthenticationType().equals("simple"))
				elementNode.setAttribute(ATT_AUTH_TYPE, domainInfo.getAuthenticationType());

			if (!domainInfo.getAuthenticator().equals("com.evneren.eportal.session.impl.LDAPSessionAuthenticator"))
				elementNode.setAttribute(ATT_AUTHENTICATOR, domainInfo.getAuthenticator());

			if (domainInfo.getDefaultRole() != null)
				elementNode.setAttribute(ATT_DEFAULT_ROLE, domainInfo.getDefaultRole());

			if (domainInfo.getSessionLease() != 1800)
				elementNode.setAttribute(ATT_SESSION_LEASE, String.valueOf(domainInfo.getSessionLease()));

			if (domainInfo.getSessionExtension() != 1800)
				elementNode.setAttribute(ATT_SESSION_EXTENTION, String.valueOf(domainInfo.getSessionExtension()));

			parentNode.appendChild(elementNode);

		}
		return elementNode;
	}

	/**
	 * Sets one LDAPDomainInfo field from an attribute name, ignoring case; unknown names are
	 * ignored. Values are cast to String. In the numeric branches that cast sits inside the try,
	 * so a wrong type is caught there; elsewhere it throws ClassCastException.
	 */
	public void setAttribute(String name, Object value, LDAPDomainInfo domainInfo) {

		if (name.equalsIgnoreCase(ATT_NAME))
			domainInfo.setDomain((String) value);
		else if (name.equalsIgnoreCase(ATT_BASE))
			domainInfo.setBase((String) value);
		else if (name.equalsIgnoreCase(ATT_SEARCH_SCOPE)) {
			String scope = (String) value;

			if (scope != null && scope.equals(SUBTREE_SEARCH_SCOPE))
				domainInfo.setSearchScope(SearchControls.SUBTREE_SCOPE);
			else
				// default
				domainInfo.setSearchScope(SearchControls.ONELEVEL_SCOPE);

		} else if (name.equalsIgnoreCase(ATT_COUNT_LIMIT)) {
			// A null or non-numeric limit leaves the earlier value in place and prints nothing.
			try {
				domainInfo.setCountLimit(Integer.parseInt((String) value));

			} catch (Exception e) {
				// invalid values are ignored
			}
		} else if (name.equalsIgnoreCase(ATT_TIME_LIMIT)) {
			try {
				domainInfo.setTimeLimit(Integer.parseInt((String) value));
			} catch (Exception e) {
				// invalid values are ignored
			}
		} else if (name.equalsIgnoreCase(ATT_OBJECTCLASS))
			domainInfo.setObjectClass((String) value);
		else if (name.equalsIgnoreCase(ATT_FILTER))
			domainInfo.setFilter((String) value);
		else if (name.equalsIgnoreCase(ATT_UID_ATTRIBUTE))
			domainInfo.setUIDAttribute((String) value);
		else if (name.equalsIgnoreCase(ATT_UID_PREFIX))
			domainInfo.setUIDPrefix((String) value);
		else if (name.equalsIgnoreCase(ATT_UID_SUFFIX))
			domainInfo.setUIDSuffix((String) value);
		else if (name.equalsIgnoreCase(ATT_AUTH_TYPE))
			domainInfo.setAuthenticationType((String) value);
		else if (name.equalsIgnoreCase(ATT_AUTHENTICATOR))
			domainInfo.setAuthenticator((String) value);
		else if (name.equalsIgnoreCase(ATT_DEFAULT_ROLE))
			domainInfo.setDefaultRole((String) value);
		else if (name.equalsIgnoreCase(ATT_SESSION_LEASE)) {
			// Unlike the limits, a bad lease or extension is reported on standard output, naming
			// the domain as set so far; the value stays unchanged.
			try {
				domainInfo.setSessionLease(Integer.parseInt((String) value));
			} catch (Exception e) {
				System.out.println("** Exception: Invalid entry for " + ATT_SESSION_LEASE + " attribute of domain "
						+ domainInfo.getDomain() + "...");
			}
		} else if (name.equalsIgnoreCase(ATT_SESSION_EXTENTION)) {
			try {
				domainInfo.setSessionExtension(Integer.parseInt((String) value));
			} catch (Exception e) {
				System.out.println("** Exception: Invalid entry for " + ATT_SESSION_EXTENTION + " attribute of domain "
						+ domainInfo.getDomain() + "...");
			}
		}
	}

	/**
	 * Generic entry point; the target must be an LDAPDomainInfo, or the cast throws
	 * ClassCastException.
	 */
	public void setAttribute(String name, Object value, Object targetObject) {
		LDAPDomainInfo domainInfo = (LDAPDomainInfo) targetObject;
		setAttribute(name, value, domainInfo);

	}

	/**
	 * Passes a fresh LDAPDomainInfo to the inherited toObject(Object) and returns its result.
	 */
	public Object toObject() throws ConversionException {
		return (LDAPDomainInfo) toObject(new LDAPDomainInfo());
	}

	public String producesType() {
		return TYPE_NAME;
	}

} // LDAPDomainInfoConverter
