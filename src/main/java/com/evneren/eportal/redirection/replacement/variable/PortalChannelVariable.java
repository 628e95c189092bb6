/*
 * Exposes properties of a wrapped PWTComponent under fixed names. createMappings registers ten
 * names with ids 1 to 10; CompositeVariable calls it lazily on the first lookup. getObject turns
 * the name into its id and branches on it. Host, domain, port, protocol and full URL need a
 * PWTHTMLChannel. Path, URI and query come from a PWTChannel's fully qualified help URL. A
 * component of the wrong type, or an unknown name (id -1), gives null.
 */
package com.evneren.eportal.redirection.replacement.variable;

import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTHTMLChannel;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The CompositeVariable provider for PortalChannelVariable
 */
class PortalChannelVariable
extends CompositeVariable {

	private static final String FIELD_PREFIX = "_FIELD_";
	private static final int COMPONENT_TARGET_URL_MAP = 10;
	private static final int COMPONENT_TARGET_QUERYSTRING_MAP = 9;
	private static final int COMPONENT_TARGET_URI_MAP = 8;
	private static final int COMPONENT_TARGET_PATH_MAP = 7;
	private static final int COMPONENT_TARGET_PROTOCOL_MAP = 6;
	private static final int COMPONENT_TARGET_PORT_MAP = 5;
	private static final int COMPONENT_TARGET_HOSTDOMAIN_MAP = 4;
	private static final int COMPONENT_TARGET_HOST_MAP = 3;
	private static final int ENPORTAL_COMPONENT_OBJECT_MAP = 2;
	private static final int ENPORTAL_COMPONENT_MAP = 1;

	public Object getObject(Object property) {
		int operation = this.getMapping(property);
		// The constructors accept only a PWTComponent, so this cast holds for objects built
		// through them.
		PWTComponent pbtc = (PWTComponent)this.getObject();
		Object o = null;
		if (operation == -1) {
			return o;
		} else if (operation == 1) {
			o = pbtc.getReference().getRefID();
		} else if (operation == 2) {
			o = pbtc;
		} else if(operation == 3) {
			if(pbtc instanceof PWTHTMLChannel)
				o = ((PWTHTMLChannel)pbtc).getHostname();
		} else if(operation == 4) {
			if(pbtc instanceof PWTHTMLChannel) {
				String hostname = ((PWTHTMLChannel)pbtc).getHostname();
				// Worked example: for "a.b.c" firstdot is 1 and the result is ".b.c", keeping the
				// leading dot; a hostname without a dot is returned whole.
				int firstdot = hostname.indexOf(".");
				if(firstdot != -1) {
					hostname = hostname.substring(firstdot, hostname.length());
				}
				o = hostname;
			}
		} else if(operation == 5) {
			if(pbtc instanceof PWTHTMLChannel) {
				// The port is returned as a String, like the other properties.
				o = String.valueOf(((PWTHTMLChannel)pbtc).getPort());
			}
		} else if(operation == 6) {
			if(pbtc instanceof PWTHTMLChannel)
				o = ((PWTHTMLChannel)pbtc).getProtocol();
		} else if(operation == 7) {
			if(pbtc instanceof PWTChannel) {
				String location = ((PWTChannel)pbtc).getFullyQualifiedHelpURL();
				try {
					// A help URL that cannot be parsed gives an empty string rather than an
					// exception.
					o = new URL(location).getPath();
				}catch( MalformedURLException e ) {
					o = "";
				}
			}
		} else if(operation == 8) {
			if(pbtc instanceof PWTChannel) {
				String location = ((PWTChannel)pbtc).getFullyQualifiedHelpURL();
				// The help URL is returned as is, without being parsed, so a malformed value
				// passes through unchanged.
				o = location;
			}
		} else if(operation == 9) {
			if(pbtc instanceof PWTChannel) {
				String location = ((PWTChannel)pbtc).getFullyQualifiedHelpURL();
				try {
					// URL.getQuery returns null when there is no query, so the result can be null
					// even for a well-formed URL.
					o = new URL(location).getQuery();
				}catch( MalformedURLException e ) {
					o = "";
				}
			}
		} else if(operation == 10) {
			if(pbtc instanceof PWTHTMLChannel) {
				o = ((PWTHTMLChannel)pbtc).getFullyQualifiedURL();
			}
		}
		return o;
	}

	public PortalChannelVariable(PWTComponent object, boolean protectFromFilters, boolean protectFromLogging) {
		super(object, protectFromFilters, protectFromLogging);
	}

	/**
	 * Basic constructor for {@link PortalChannelVariable}
	 * @param object The object we will use PortalChannelVariable to 
	 * substitute with
	 */
	public PortalChannelVariable(PWTComponent object) {
		this(object, false, false);
	}

	/**
	 * Each name is case-sensitive and must match the ids tested in getObject; adding a property
	 * needs both a mapping here and a branch there.
	 */
	public void createMappings() {
		this.addMapping("ENPORTAL_COMPONENT", 1);
		this.addMapping("ENPORTAL_COMPONENT_OBJECT", 2);
		this.addMapping("COMPONENT_TARGET_HOST", 3);
		this.addMapping("COMPONENT_TARGET_HOSTDOMAIN", 4);
		this.addMapping("COMPONENT_TARGET_PORT", 5);
		this.addMapping("COMPONENT_TARGET_PROTOCOL", 6);
		this.addMapping("COMPONENT_TARGET_PATH", 7);
		this.addMapping("COMPONENT_TARGET_URI", 8);
		this.addMapping("COMPONENT_TARGET_QUERYSTRING", 9);
		this.addMapping("COMPONENT_TARGET_URL", 10);
	}
}
