package com.evneren.eportal.xml.helper;

import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.user.Actor;

import java.util.Map;

import org.w3c.dom.Document;

/**
 * A manager handles documents whose doctype name matches its registered type. canManageType tells
 * which manager a given document belongs to.
 */
public abstract interface IXMLDocumentManager {
	/**
	 * Methods do not always have an AT context - and thus these may be null.
	 */
	public AuthenticationToken getToken();

	/**
	 * Methods do not always have an Actor context - and thus these may be
	 * null.
	 */
	public Actor getActor();

	public Map exportXML(String atReportSection);

	public void store();

	public boolean loadXML(Document amDoc);

	/**
	 * Sets the DTD type handled by this document manager.
	 * 
	 * @param asDTDID
	 */
	public void setRegisteredType(String asDTDID);

	/**
	 * This routine determines if the handler is capable of working with the
	 * given document - based on its type (aka class or dtd).
	 * 
	 * @param amDoc
	 *            - Document to be handled by this mechanism
	 */
	public boolean canManageType(Document amDoc);
}
