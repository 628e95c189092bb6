/*
 * Loads, saves and exports authentication definitions as XML. The constructor registers converters
 * that map element names to converter classes. loadXML's converter engine uses them to turn a
 * document into a list of definitions, which are queued in m_authDefinitions; store then registers
 * each queued definition with the authentication service. exportXML goes the other way and writes
 * one document per definition the service currently holds.
 */
package com.evneren.eportal.loginproxy.data.xmlconverters;

import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.loginproxy.LPSInvalidAuthenticatorException;
import com.evneren.eportal.loginproxy.xml.XMLConverterEngine;
import com.evneren.eportal.loginproxy.xml.XMLConverterFactory;
import com.evneren.eportal.xml.helper.AbstractXMLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLManagerForAuthDefinition extends AbstractXMLManager
{

	private XMLConverterEngine	m_converterEngine 	= null;
	private List				m_authDefinitions	= null;
	private LPSAuthenticationService m_authService		= null;

	/**
	 * Each factory entry binds an XML element name to the class name of its converter. loadXML
	 * depends on this having run, which the constructor ensures.
	 */
	private void registerConverters()
	{
		setRegisteredType("ExternalAuthDefinitions");
		m_converterEngine = new XMLConverterEngine();
		XMLConverterFactory factory = m_converterEngine.getFactory();
		factory.addFactory("ExternalAuthDefinitions", "com.evneren.eportal.loginproxy.data.xmlconverters.ExternalAuthConverter");
		factory.addFactory("AuthDefinition", "com.evneren.eportal.loginproxy.data.xmlconverters.AuthDefinitionConverter");
		factory.addFactory("Property", "com.evneren.eportal.loginproxy.data.xmlconverters.AuthPropertyConverter");
	}

	public Map exportXML(String path)
	{
		Map retval = new HashMap(20);
		
		AuthDefinitionConverter converter = new AuthDefinitionConverter();
		Iterator it = m_authService.getAuthenticationDefinitions().iterator();
		while (it.hasNext())
		{
			DocumentImpl doc = createDocument();
			Element root = createRootElement(doc);
			AuthDefinition defn = (AuthDefinition) it.next();
			converter.fillNode(doc, root, defn);
			
			// one document per definition, keyed by a name derived from the definition name
			String filename = defn.getName();
			// The file name is rewritten only when "_pim" and a "." both occur past index 0.
			// Example: in "site.web_pim1x", "_pim" is at 8 and "." is at 4, so the name becomes
			// "site.web_pim1._authdef_web_pim1x". The shorter "site.web_pimA" takes the else
			// branch and becomes "site.web_pimA._authdef_web_pimA".
			int idx1 = filename.indexOf("_pim");
			int idx2 = filename.lastIndexOf(".");
			
			try 
			{
				if (idx1 > 0 && idx2 > 0)
				{
					if (idx1+5 < filename.length())
					{
						filename = filename.substring(0, idx2)+"."+filename.substring(idx2+1, idx1+5)+"._authdef_"+filename.substring(idx2+1, idx1+5)+filename.substring(idx1+5);
					}
					else
					{
						filename = filename.substring(0, idx2)+"."+filename.substring(idx2+1)+"._authdef_"+filename.substring(idx2+1);
					}
				}
			}
			catch (Exception e)
			{
				// If the last "." sits more than four characters after "_pim" starts, the first
				// branch's substring range is reversed and throws, so the raw name is used.
				filename = defn.getName();
			}
			System.out.println("AuthDefn: "+filename);
			// Definitions that yield the same file name overwrite one another in the map, so only
			// the last one is kept.
			retval.put(filename, doc);
		}
		
		return retval;
	}

	/**
	 *	Register the loaded auth definitions with the LPS authentication service
	 */	 
	public void store()
	{
		if (m_authDefinitions != null)
		{
			System.out.println(" Storing "+m_authDefinitions.size()+" LPS Auth Definitions into the system. ");
			Iterator it = m_authDefinitions.iterator();
			while (it.hasNext())
			{
				AuthDefinition defn = (AuthDefinition)it.next();
				try
				{
					m_authService.registerAuthenticationDefinition(defn);
				}
				catch (LPSInvalidAuthenticatorException liae)
				{
					// A definition the service rejects is only printed; the remaining definitions
					// are still registered.
					liae.printStackTrace();
				}
			}
		}
		else
		{
			System.out.println("* Warning: No LPS Auth Definitions to store, auth definition holder is null. ");
		}
	}

	public boolean loadXML(Document doc)
	{
		boolean retval = false;
		try
		{
			List ary = (List) m_converterEngine.fromXML(doc);

			// A null result adds nothing but still counts as success. A result that is not a List
			// fails the cast and returns false. Each call appends, so loading the same document
			// twice queues its definitions twice.
			if (ary != null)
			{
				m_authDefinitions.addAll(ary);
			}
			retval = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			retval = false;
		}
		return retval;
	}

	public XMLManagerForAuthDefinition(LPSAuthenticationService svc)
	{
		m_authService = svc;
		m_authDefinitions = new ArrayList(20);
		registerConverters();
	}
}
