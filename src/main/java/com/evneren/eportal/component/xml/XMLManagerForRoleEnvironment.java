package com.evneren.eportal.component.xml;

import com.evneren.eportal.UpgradeConfig;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.customization.AdminViewSet;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.PasswordPolicy;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.xml.DomainSupport;
import com.evneren.eportal.user.xml.RoleSupport;
import com.evneren.eportal.xml.helper.AbstractXMLManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Manages exporting and loading role environment data through xml.
 */
public class XMLManagerForRoleEnvironment extends AbstractXMLManager { 

	private UserService m_userService;
	private UserCustomization m_userCustomization;
	private PWTComponentManager m_componentManager;
	private Map m_domainAuthenticatorConfig;
	private Map m_domainLoginPageConfig;
	private Map m_userInRoleLAFConfig;
	private Map m_userLAFConfig;
	private Map m_roleLAFConfig;
	private Map m_domainLAFConfig;
	private Map m_domainPasswordPolicy;
	private List m_adminViewSets;
	private List m_roleEnvConfigs = new ArrayList(30);
	
   /**
    * Adds an authenticator config.
	* @param domain the domain the authenticator applies to
	* @param authenticatorName the authenticator name
	*/
	public void addAuthenticator(Domain domain, String authenticatorName) {
		// A later call for the same domain replaces the earlier authenticator. The same holds for
		// every add method backed by a map.
		m_domainAuthenticatorConfig.put(domain, authenticatorName);
	}

   /**
    * Adds a login page config.
	* @param domain the domain the login page applies to
	* @param loginPage the login page name
	*/
	public void addLoginPageConfig(Domain domain, String loginPage) {
		m_domainLoginPageConfig.put(domain, loginPage);
	}
	
	/**
	 * Adds a laf config.
	 * @param user eportal.user.User 
	 * @param role eportal.user.Role 
	 * @param laf java.lang.String 
	 */
	public void addLAFConfig(User user, Role role, String laf) {
		// Keyed by an Actor built from the role and user pair.
		m_userInRoleLAFConfig.put(new Actor(role, user), laf);

	}
	
	/**
	 * Adds a laf config.
	 * @param user eportal.user.User 
	 * @param laf java.lang.String 
	 */
	public void addLAFConfig(User user, String laf) {
		m_userLAFConfig.put(user, laf);
	}
	
	/**
	 * Adds a laf config.
	 * @param domain eportal.user.Domain.
	 * @param laf java.lang.String 
	 */
	public void addLAFConfig(Domain domain, String laf) {
		m_domainLAFConfig.put(domain, laf);
	}	
	
	/**
	 * Adds a password policy.
	 * @param domain eportal.user.Domain.
	 * @param policy eportal.user.PasswordPolicy.
	 */
	public void addPasswordPolicy(Domain domain, PasswordPolicy policy) {
		m_domainPasswordPolicy.put(domain, policy);
	}	
	
	/**
	 * Adds a laf config.
	 * @param roleName java.lang.String
	 * @param laf java.lang.String 
	 */
	public void addLAFConfig(String roleName, String laf) {
		// The role is held by its name and resolved to a Role only in store.
		m_roleLAFConfig.put(roleName, laf);
	}
	
	/**
	 * Returns the preferred laf for the user in role specified.
	 * @param user eportal.user.User.
	 * @param role eportal.user.Role.
	 * @param makeAbsolute java.lang.Boolean.
	 * @return eportal.directory.SDSPath 
	 */
	public SDSPath getPreferredLAF(User user, Role role, Boolean makeAbsolute) throws RoleNotFoundException {
		return m_userCustomization.getPreferredLAFRef(user, role, makeAbsolute);
	}

	/**
	 * Returns the preferred laf for the user specified.
	 * @param user eportal.user.User.
	 * @param makeAbsolute java.lang.Boolean.
	 * @return eportal.directory.SDSPath 
	 */
	public SDSPath getPreferredLAF(User user, Boolean makeAbsolute) {
		return m_userCustomization.getPreferredLAFRef(user, makeAbsolute);
	}
	
	/**
	 * Returns the preferred laf for the role specified.
	 * @param role eportal.user.Role.
	 * @param makeAbsolute java.lang.Boolean.
	 * @return eportal.directory.SDSPath 
	 */
	public SDSPath getPreferredLAF(Role role, Boolean makeAbsolute) throws RoleNotFoundException {
		return m_userCustomization.getPreferredLAFRef(role, makeAbsolute);
	}
	
	
	/**
	 * Returns the components views.
	 * @param user eportal.user.User.
	 * @param role eportal.user.Role.
	 * @return eportal.customization.AdminViewSet.
	 */
 	public AdminViewSet getAdminViewSet(User user, Role role) throws RoleNotFoundException {
 		return m_userCustomization.getAdminViewSet(user, role);
 	}
	
