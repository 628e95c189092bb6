/*
 * Moves LDAP repository settings, with their role and domain mappings, between a UserService and
 * XML documents. The constructor registers three converters by element name. loadXML turns each
 * document into an LDAPRepositoryForXML and queues it. store drains that queue into the
 * UserService, writing each repository before its roles and domains. exportXML goes the other way:
 * it reads every repository and its mappings from the service and builds one document per
 * repository, keyed by file name.
 */
package com.evneren.eportal.user.ldap.xml;

import com.evneren.eportal.loginproxy.xml.XMLConverterEngine;
import com.evneren.eportal.loginproxy.xml.XMLConverterFactory;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.ldap.LDAPDomainInfo;
import com.evneren.eportal.user.ldap.LDAPRepository;
import com.evneren.eportal.user.ldap.LDAPRoleInfo;
import com.evneren.eportal.xml.helper.AbstractXMLManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XMLManager for LDAP Role and Domain Mappings
 */
public class XMLManagerForLDAPRepositories extends AbstractXMLManager
{
  /**
   * Set by registerConverters, which the constructor runs before loadXML can be called.
   */
  private XMLConverterEngine m_converterEngine = null;
  /**
   * Repositories parsed by loadXML and waiting for store, which removes each one as it handles it.
   */
  private List m_ldapRepositories;
  private UserService m_userService;
  
  private void registerConverters()
  {
    // the XMLConverterEngine holds the converters by their types
    setRegisteredType("LDAPRepository");
    m_converterEngine = new XMLConverterEngine();
    XMLConverterFactory factory = m_converterEngine.getFactory();
    // Keys are XML element names; "RoleAdapter" matches the element LDAPRoleInfoConverter writes.
    factory.addFactory("LDAPRepository", "com.evneren.eportal.user.ldap.xml.LDAPRepositoryConverter");
    factory.addFactory("DomainAdapter", "com.evneren.eportal.user.ldap.xml.LDAPDomainInfoConverter");
    factory.addFactory("RoleAdapter", "com.evneren.eportal.user.ldap.xml.LDAPRoleInfoConverter");
  }

  public Map exportXML(String path)
  {
    Map files = new HashMap(5);
    DocumentImpl doc = null;
    Element repositoryElement = null;
    String filename;
    // Adds "/" only when path lacks the platform separator. For example, path "out" and repository
    // "main" give the key "out/ldapRepository_main.xml". On Windows, a path ending in "/" still
    // gets a second "/".
    if(path.endsWith(File.separator))
    {
      filename = path + "ldapRepository_";
    }
    else
    {
      filename = path + "/" + "ldapRepository_";
    }
    LDAPRepositoryConverter converter = new LDAPRepositoryConverter(); 
    List repositories = m_userService.getLDAPRepositories();
    // Each repository is first wrapped with its domains and roles so the converter can write them
    // as one element tree.
    List xmlLDAPReps = new ArrayList(repositories.size());
    for(Iterator i = repositories.iterator(); i.hasNext();)
    {
      LDAPRepository repository = (LDAPRepository)i.next();
      LDAPRepositoryForXML xmlRepository = new LDAPRepositoryForXML(repository);
      List domains = m_userService.getLDAPDomainInfo(repository.getName());
      for(Iterator j = domains.iterator(); j.hasNext();)
      {
        LDAPDomainInfo domain = (LDAPDomainInfo)j.next();
        xmlRepository.addLDAPDomainInfo(domain);
      }
      List roles = m_userService.getLDAPRoleInfo(repository.getName());
      for(Iterator k = roles.iterator(); k.hasNext();)
      {
        LDAPRoleInfo role = (LDAPRoleInfo)k.next();
        xmlRepository.addLDAPRoleInfo(role);
      }
      xmlLDAPReps.add(xmlRepository);
    }
    for(Iterator i = xmlLDAPReps.iterator(); i.hasNext();)
    {
      // Each repository gets its own document and root element; two repositories with the same
      // name share a key, so the later one overwrites the earlier.
      doc = createDocument();
      repositoryElement = createRootElement(doc);
      LDAPRepositoryForXML repositoryForXML = (LDAPRepositoryForXML)i.next();
      converter.fillNode(doc, repositoryElement, repositoryForXML);
      files.put(filename + repositoryForXML.getName() + ".xml", doc);
    }
    return files;
  }

