package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.datamgr.UnsupportedTypeException;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.eportal.directory.client.SDSDirectoryServiceClient;
import com.evneren.eportal.session.AuthenticationToken;

/**
 * @brief Manager class to interface with the underlying I{SDSDirectoryService}.
 *  This class also maintains the client's I{LocalDirectoryService} singleton reference.
 */
public class DirectoryServiceManager {

  /**
   * @brief Reference to the admin client UI's local I{SDSDirectoryServiceClient} instance.
   */
  private SDSDirectoryServiceClient m_localDirectoryService;

  /**
   * @brief Singleton instance of this class.
   */
  private static DirectoryServiceManager m_dsm = null;

  /**
   * @brief Internal flag indicating if this object has been initialized.
   */
  private boolean m_initialized = false;
  
  /**
   * Taken from the admin manager when the instance is created, before initialize runs.
   */
  private AuthenticationToken m_authToken;
  
  /**
   * @brief Renames the node at the given I{SDSPath}.
   * @param path the location of the node to rename.
   * @param newName the new I{String} name for the node.
   */
  public void setNodeName(SDSPath path, String newName)
      throws UnknownReferenceException, SDSSecurityException {
        
    // This and the other node operations delegate to the local directory service, which stays null
    // until initialize has bound it.
    m_localDirectoryService.setNodeName(path, newName);
  }

  /**
   * @brief Shares the source node at the target location through the local directory service.
   * @param target the  target location of the source node.
   * @param source the source node to share.
   */
  public void shareNode(ISDSContextNode target, ISDSContextNode source)
      throws UnknownReferenceException, SDSSecurityException {
        
    // Both nodes are passed to the service by their absolute locations.
    m_localDirectoryService.shareNode(target.getAbsoluteLocation(), source.getAbsoluteLocation());
  }

  /**
   * Deletes the specified node
   * @param node the node to delete
   * @throws UnknownReferenceException thrown for invalid node location
   * @throws SDSSecurityException thrown if security exceptions are thrown
   */   
  public void deleteNode(ISDSContextNode node)
      throws UnknownReferenceException, SDSSecurityException {
    m_localDirectoryService.deleteNode(node.getAbsoluteLocation());
  }

  /**
   * Copies a node
   * @param source the source node to copy
   * @param target the node to be the parent of the newly copied node
   * @param copyoffName the name of the newly created node in the copy operation
   * @return the reference returned by the directory service for the copy
  * @throws UnknownReferenceException thrown for invalid node location
   * @throws SDSSecurityException thrown if security exceptions are thrown
   */   
  public SDSNodeReference copyNode(ISDSContextNode target, ISDSContextNode source, String copyoffName)
  throws UnknownReferenceException, SDSSecurityException{
    
    // copyoffName becomes the name of the new node created under target.
    return m_localDirectoryService.copyNode(target.getAbsoluteLocation(), source.getAbsoluteLocation(),copyoffName);
     
  }

  /**
   * Copies a node
   * @param source the source node to copy
   * @param target the node to be the parent of the newly copied node
   * @return the reference returned by the directory service for the copy
   * @throws UnknownReferenceException thrown for invalid node location
   * @throws SDSSecurityException thrown if security exceptions are thrown
   */
  public SDSNodeReference copyNode(ISDSContextNode target, ISDSContextNode source) 
  throws UnknownReferenceException, SDSSecurityException{
    
    return m_localDirectoryService.copyNode(target.getAbsoluteLocation(), source.getAbsoluteLocation());
     
  }
  
   public ISDSContextNode addNode(ISDSContextNode parent, SDSNode node)
       throws UnsupportedTypeException, UnknownReferenceException,
          SDSSecurityException {
          ISDSContextNode contextNode = null;
        // The created node is cast to ISDSContextNode, so a result of any other type throws
        // ClassCastException.
        contextNode = (ISDSContextNode) m_localDirectoryService.createNode(parent.getAbsoluteLocation(), node);
        return contextNode;
  }
  
  public SDSDirectoryServiceClient getLocalDirectoryService() {
    return m_localDirectoryService;
  }
  
  public AuthenticationToken getAuthToken() {
    return m_authToken;
  }

  /**
   * @brief Marks this manager as no longer initialized.
   */
  public void destroy() {
      // Only the flag is cleared; the service reference and token stay set, and a later initialize
      // call binds the service again.
      m_initialized = false;
  }
  
  /**
   * @brief Binds the singleton to the admin manager's directory service, once.
   */
  public static void initialize(IAdminManager adminManager) {
    // Does nothing before createInstance has made the singleton, or once it is already
    // initialized.
    if (m_dsm == null || m_dsm.m_initialized) {
      return;
    }

    m_dsm.m_localDirectoryService = adminManager.getDirectoryService();
    
    m_dsm.m_initialized = true;
  }

  /**
   * Returns null until createInstance has been called.
   */
  public static DirectoryServiceManager getInstance() {
    return m_dsm;
  }
  
  /**
   * Each call replaces the singleton with a fresh instance, and callers holding the earlier one
   * keep its binding. m_dsm must be assigned before initialize runs, because initialize works on
   * the static field.
   */
  public synchronized static DirectoryServiceManager createInstance(IAdminManager adminManager) {
    m_dsm = new DirectoryServiceManager();
    m_dsm.m_authToken = adminManager.getAuthenticationToken();
    initialize(adminManager);
    return m_dsm;
  }
}