	/**
	 * Returns the components views.
	 * @param user eportal.user.User.
	 * @return eportal.customization.AdminViewSet.
	 */
 	public AdminViewSet getAdminViewSet(User user) {
 		return m_userCustomization.getAdminViewSet(user);
 	}
	
	/**
	 * Returns the components views.
	 * @param domain eportal.user.Domain.
	 * @return eportal.customization.AdminViewSet.
	 */
 	public AdminViewSet getAdminViewSet(Domain domain) {
 		return m_userCustomization.getAdminViewSet(domain);
 	}

	/**
	 * Returns the components views.
	 * @param role eportal.user.Role.
	 * @return eportal.customization.AdminViewSet.
	 */
 	public AdminViewSet getAdminViewSet(Role role) throws RoleNotFoundException 
 	{
 		return m_userCustomization.getAdminViewSet(role);
 	}
 	
 	/**
 	 * Add a view cache object to be updated when the store method is called.
 	 * @param cache com.evneren.eportal.component.xml.ViewSetCache the viewSet to be updated.
 	 */
 	public void addAdminViewSet(ViewSetCache cache) {
 		// Store applies the caches in the order they were added.
 		m_adminViewSets.add(cache);
 	}

   /**
	* Adds a role config node.
	* @param roleEnvInfo RoleEnvConfigInfo
	*/
	private void addRoleEnvConfig(RoleEnvConfigInfo roleEnvInfo) {
		m_roleEnvConfigs.add(roleEnvInfo);
	}

	/** 
	  * exportXML
	  *
	  * @param directory String
	  * @return Map, where the key is the filename and the value is the 
	  *  Document to be marshalled
	  */
	public Map exportXML(String directory) {
		Map documents = new HashMap(4);
		DocumentImpl doc = null;
		String fileName = "personalization.xml";
		String fullPath; 
		// A directory that already ends in the platform separator is used as it is; otherwise "/"
		// is added. Example: "exp" and "exp/" both give "exp/personalization.xml".
		if(directory.endsWith(File.separator)) {
			fullPath = new StringBuffer().append(directory).append(fileName).toString();
		}
		else {
			fullPath = new StringBuffer().append(directory).append("/").append(fileName).toString();
		}
		
		// Root children are appended in a fixed order: system look and feel, login page, each
		// role, then each domain. Any part whose support returns null is skipped.
		doc = createDocument();
		// create the root of the new document
		Element rootElem = this.createRootElement(doc);
		// Save the system personalization
		SDSPath ref = m_userCustomization.getPreferredLAFRef();
		// Fill the system laf Element
		Element data = new LAFConfigSupport().fillNode(doc, ref, m_userService, m_userCustomization);
		  // Add the system laf config element
		if(data != null) {
			rootElem.appendChild(data);  // add the system laf to the root
		}
		
		// Save the system personalization
		String loginPage = m_userCustomization.getLoginPageName();
		// Fill the login page  Element
		Element loginPageElem = new LoginPageConfigSupport().fillNode(doc, loginPage, m_userService, m_userCustomization);
		if(loginPageElem != null) {
		  // Add the system login config element
		  rootElem.appendChild(loginPageElem);  // add the loginpage to root
		}

		// Get the data for each role
		List roles = m_userService.getAllRoles();
		// Output the roles to a role Element
		// Create the role support so we can create the elements
		RoleSupport roleSupport = new RoleSupport();
		for(Iterator roleIter = roles.iterator(); roleIter.hasNext(); ) {
			// Get the next role		
			Role role = (Role) roleIter.next();
			// Create the element from the role data
			Element roleElem = roleSupport.fillConfigNode(doc, role, m_userService, m_userCustomization); 
			if(roleElem != null) {
			  // Add the role to the xml data
			  rootElem.appendChild(roleElem);  // add the role to root
			}		
		}	
		DomainSupport domainSupport = new DomainSupport();
		Collection domains = m_userService.getDomains();
		for(Iterator domainIter = domains.iterator(); domainIter.hasNext(); ) {
			// Get the next domain
			Domain domain = (Domain) domainIter.next();
			Element domainElem = domainSupport.fillConfigNode(doc, domain, m_userService, m_userCustomization);
			if(domainElem != null) {
			  // add the domain to root
			  rootElem.appendChild(domainElem); 
			}		
		}	
		// The result always holds exactly one entry, keyed by the full file path.
		documents.put(fullPath, doc);
		return documents;
	}

