/*
 * Base class for document managers tied to one registered type name. That single string names the
 * DOCTYPE built by createDocument and the root element added by createRootElement. It is also the
 * DOCTYPE name that canManageType compares against, so setRegisteredType must run before the other
 * three. Loading, storing and exporting are left to subclasses, which can fill the protected token
 * and actor fields that the getters return.
 */
package com.evneren.eportal.xml.helper;

import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.user.Actor;

import java.util.Map;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.DocumentTypeImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

abstract public class AbstractXMLManager implements IXMLDocumentManager {

	public AuthenticationToken getToken() {
		return m_token;
	}

	public Actor getActor() {
		return m_actor;
	}

	abstract public Map exportXML(String atReportSection);

	abstract public void store();

	abstract public boolean loadXML(Document amDoc);

    protected AuthenticationToken m_token;
    protected Actor m_actorForRequest;
    protected Actor m_actor;
    
	/**
	 * Every context field starts null, so getToken and getActor return null until a subclass
	 * assigns them.
	 */
	public AbstractXMLManager() {
		m_actor = null;
		m_actorForRequest = null;
		m_token = null;
	}

    public Element createRootElement(DocumentImpl doc) {
        Element root = null;
    	root = new ElementImpl(doc, getRegisteredType());
        doc.appendChild(root);
        return root;
    }  // createRootElement
    
    public DocumentImpl createDocument() {
    	DocumentTypeImpl dtd = new DocumentTypeImpl(null, getRegisteredType());
        return new DocumentImpl(dtd);
    }  // createDocument
    
    
	private String m_registeredDTD = null;

    public String getRegisteredType () {
    	return m_registeredDTD;
    }
    
    /* (non-Javadoc)
     * @see com.evneren.eportal.xml.helper.IXMLDocumentManager#setRegisteredType(java.lang.String)
     */
    public void setRegisteredType (String amDTDclass) {
    	m_registeredDTD = amDTDclass;
    }
    
	/* (non-Javadoc)
	 * @see com.evneren.eportal.xml.helper.IXMLDocumentManager#canManageType(org.w3c.dom.Document)
	 */
	public boolean canManageType(Document amDoc) {
		boolean lbValue = false;
		DocumentType myDtdType = null;

		// Returns false when no type is registered or the document has no DOCTYPE. The name match
		// is case-sensitive, so "Report" does not match "report".
		if (m_registeredDTD != null) {
			myDtdType = amDoc.getDoctype();
			lbValue = myDtdType != null && m_registeredDTD.equals(myDtdType.getName());
		}
		return lbValue;
	}  // canManage
}
