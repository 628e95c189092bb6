/*
 * Moves login proxy authentications between XML and the authentication service in both directions.
 * Export walks every role and then every domain from the user service, lets the role and domain
 * support classes build one element each, and returns a single document keyed by its file path.
 * Import takes two steps: loadXML hands the document and this manager to the role and domain
 * loaders, and store later turns each collected holder in m_authentications into an authentication
 * and saves it through the service.
 */
package com.evneren.eportal.loginproxy.data.xmlconverters;

import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.xml.helper.AbstractXMLManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLManagerForAuthData extends AbstractXMLManager
{

	private LPSAuthenticationService m_lpsAuthService = null; 
	private UserService	m_userService = null;

	/**
	 * Holders queued by addLPSAuth; store reads them in insertion order and does not remove them,
	 * so a second store call saves them again.
	 */
	private List m_authentications = new ArrayList(50);

	public void addLPSAuth(LPSAuthHolder lps)
	{
		m_authentications.add(lps);
	}
	
	public Map exportXML(String path)
	{
		Map retval = new HashMap(4);

		// The name is joined to path directly when path already ends with the platform separator,
		// otherwise with a forward slash; for example "/data" gives "/data/externalAuthData.xml".
		String filename = "externalAuthData.xml";

		if( path.endsWith( File.separator ) )
		{
			filename = path + filename; 
		}
		else
		{
			filename = path + "/" + filename;
		}

		//exporting AuthData
		DocumentImpl document = createDocument();
		Element root = createRootElement(document);
		LPSRoleSupport roleSupport = new LPSRoleSupport();
		// Roles are exported before domains, and a role or domain whose support call returns null
		// adds no element. Unlike the domain loop below, an exception here is not caught and
		// leaves exportXML.
		Iterator it = m_userService.getAllRoles().iterator();
		while (it.hasNext())
		{
			Role role = (Role)it.next();
			Element roleElement = roleSupport.fillNode(document, role, m_userService, m_lpsAuthService);
			if (roleElement!=null)
			{
				root.appendChild(roleElement);
			}
		}
		
		LPSDomainSupport domainSupport = new LPSDomainSupport();
		it = m_userService.getDomains().iterator();
		// A UserException for one domain is reported, and the loop goes on with the next domain.
		while (it.hasNext())
		{
			Domain domain = (Domain) it.next();
			try
			{
				Element domainElement = domainSupport.fillNode(document, domain, m_userService, m_lpsAuthService);
				if (domainElement!=null)
				{
					root.appendChild(domainElement);
				}
			}
			catch (UserException ue)
			{
				System.out.println("** Exception: Unable to export single login information for a domain due to: "+ue.getMessage());
			}
		}

		// The returned map holds exactly one entry: the joined path mapped to the built document.
		retval.put(filename, document);

		return retval;
}

	/**
	 *	Store the loaded authentications into the LPS authentication service
	 */	 
	public void store()
	{
		System.out.println(" Storing "+m_authentications.size()+" LPS Authentications into the system.");
		
		Iterator it = m_authentications.iterator();

		while (it.hasNext() )
		{
			LPSAuthHolder holder = (LPSAuthHolder)it.next();

			// Holders without an auth name or resource are skipped silently. Holders whose
			// definition name the service does not know, so that newAuthentication returns null,
			// are logged and skipped.
			if (holder.getAuthName() == null || holder.getResource()==null)
			{
				continue;
			}
			
			LPSAuthentication authentication = m_lpsAuthService.newAuthentication(holder.getResource().getResource(), holder.getAuthName() );

			if (authentication == null)
			{
				System.out.println("** Exception: Unable to store single login information, auth definition named: "+holder.getAuthName()+" is not defined.");
				continue;
			}

			Map map = holder.getProperties();
			Set keys = map.keySet();
			Iterator keyIt = keys.iterator();
			while (keyIt.hasNext())
			{
				String key = (String)keyIt.next();
				String value = (String)map.get(key);

				// value type: 2 for plain, 3 for encrypted properties
				int type = 2;
				if (holder.isPropertyEncrypted(key) )
				{
					type = 3; 
				}
				authentication.getAuthDefinition().setValue(key, value, authentication, type);
			}

			authentication.setResource(holder.getResource());

			// Validity is chosen by the owner's runtime type, tested in the order Role, Domain,
			// User, Actor. An owner matching none of them leaves the authentication with no
			// validity set before it is saved.
			Object owner = holder.getOwner();

			if (owner instanceof Role)
			{
				Role role = (Role)owner;
				authentication.setValidForRole(role);
			}
			else if (owner instanceof Domain)
			{
				Domain domain = (Domain)owner;
				authentication.setValidForDomain(domain);
			}
			else if (owner instanceof User)
			{
				User user = (User)owner;
				authentication.setValidForUser(user);
			}
			else if (owner instanceof Actor)
			{
				Actor actor = (Actor)owner;
				authentication.setValidForUserInRole(actor.getUser(), actor.getRole());
			}
			// A failed save is logged, and the loop continues with the next holder.
			try
			{
				m_lpsAuthService.setAuthentication(authentication);
			}
			catch (Exception e)
			{
				System.out.println("** Exception: Unable to store single login information due to: "+e.getMessage());
			}
		}
	}

	public boolean loadXML(Document doc)
	{
		boolean isSuccess = true;

		try
		{
			// Role authentications load before domain ones. An exception from the role loader
			// skips the domain loader and makes the method return false.
			LPSRoleSupport roleSupport = new LPSRoleSupport();
			LPSDomainSupport domainSupport = new LPSDomainSupport();
			/* Load role authentications */
			roleSupport.loadRoles(doc, this);

			/* Load domain authentications */
			domainSupport.loadDomains(doc, this);
		}
		catch (Exception e)
		{
			System.out.println("** Exception: Failed trying to load AccountDefinitions file. ");
			System.out.println("**            exception = " + e + ". ");
			isSuccess = false;
			e.printStackTrace();
		}

		return isSuccess;
	}

	public XMLManagerForAuthData(UserService usrService, LPSAuthenticationService lpsAuthService)
	{
		m_userService = usrService;
		m_lpsAuthService = lpsAuthService; 
		setRegisteredType("ExternalAuthData");

	}

}