	/**
	 * Stores the data in the environment
	 *
	 */
	public void store() {
		// Store applies its data in this order: admin view sets, then domain, role, user and
		// user-in-role looks and feels, then domain login pages, authenticators and password
		// policies. Within each map, iteration follows HashMap order, which is unspecified.
		for(Iterator iter = m_adminViewSets.iterator(); iter.hasNext();) {
			ViewSetCache cache = (ViewSetCache) iter.next();
			if(!cache.isFiltered()) {
				try {
					AdminViewSet setItem = null;			
					// The owner is the first non-null of actor, owning user, owning domain and
					// owning role, checked in that order. A cache with an actor uses it even when
					// other owners are also set.
					if(cache.getActor() != null ) {
						setItem = this.getAdminViewSet(cache.getActor().getUser(), cache.getActor().getRole());
					} else if(cache.getOwningUser() != null){
						setItem = this.getAdminViewSet(cache.getOwningUser());
					} else if(cache.getOwningDomain() != null) {
						setItem = this.getAdminViewSet(cache.getOwningDomain());
					} else if(cache.getOwningRole() != null) {
						setItem = this.getAdminViewSet(cache.getOwningRole());
					}
					// Add the views in their cached order
					Iterator viewsIter = cache.getViews().iterator();	
					// Views get consecutive positions in cache order, starting at zero, so [x, y,
					// z] are added at 0, 1 and 2.
					for(int count = 0; viewsIter.hasNext();) {
						setItem.addToViewSet((SDSPath) viewsIter.next(), count++);
					}
					// Set the required views
					viewsIter = cache.getRequiredViews().iterator();
					while(viewsIter.hasNext()) {							
						// Mark the item as required.
						setItem.setRequiredByOwner((SDSPath) viewsIter.next());
					}				
					// Set the removed views.
					viewsIter = cache.getRemovedViews().iterator();
					while(viewsIter.hasNext()) {
						setItem.removeFromViewSet((SDSPath) viewsIter.next());
					}
					// Order the view set again now that the objects have been placed in the set.
					if(cache.getDefaultView() != null) {
						List viewset = setItem.getViews();
						if((viewset != null) && (viewset.size() >0)) {
							try {
								// Only move the default view to the top of the set.
								if(viewset.indexOf(cache.getDefaultView()) != 0 ) {
									viewset.remove(cache.getDefaultView());
									viewset.add(0, cache.getDefaultView());
									setItem.setViewOrder(viewset);
								} 
							} catch(Exception e) {
								System.out.println("** Exception: Unable to view set "
									+ cache.getDebugText()
									+ ", exception: " + e + ". ");
							}
						}
					} 
					// Update the view set now that all the views are in place
					m_userCustomization.updateAdminViewSet(setItem);				
				} catch(UserException e) {
					System.out.println("** Exception: Failed to update view set info, exception: " +
						e.getMessage() + ". ");
				}
			}
		}
		Set domainLAFKeys = m_domainLAFConfig.keySet();
		for(Iterator iter = domainLAFKeys.iterator(); iter.hasNext();) {
			Domain domain = (Domain) iter.next();
			if(!UpgradeConfig.getConfig().isDomainFiltered(domain.getName())) {
				String pathString = (String) m_domainLAFConfig.get(domain);
				if(pathString != null) {
					try {
						// A string that cannot be parsed falls to the outer catch, which prints a
						// stack trace. Failures of the set call are reported by the inner catches
						// instead.
						SDSPath ref = SDSPath.createFromAbsoluteString(pathString);
						try {
							m_userCustomization.setPreferredLAFRef(domain, ref);	
						} catch(UserException e) {
							System.out.println("** Exception: Failed to set preferred laf for domain, exception: " +
								e.getMessage() + ". ");
						} catch(Exception e) {
							System.out.println("** Exception: Failed to set preferred laf for domain.  Please make sure the domain "
								+ domain.getName() + " exists.  Exception: " +
								e.getMessage() + ". ");
						}
					} catch(Exception ex) {
						System.err.println("Could not convert String to SDSPath");
						ex.printStackTrace();
					}
				}
			}
		}
		
		Set roleKeys = m_roleLAFConfig.keySet();
		for(Iterator iter = roleKeys.iterator(); iter.hasNext();) {
			String roleString = (String) iter.next();
			String pathString = (String) m_roleLAFConfig.get(roleString);
			// Make the role into a reference so we can be granular
			Role role = UserPackageToolkit.makeRoleFromAbsoluteString(roleString);
			// Is the role filtered or should we continue
			if(!UpgradeConfig.getConfig().isRoleFiltered(role)) {
				if(pathString != null) {
					try {
						SDSPath ref = SDSPath.createFromAbsoluteString(pathString);
						try {
							m_userCustomization.setPreferredLAFRef(role, ref);		
						} catch(UserException e) {
							System.out.println("** Exception: Failed to set preferred laf for role, exception: " +
								e.getMessage() + ". ");
						}
					} catch(Exception ex) {
						System.err.println("Could not convert String to SDSPath");
						ex.printStackTrace();
					}
				}
			}
		}
		Set userLAFKeys = m_userLAFConfig.keySet();
		for(Iterator iter = userLAFKeys.iterator(); iter.hasNext();) {
			User user = (User) iter.next();
			// A user is skipped when the name of the user's domain is filtered.
			if(!UpgradeConfig.getConfig().isDomainFiltered(user.getDomain().getName())) {
				String pathString = (String) m_userLAFConfig.get(user);
				if(pathString != null) {
					try {
						SDSPath ref = SDSPath.createFromAbsoluteString(pathString);
						try {
							m_userCustomization.setPreferredLAFRef(user, ref);	
						} catch(UserException e) {
							System.out.println("** Exception: Failed to set preferred laf for user, exception: " +
								e.getMessage() + ". ");
						}
					} catch(Exception ex) {
						System.err.println("Could not convert String to SDSPath");
						ex.printStackTrace();
					}
				}
			}
		}
		Set userInRoleLAFKeys = m_userInRoleLAFConfig.keySet();
		for(Iterator iter = userInRoleLAFKeys.iterator(); iter.hasNext();) {
			Actor actor = (Actor) iter.next();
			// Both the user's domain and the role must be unfiltered for the setting to be
			// applied.
			if((!UpgradeConfig.getConfig().isDomainFiltered(actor.getUser().getDomain().getName())) &&
				(!UpgradeConfig.getConfig().isRoleFiltered(actor.getRole()))) {
				String pathString = (String) m_userInRoleLAFConfig.get(actor);
				if(pathString != null) {
					try {
						SDSPath ref = SDSPath.createFromAbsoluteString(pathString);
						try {
							m_userCustomization.setPreferredLAFRef(actor, ref);	
						} catch(UserException e) {
							System.out.println("** Exception: Failed to set preferred laf for user in role, exception: " +
								e.getMessage() + ". ");
						}
					} catch(Exception ex) {
						System.err.println("Could not convert String to SDSPath");
						ex.printStackTrace();
					}
				}
			}
		}
		Set domainLoginPageKeys = m_domainLoginPageConfig.keySet();
		for(Iterator iter = domainLoginPageKeys.iterator(); iter.hasNext();) {
			Domain realm = (Domain) iter.next();
			if(!UpgradeConfig.getConfig().isDomainFiltered(realm.getName())) {
				String loginPage = (String) m_domainLoginPageConfig.get(realm);
				if(loginPage != null) {
					try {				
						m_userCustomization.setLoginPageName(realm, loginPage);
					} catch(UserException e) {
						System.out.println("** Exception: Failed to set login page, exception: " +
							e.getMessage() + ". ");
					} catch(Exception ex) {
							System.out.println("** Exception: Failed to set login page.  Please make sure the domain "
								+ realm.getName() + " exists.  Exception: " +
								ex.getMessage() + ". ");
					}
				}
			}
		}
		Set domainAuthenticatorKeys = m_domainAuthenticatorConfig.keySet();
		for(Iterator iter = domainAuthenticatorKeys.iterator(); iter.hasNext();) {
			Domain realm = (Domain) iter.next();
			if(!UpgradeConfig.getConfig().isDomainFiltered(realm.getName())) {
				try {
					String authenticator = (String) m_domainAuthenticatorConfig.get(realm);
					m_userCustomization.setAuthenticator(authenticator, realm);
				} catch(Exception ex) {
						System.out.println("** Exception: Failed to set the authenticator for domain.  " +
							"Please make sure the domain " + realm.getName() + " exists. " +
							" Exception: " + ex.getMessage() + ". ");
				}
			}
		}
		Set domainPasswordPolicyKeys = m_domainPasswordPolicy.keySet();
		for(Iterator iter = domainPasswordPolicyKeys.iterator(); iter.hasNext();) {
			Domain realm = (Domain) iter.next();
			if(!UpgradeConfig.getConfig().isDomainFiltered(realm.getName())) {
				try {
					PasswordPolicy policy = (PasswordPolicy) m_domainPasswordPolicy.get(realm);
					// Password policies are set through the user service, not the customization
					// object.
					m_userService.setPasswordPolicy(realm, policy);
				} catch(Exception ex) {
						System.out.println("** Exception: Failed to set the password policy for domain.  " +
							"Please make sure the domain " + realm.getName() + " exists. " +
							" Exception: " + ex.getMessage() + ". ");
				}
			}
		}				
	}