  public void store()
  {
    if(m_ldapRepositories != null)
    {
      System.out.println(" Storing " + m_ldapRepositories.size() + 
        " LDAP Repository Mapping(s) into the system. ");
      Iterator it = m_ldapRepositories.iterator();
      while(it.hasNext())
      {
        LDAPRepositoryForXML entry = (LDAPRepositoryForXML)it.next();
        // Removal happens before validation, so a rejected entry is still dropped from the queue
        // and a second store call does not retry it.
        it.remove();
        String repositoryName = entry.getName();
        // A nameless entry is skipped whole, including its roles and domains.
        if(repositoryName == null)
        {
          System.out.println("** Exception: Failed to store repository, name cannot be null.");
          continue;
        }
        LDAPRepository ldapRepository = entry.getLDAPRepository();
        // The repository is saved before its mappings, and each mapping is given this repository's
        // name before it is saved.
        m_userService.setLDAPRepository(ldapRepository);
        // Both lists are copies, so the removes below leave the entry's maps intact.
        Iterator roleIt = entry.getLDAPRoles().iterator();
        Iterator domainIt = entry.getLDAPDomains().iterator();
        LDAPDomainInfo domainInfo = null;
        while(roleIt.hasNext())
        {
          LDAPRoleInfo roleInfo = (LDAPRoleInfo)roleIt.next();
          roleIt.remove();
          roleInfo.setRepositoryName(repositoryName);
          String parentRole = roleInfo.getRootRole();
          if(parentRole == null)
          {
            System.out.println("** Exception: Failed to store role adapter, parent role cannot be null.");
            continue;
          }
          // Rejects an empty root role and one that is a single slash or backslash; values such as
          // "/sales" pass.
          if(parentRole.equals("") || parentRole.equals("/") || parentRole.equals("\\"))
          {
            System.out.println("** Exception: Failed to store role adapter, the value \'" + 
              parentRole + "\'");
            System.out.println("**            is not a valid value for the parentRole attribute.");
            continue;
          }
          // A failing role is logged and the loop goes on to the next role and then the domains.
          try
          {
            m_userService.setLDAPRoleInfo(roleInfo);
          }
          catch(UserException e)
          {
            System.out.println("** Exception: Failed to store LDAP Role Info for role " + 
              roleInfo.getRootRole() + " of repository " + repositoryName + ".");
            e.printStackTrace();
          }
        }
        while(domainIt.hasNext())
        {
          domainInfo = (LDAPDomainInfo)domainIt.next();
          domainIt.remove();
          String domainName = domainInfo.getDomain();
          if(domainName == null)
          {
            System.out.println("** Exception: Failed to store domain adapter, domain cannot be null.");
            continue;
          }
          domainInfo.setRepositoryName(repositoryName);
          // A failing domain is logged, without a stack trace, and the loop continues.
          try
          {
            m_userService.setLDAPDomainInfo(domainInfo);
          }
          catch(UserException e)
          {
            System.out.println("** Exception: Failed to store LDAP Domain Info for domain " + 
              domainInfo.getDomain() + " of repository " + repositoryName + ".");
          }
        }
      }
    }
    else
    {
      System.out.println("* Warning: No LDAP Repository Mappings to store, ldap repository holder is null. ");
    }
  }

  public boolean loadXML(Document xmlDoc)
  {
    // Returns false only when conversion throws, including a ClassCastException for a root of
    // another type; a null result is not queued but still counts as success.
    boolean success = true;
    try
    {
      LDAPRepositoryForXML entry = (LDAPRepositoryForXML)
        m_converterEngine.fromXML(xmlDoc);
      if (entry != null) m_ldapRepositories.add(entry);
      success = true;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      success = false;
    }

    return success;
  }
  
  public XMLManagerForLDAPRepositories(UserService userService)
  {
    m_userService = userService;
    // The queue must exist before loadXML adds to it; store only drains it.
    m_ldapRepositories = new ArrayList(20);
    registerConverters();
  }

}