	/**
	 * Loads the xml document into the data holders
	 *
	 */
	public boolean loadXML(Document docToLoad) {
		boolean success = true;
		
		// Roles and domains load in separate try blocks, so a failure in one does not prevent the
		// other. Either failure makes the result false.
		try {
			RoleSupport.loadRoles(docToLoad, this);
		} catch(Exception e) {
			System.out.println("** Exception: Unable to load RoleLink Elements of RoleEnvironmentConfig, exception: " +
				e.getMessage() + ". ");
			success = false;	
		}

		try {
			DomainSupport.loadDomains(docToLoad, this);
		} catch(Exception e) {
			System.out.println("** Exception: Unable to load Domain Elements of RoleEnvironmentConfig, exception: " +
				e.getMessage() + ". ");
			success = false;	
		}
		// find system config
		Node topNode = null;
		NodeList topNodes = docToLoad.getChildNodes();
		for(int j = 0; j < topNodes.getLength(); j++) {
			topNode = topNodes.item(j);
			// Only top-level nodes named RoleEnvironmentConfiguration are scanned, and only their
			// direct children are examined.
			if(topNode.getNodeName().equals("RoleEnvironmentConfiguration")) {
				// get list of nodes for configs
				NodeList configFiles = topNode.getChildNodes();
				// find type, and consume the support for that type
				for(int i = 0; i < configFiles.getLength(); i++) {
					Node topChild = configFiles.item(i);
					if(topChild != null && topChild.getNodeName() != null) {
						/* Check for LAF Config */
						if(topChild.getNodeName().equals("LAFConfig")) {
							// The system look and feel and login page are applied at once during
							// load rather than held for store. Their failures are logged without
							// changing the returned result.
							String laf = LAFConfigSupport.getLAFConfig(topChild);
							if(laf != null) {
								try {
									SDSPath namesPath =
										SDSUtilities.convertStringToNamesPath(laf);
									m_userCustomization.setPreferredLAFRef(namesPath);
								} catch(Exception e) {
									System.out.println("** Exception: " +
										"Unable to set " + laf + " as " +
										"the system look and feel.");
								}					
							}
						} else if(topChild.getNodeName().equals("LoginConfig")) {
							String lp = LoginPageConfigSupport.getLoginPageConfig(topChild);
							if(lp != null) {
								try {
									m_userCustomization.setLoginPageName(lp);
								}catch(UserException e) {
									System.out.println("** Exception: " +
										"Unable to set " + lp + " as " +
										"the system login page, "	+ e.getMessage() + ".");
								}					
							}							
						}
					} // if valid node
				} // for nodes in top
			} // if top node is root element node	
		} // for top nodes
		return success;
	}
	
   /**
	* Creates the manager and registers it for the RoleEnvironmentConfiguration type.
	*/
	
	public XMLManagerForRoleEnvironment(PWTComponentManager componentManager,
		UserCustomization des, UserService us) {
		// The maps are created here. Store reads their entries but never clears them, so the
		// entries remain after each call to store.
		m_componentManager = componentManager;
		m_userCustomization = des;
		m_userService = us;
		m_domainLAFConfig = new HashMap(20);
		m_adminViewSets = new ArrayList(50);
		m_domainPasswordPolicy = new HashMap(20);
		m_roleLAFConfig = new HashMap(50);
		m_userLAFConfig = new HashMap(50);
		m_userInRoleLAFConfig = new HashMap(50);
		m_domainLoginPageConfig = new HashMap(20);
		m_domainAuthenticatorConfig = new HashMap(20);
		// This type name matches the root element name that loadXML scans for.
		setRegisteredType("RoleEnvironmentConfiguration");
	}

}
