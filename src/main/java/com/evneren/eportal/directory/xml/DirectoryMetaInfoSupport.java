/*
 * Converts a directory tree and its security controls to and from an XML DOM. For export, fillNode
 * walks a path recursively and builds Folder or Item elements. It attaches SecurityControl and
 * ContentSecurityControl children and passes item payloads to the workflow or component XML
 * managers. When a node's ref ID has already been seen, it writes a Share element instead. The two
 * instance maps hold this seen-state across fillNode calls on the same instance. For import, the
 * static loadDirectoryStructureAndSecurityControls reads the same element and attribute names back
 * and reports folders, items, shares and controls to an XMLManagerForDirectory.
 */
package com.evneren.eportal.directory.xml;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.xml.XMLManagerForWorkflow;
import com.evneren.eportal.component.xml.XMLManagerForComponent;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSAction;
import com.evneren.eportal.directory.SDSActionAddChildren;
import com.evneren.eportal.directory.SDSActionAll;
import com.evneren.eportal.directory.SDSActionAllRead;
import com.evneren.eportal.directory.SDSActionAllWrite;
import com.evneren.eportal.directory.SDSActionCopy;
import com.evneren.eportal.directory.SDSActionDelete;
import com.evneren.eportal.directory.SDSActionDeleteChildren;
import com.evneren.eportal.directory.SDSActionReadChildren;
import com.evneren.eportal.directory.SDSActionReadItem;
import com.evneren.eportal.directory.SDSActionReadSecurity;
import com.evneren.eportal.directory.SDSActionShare;
import com.evneren.eportal.directory.SDSActionWriteChildren;
import com.evneren.eportal.directory.SDSActionWriteItem;
import com.evneren.eportal.directory.SDSActionWriteSecurity;
import com.evneren.eportal.directory.SDSFolder;
import com.evneren.eportal.directory.SDSItem;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityControl;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.directory.impl.SDSSecurityControlImpl;
import com.evneren.eportal.user.ActorExpression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A support class used to export and import the meta info associated with a directory node to xml
 */
public class DirectoryMetaInfoSupport {
  /**
   * Maps a Long ref ID to the Element created for that node, so a later path that reaches the same
   * node can add a Share element to the existing element.
   */
  private Map m_dirXMLElements = null;
  /**
   * Maps the same Long ref ID to the SDSNode; only its keys are consulted, by isNodeLoaded, to
   * choose between building a full element and writing a Share.
   */
  private Map m_dirLoad = null;

  /**
   * Shared action instances used only as probes for isActionBitSetFor during export; import
   * creates new action objects for each parsed control instead.
   */
  private static SDSAction c_deleteActions;
  private static SDSAction c_deleteChildrenActions;
  private static SDSAction c_addChildrenActions;
  private static SDSAction c_writeChildrenActions;
  private static SDSAction c_writeActions;
  private static SDSAction c_writeSecurityActions;
  private static SDSAction c_allWriteActions;
  private static SDSAction c_shareActions;
  private static SDSAction c_copyActions;
  private static SDSAction c_readChildrenActions;
  private static SDSAction c_readActions;
  private static SDSAction c_readSecurityActions;
  private static SDSAction c_allReadActions;
  private static SDSAction c_allActions = new SDSActionAll();
  
  /**
   * Runs once at class load, so every instance and every call shares these probe objects.
   */
  static
  {
	  c_deleteActions = new SDSActionDelete();
	  c_deleteChildrenActions = new SDSActionDeleteChildren();
	  c_addChildrenActions = new SDSActionAddChildren();
	  c_writeChildrenActions = new SDSActionWriteChildren();
	  c_writeActions = new SDSActionWriteItem();
	  c_writeSecurityActions = new SDSActionWriteSecurity();
	  c_allWriteActions = new SDSActionAllWrite();
	  c_shareActions = new SDSActionShare();
	  c_copyActions = new SDSActionCopy();
	  c_readChildrenActions = new SDSActionReadChildren();
	  c_readActions = new SDSActionReadItem();
	  c_readSecurityActions = new SDSActionReadSecurity();
	  c_allReadActions = new SDSActionAllRead();
  }
  
  /**
   * Attribute names are written by fillSecurityControlAttributes and read by parseSecurityControl;
   * renaming one changes both the format written and the format accepted.
   */
  private static final String GRANT_CONTROL_ATTRIBUTE = "grant";
  private static final String DENY_CONTROL_ATTRIBUTE = "deny";
  private static final String TYPE_ATTRIBUTE = "type";
  private static final String UNSET_ATTRIBUTE = "unset";
  private static final String SET_ATTRIBUTE = "set";
  private static final String DELETE_ATTRIBUTE = "delete";
  private static final String DELETE_FROM_FOLDER_ATTRIBUTE = "deleteFromFolder";
  private static final String ADD_TO_FOLDER_ATTRIBUTE = "addToFolder";
  private static final String WRITE_CHILDREN_ATTRIBUTE = "writeChildren";
  private static final String WRITE_ITEM_ATTRIBUTE = "write";
  private static final String WRITE_SECURITY_ATTRIBUTE = "writeSecurity";
  private static final String WRITE_ALL_ATTRIBUTE = "writeAll";
  private static final String SHARE_ATTRIBUTE = "share";
  private static final String COPY_ATTRIBUTE = "copy";
  private static final String READ_CHILDREN_ATTRIBUTE = "readChildren";
  private static final String READ_ITEM_ATTRIBUTE = "read";
  private static final String READ_SECURITY_ATTRIBUTE = "readSecurity";
  private static final String READ_ALL_ATTRIBUTE = "readAll";
  private static final String ALL_ATTRIBUTE = "all";
  
  /**
   * The three actor attributes are joined on import into one expression of the form
   * role:domain?user.
   */
  private static final String USER_ID_ATTRIBUTE = "userID";
  private static final String DOMAIN_ID_ATTRIBUTE = "domainID";
  private static final String ROLE_ID_ATTRIBUTE = "roleID";
  private static final String REFID_ATTRIBUTE = "refID";
  private static final String ID_ATTRIBUTE = "id";
  private static final String NAME_ATTRIBUTE = "name";
  
  /**
   * The loader ignores any element whose name is not one of these, including text and whitespace
   * nodes.
   */
  private static final String CONTENT_SEC_CONTROLS_ELEMENT = "ContentSecurityControl";
  private static final String SEC_CONTROLS_ELEMENT = "SecurityControl";
  private static final String ITEM_ELEMENT = "Item";
  private static final String FOLDER_ELEMENT = "Folder";
  private static final String SHARE_ELEMENT = "Share";
  
  /**
   * Substituted on import for any actor attribute that is missing or empty.
   */
  private static final String WILDCARD = "*";

  /**
   * Writes the actor expressions, the type and one attribute valued "set" for each action bit that
   * is on. With no actor expression it returns without writing anything, and callers then drop the
   * element because it lacks a type. Folder-only actions (readChildren, writeChildren,
   * addToFolder, deleteFromFolder) are written only when the element is named SecurityControl and
   * isFolder is true, so ContentSecurityControl elements never carry them.
   */
  private void fillSecurityControlAttributes(Element currentElement, SDSSecurityControl control, boolean isFolder)
  {
	ActorExpression actorExpression = control.getActorExpressionObject();
	if(actorExpression == null)
	{
		return;
	}
	currentElement.setAttribute(ROLE_ID_ATTRIBUTE, actorExpression.getRoleExpression());
	currentElement.setAttribute(DOMAIN_ID_ATTRIBUTE, actorExpression.getDomainExpression());
	currentElement.setAttribute(USER_ID_ATTRIBUTE, actorExpression.getUserExpression());
    
    // parseSecurityControl treats any type other than "grant" as deny, so only these two values
    // are ever written.
    if(control.isADenyControl())
     currentElement.setAttribute(TYPE_ATTRIBUTE, DENY_CONTROL_ATTRIBUTE);
    else
      currentElement.setAttribute(TYPE_ATTRIBUTE, GRANT_CONTROL_ATTRIBUTE);

      // Each check is independent, so one element can carry several flags; an action whose bit is
      // clear gets no attribute at all, never "unset".
      if(control.isActionBitSetFor(c_allActions))
         currentElement.setAttribute(ALL_ATTRIBUTE, SET_ATTRIBUTE);
      if(control.isActionBitSetFor(c_allReadActions))
         currentElement.setAttribute(READ_ALL_ATTRIBUTE, SET_ATTRIBUTE);
      if(control.isActionBitSetFor(c_readSecurityActions))
         currentElement.setAttribute(READ_SECURITY_ATTRIBUTE, SET_ATTRIBUTE);
      if(control.isActionBitSetFor(c_readActions))
         currentElement.setAttribute(READ_ITEM_ATTRIBUTE, SET_ATTRIBUTE);
      // The element-name test keeps readChildren off ContentSecurityControl elements even when
      // isFolder is true.
      if(SEC_CONTROLS_ELEMENT.equals(currentElement.getNodeName()) && isFolder && 
         control.isActionBitSetFor(c_readChildrenActions))
         currentElement.setAttribute(READ_CHILDREN_ATTRIBUTE, SET_ATTRIBUTE);
      if(control.isActionBitSetFor(c_copyActions))
         currentElement.setAttribute(COPY_ATTRIBUTE, SET_ATTRIBUTE);
      if(control.isActionBitSetFor(c_shareActions))
         currentElement.setAttribute(SHARE_ATTRIBUTE, SET_ATTRIBUTE);
      if(control.isActionBitSetFor(c_allWriteActions))
         currentElement.setAttribute(WRITE_ALL_ATTRIBUTE, SET_ATTRIBUTE);
      if(control.isActionBitSetFor(c_writeSecurityActions))
         currentElement.setAttribute(WRITE_SECURITY_ATTRIBUTE, SET_ATTRIBUTE);
      if(control.isActionBitSetFor(c_writeActions))
         currentElement.setAttribute(WRITE_ITEM_ATTRIBUTE, SET_ATTRIBUTE);
      if(SEC_CONTROLS_ELEMENT.equals(currentElement.getNodeName()) && isFolder)
      {
         if(control.isActionBitSetFor(c_writeChildrenActions))
         	currentElement.setAttribute(WRITE_CHILDREN_ATTRIBUTE, SET_ATTRIBUTE);
         if(control.isActionBitSetFor(c_addChildrenActions))
         	currentElement.setAttribute(ADD_TO_FOLDER_ATTRIBUTE, SET_ATTRIBUTE);
         if(control.isActionBitSetFor(c_deleteChildrenActions))
         	currentElement.setAttribute(DELETE_FROM_FOLDER_ATTRIBUTE, SET_ATTRIBUTE);
      }
      if(control.isActionBitSetFor(c_deleteActions))
         currentElement.setAttribute(DELETE_ATTRIBUTE, SET_ATTRIBUTE);
  }
  /**
   * Fills the specified node with xml according to atts
   * @param parent  The parent of the node to be filled
   * @param attObj  The Object that holds the information to dump as
   *                xml
   * @param dirServ Directory service that was the source
   *                of attObj which contains the information to
   *                dump as xml
   */
  public void fillNode(DocumentImpl document, Element parent, 
                       Object attObj, DirectoryService dirServ, 
                       XMLManagerForComponent xmlManComp,
                       XMLManagerForWorkflow xmlManWorkfl)
  {
    // Security and unknown-reference failures abort this node and its subtree. Each recursive
    // child call catches its own failures, so one bad child does not stop its siblings.
    try
    {
    // attObj must be an SDSPath; any other type throws ClassCastException, which neither catch
    // block handles.
    SDSPath currentPath = (SDSPath)attObj;
    SDSNode currentNode = dirServ.getNode(currentPath.toNamesPathString());
    Element currentElement = null;
    boolean isFolder = currentNode.isFolder();
    // Checked by ref ID rather than by path, so a node reachable through two paths is fully
    // exported only once.
    boolean isLoaded = isNodeLoaded(currentNode);
    if(!isLoaded)//if it has not been handled yet
    {
      if(isFolder)
        currentElement = document.createElement(FOLDER_ELEMENT);
      else //if it is just a leaf
      {
        currentElement = document.createElement(ITEM_ELEMENT);
        try
        {
          // The item is fetched filled so that its payload object is available for export.
          SDSItem currentItem = dirServ.getItemFilled(currentPath.toNamesPathString());
          if((currentItem.getItem()) != null)
          {
            Object obj = currentItem.getItem();
            // Workflow functions go to the workflow manager, while components and look-and-feels
            // both go to the component manager. Other payload types get no export. These managers
            // receive the path but not the document, so nothing they write ends up in
            // currentElement.
            if(obj instanceof IWFDTFunction)
            {
              xmlManWorkfl.exportXML(obj, currentPath);
            }
            else if(obj instanceof PWTComponent)
            {
              xmlManComp.exportXML(obj, currentPath);
            }
            else if(obj instanceof PWTLookAndFeel)
            {
              xmlManComp.exportXML(obj, currentPath); 
            }
          }//end of if (there is an item in currentNode)
        }
        catch(Exception e)
        {
          //print out the error, but do not break the function
          System.out.println("** Failed to dump item " + currentPath.toNamesPathString() 
                             + " to xml, "
                             + e.getMessage());
          // A failed payload export is only printed, and the Item element is still built and
          // appended.
          e.printStackTrace();
        }
      }//end of if-else (is folder or leaf)
      //***caching this node's element under its ref id
      registerNodeElement(currentNode, currentElement);
      // The root folder named "sdsroot" is written with the name "./".
      if(isFolder && currentNode.getName().equals("sdsroot"))
        currentElement.setAttribute(NAME_ATTRIBUTE, "./");
      else
        currentElement.setAttribute(NAME_ATTRIBUTE, currentNode.getName());
        // Runs for every node: only the statement directly above belongs to the else, despite the
        // indentation.
        currentElement.setAttribute(ID_ATTRIBUTE, 
                                    String.valueOf(currentNode.getNodeReference().getRefID()));
      //***Security Controls
      Object secObj = null;
      // One SecurityControl element is written per control.
      if(currentNode.hasSecurityControls())
      {
        List childSecControls = currentNode.getSecurityControls();
        if(childSecControls != null && !childSecControls.isEmpty())
        {
          Iterator iter = childSecControls.iterator();
          while(iter.hasNext())
          {
            secObj = iter.next();
            Element secElement = document.createElement(SEC_CONTROLS_ELEMENT);
            fillSecurityControlAttributes(secElement, (SDSSecurityControl)secObj, isFolder);
            // Controls without an actor expression leave the element without a type and are not
            // appended.
            if(secElement.hasAttribute(TYPE_ATTRIBUTE))
              currentElement.appendChild(secElement);
          }//end of while loop (through security controls)
        }
      }
      //** Content Security Controls
      if(isFolder)
      {
        // Filled with isFolder true, but the element name keeps folder-only actions out, matching
        // how the loader parses these controls with isFolder false.
        List contentControls = ((SDSFolder)currentNode).getSecurityControlsForContainedNodes();
        if(contentControls != null && !contentControls.isEmpty())
        {
          Iterator iter = contentControls.iterator();  
          Object contentSec = null;
          while(iter.hasNext())
          {
            contentSec = iter.next();
            Element contentElement = document.createElement(CONTENT_SEC_CONTROLS_ELEMENT);
            fillSecurityControlAttributes(contentElement, (SDSSecurityControl)contentSec, isFolder);
            if(contentElement.hasAttribute(TYPE_ATTRIBUTE))
              currentElement.appendChild(contentElement);
          } 
        }//end of if (not empty contentControls) 
        //***handle children
        Object child = null;
        SDSNodeReference childNodeRef = null;
        // Each child path is this path plus the child's name. The recursive call appends the
        // child's element to currentElement before currentElement is itself attached below.
        List children = currentNode.getChildren();
        Iterator iter = children.iterator();
        while(iter.hasNext())//** while more children
        {
          child = iter.next();
          childNodeRef = (SDSNodeReference)child;
          Object childPath = currentPath.pathByAddingChild(childNodeRef.getName());
          fillNode(document, currentElement, childPath, dirServ, xmlManComp, xmlManWorkfl);
        }//** end of while loop (through child elements to recursive exec)
      }//** end of if(isFolder) (handling children)
      // Appended only after its whole subtree is built, so parent receives the complete element.
      parent.appendChild(currentElement);
    }//end of if(currentNode is not already loaded)
    else//if it has been handled
    {
      // Repeat visit: the Share is added inside the element created on the first visit, and
      // nothing is appended to parent. Its refID is the parent path of this second route. For
      // example, a node first exported under /a and reached again as /b/x gets a Share whose refID
      // is the names path of /b.
      currentElement = getElementForNode(currentNode);
      //***create a ref element
      Element shareElement = document.createElement(SHARE_ELEMENT);
      // A path with no parent is the root, written as the bare separator.
      if(currentPath.getParentPath() != null)
        shareElement.setAttribute(REFID_ATTRIBUTE, currentPath.getParentPath().toNamesPathString()); 
      else
        shareElement.setAttribute(REFID_ATTRIBUTE, String.valueOf(SDSPath.getSeparatorChar()));
        currentElement.appendChild(shareElement);
    }
    }//end of try
    catch(SDSSecurityException e)
    {
      // Nothing is appended to parent for this node, and the caller continues normally.
      System.out.println("** Exception: Unable to export the directory structure and " +
                         "security controls of node " + attObj + " to xml, " + 
                         e.getMessage());
      return;
    }
    catch(UnknownReferenceException e)
    {
      System.out.println("** Exception: Unable to export the directory structure and " +
                         "security controls of node " + attObj + " to xml, " + 
                         e.getMessage());
      return;
    }
  }//end of method
 
  /**
   * Gets the cached XML element for a particular directory node.
   *
   * @param node
   *        The SDSNode object for which to get the XML element.
   * @return Element
   *         The XML element associated with the node.
   */
  private Element getElementForNode(SDSNode node)
  {
    // Returns null for an unregistered ref ID; fillNode calls it only after isNodeLoaded has
    // returned true. Long keys compare by value, so a freshly boxed key matches the stored one.
    Long refId = new Long(node.getNodeReference().getRefID());
    return ((Element)m_dirXMLElements.get(refId));
  }

  private boolean isNodeLoaded(SDSNode node)
  {
    Long refID = new Long(node.getNodeReference().getRefID());
    return (m_dirLoad.containsKey(refID));
  }

  /**
   * Caches a directory node and its associated XML element in case the
   * node needs to be referenced by another node.
   *
   * @param node
   *        The SDSNode to cache.
   * @param element
   *        The XML element associated with the node.
   */
  private void registerNodeElement(SDSNode node, Element element)
  {
    // Both maps receive the same key together, which keeps isNodeLoaded and getElementForNode in
    // step.
    Long refID = new Long(node.getNodeReference().getRefID());
    m_dirLoad.put(refID, node);
    m_dirXMLElements.put(refID, element);
  }

  /**
   * Returns parent as given; attObj is not read.
   */
  public Node toXML(ElementImpl parent, Object attObj)
  {
    return parent;
  }
  
  /**
   * Returns null only when the node has no attribute map, which is the case for non-element nodes.
   * For a missing actor attribute, getNamedItem returns null and the chained getNodeValue throws
   * NullPointerException, which is caught and replaced by the wildcard.
   */
  private static SDSSecurityControl parseSecurityControl(Node node, boolean isFolder)
  {
	NamedNodeMap attMap = node.getAttributes();
	if(attMap == null)
	{
		return null;
	}
	
	String roleExpression = null;
	try
	{
		roleExpression = attMap.getNamedItem(ROLE_ID_ATTRIBUTE).getNodeValue();
		if(roleExpression == null || roleExpression.equals(""))
		{
			roleExpression = WILDCARD;
		}
	}
	catch(NullPointerException e)
	{
		roleExpression = WILDCARD;
	}
	
	String domainExpression = null;
	try
	{
		domainExpression = attMap.getNamedItem(DOMAIN_ID_ATTRIBUTE).getNodeValue();
		if(domainExpression == null || domainExpression.equals(""))
		{
			domainExpression = WILDCARD; 
		}
	}
	catch(NullPointerException e)
	{
		domainExpression = WILDCARD;
	}
	
	String userExpression = null;
	try
	{
		userExpression = attMap.getNamedItem(USER_ID_ATTRIBUTE).getNodeValue();
		if(userExpression == null || userExpression.equals(""))
		{
			userExpression = WILDCARD; 
		}
	}
	catch(NullPointerException e)
	{
		userExpression = WILDCARD;
	}
	
	boolean grant = false;
	// The type lookup has no catch, so an element without type throws NullPointerException out of
	// this method. Any value other than "grant", including "deny", produces a deny control.
	if(GRANT_CONTROL_ATTRIBUTE.equals(attMap.getNamedItem(TYPE_ATTRIBUTE).getNodeValue()))
	{
		grant = true;
	}
	
	// Only the three actor attributes have a fallback. The type attribute must be present on the
	// element; an absent action attribute counts as unset. The folder-only ones are read only when
	// isFolder is true.
	List actions = new ArrayList(10);
	//all action
	if(isAttributeSet(attMap, ALL_ATTRIBUTE))
	{
		actions.add(new SDSActionAll());
	}
	//read all
	if(isAttributeSet(attMap, READ_ALL_ATTRIBUTE))
	{
		actions.add(new SDSActionAllRead());
	}
	//read security
	if(isAttributeSet(attMap, READ_SECURITY_ATTRIBUTE))
	{
		actions.add(new SDSActionReadSecurity());
	}
	//read item
	if(isAttributeSet(attMap, READ_ITEM_ATTRIBUTE))
	{
		actions.add(new SDSActionReadItem());
	}
	//read children
	if(isFolder && isAttributeSet(attMap, READ_CHILDREN_ATTRIBUTE))
	{
		actions.add(new SDSActionReadChildren());
	}
	//copy
	if(isAttributeSet(attMap, COPY_ATTRIBUTE))
	{
		actions.add(new SDSActionCopy());
	}
	//share
	if(isAttributeSet(attMap, SHARE_ATTRIBUTE))
	{
		actions.add(new SDSActionShare());
	}
	//write all
	if(isAttributeSet(attMap, WRITE_ALL_ATTRIBUTE))
	{
		actions.add(new SDSActionAllWrite());
	}
	//write security
	if(isAttributeSet(attMap, WRITE_SECURITY_ATTRIBUTE))
	{
		actions.add(new SDSActionWriteSecurity());
	}
	//write item
	if(isAttributeSet(attMap, WRITE_ITEM_ATTRIBUTE))
	{
		actions.add(new SDSActionWriteItem());
	}
	if(isFolder)
	{
		if(isAttributeSet(attMap, WRITE_CHILDREN_ATTRIBUTE))
		{
			actions.add(new SDSActionWriteChildren());
		}
		if(isAttributeSet(attMap, ADD_TO_FOLDER_ATTRIBUTE))
		{
			actions.add(new SDSActionAddChildren());
		}
		if(isAttributeSet(attMap, DELETE_FROM_FOLDER_ATTRIBUTE))
		{
			actions.add(new SDSActionDeleteChildren());
		}
	}
	if(isAttributeSet(attMap, DELETE_ATTRIBUTE))
	{
		actions.add(new SDSActionDelete());
	}
	
	// Example: roleID="admin", no domainID and userID="" produce the expression "admin:*?*".
	return new SDSSecurityControlImpl(roleExpression + ":" + domainExpression + "?" + userExpression, actions, grant);
  }
  
  /**
   * Only the exact value "set" counts; a missing attribute, "unset" or any other value gives
   * false.
   */
  private static boolean isAttributeSet(NamedNodeMap attMap, String name)
  {
	Node att = attMap.getNamedItem(name);
	return att != null && SET_ATTRIBUTE.equals(att.getNodeValue());
  }
  
  /**
   * True only for an element named exactly "Folder"; Item and any other names count as
   * non-folders.
   */
  private static boolean isFolderNode(Node node)
  {
	if(FOLDER_ELEMENT.equals(node.getNodeName()))
	{
		return true;
	}
	
	return false;
  }
  
  /**
   * Walks only the direct children of element, and recursion descends through Folder and Item
   * elements. Each one is registered under its resolved path and then loaded with that path as
   * parentPath, so the controls and Shares nested inside it are attributed to it. Exceptions in
   * the Folder and Item branches are printed, and the loop moves on to the next sibling.
   */
  public static void loadDirectoryStructureAndSecurityControls(String parentPath, Node element, XMLManagerForDirectory dirXMLMan)
  {
	NodeList children = element.getChildNodes();
	//************* for loop over the children***********************
	for(int i=0; i<children.getLength(); i++)
	{
		Node childNode = children.item(i);
		// Null for text nodes, but it is read only inside the named-element branches.
		NamedNodeMap attributes = childNode.getAttributes();
		//** if child is a FolderElement ****
		if(FOLDER_ELEMENT.equals(childNode.getNodeName())) //if it was a folder element
		{
			//**** get the name of the FolderElement ***
        	try
        	{
				// A missing name throws NullPointerException, which the general catch below
				// reports.
				String childNodeName = attributes.getNamedItem(NAME_ATTRIBUTE).getNodeValue();
				SDSPath childNodePath = resolveDirectoryPath(parentPath, childNodeName);
				dirXMLMan.addFolder(childNodePath.toNamesPathString(), 
        	                       new FolderMetaInfo(childNodeName, parentPath));
				// Recursion follows addFolder, so the manager learns of each folder before its
				// contents.
				loadDirectoryStructureAndSecurityControls(childNodePath.toNamesPathString(), childNode, dirXMLMan);
        	}
		    catch(Exception e)
			{
				e.printStackTrace();
				System.out.println("** Exception: Unable to load FolderElement within path " + parentPath 
				                   + ", " + e.getMessage());
        	}//*** end of try ***
		}
		//**********if child is an ItemElement ***************** 
		else if(ITEM_ELEMENT.equals(childNode.getNodeName())) //if it was an Item element
		{
			try
			{
				String childNodeName = attributes.getNamedItem(NAME_ATTRIBUTE).getNodeValue();
				SDSPath childNodePath = resolveDirectoryPath(parentPath, childNodeName);
				dirXMLMan.addItem(childNodePath.toNamesPathString(), new ItemMetaInfo(childNodeName, parentPath));
				// Items are also recursed so that their SecurityControl and Share children load;
				// the payload itself is not read here.
				loadDirectoryStructureAndSecurityControls(childNodePath.toNamesPathString(),
				                                                childNode, dirXMLMan);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				System.out.println("** Exception: Unable to load ItemElement within path " + parentPath 
				                   + ", " 
				                   + e.getMessage()); 
			}
		}
		//************ if child is a Share element ***************************
		else if(SHARE_ELEMENT.equals(childNode.getNodeName())) //if it was a ref element
		{
			//get refid of child
			try
			{
				// The refID is made to start with the separator. A value that is already the bare
				// separator, as written for the root, is kept unchanged. The share pairs that path
				// with parentPath, the path of the element that encloses the Share.
				String refID = attributes.getNamedItem(REFID_ATTRIBUTE).getNodeValue();
				String refIDPath = null;
				if(refID.startsWith(String.valueOf(SDSPath.getSeparatorChar())) )
				{
					refIDPath = refID;
				}
				else
				{
					refIDPath = SDSPath.getSeparatorChar() + refID;
				}
				dirXMLMan.addShare(new ShareMetaInfo(refIDPath, parentPath));
			}
			catch(NullPointerException e)
			{
				System.out.println("** Exception: Unable to load Share Element within path " + parentPath 
				                   + ", " + REFID_ATTRIBUTE + " attribute was not foundl."); 
			}
		}
		else if(SEC_CONTROLS_ELEMENT.equals(childNode.getNodeName()))
		{
			// Folder status comes from the enclosing element, so folder-only actions survive only
			// in a SecurityControl inside a Folder. A top-level call whose element is not named
			// Folder records its controls as item security.
			SDSSecurityControl control = parseSecurityControl(childNode, isFolderNode(element));
			if(control != null)
			{
				if(isFolderNode(element))
				{
					dirXMLMan.addFolderSecurity(parentPath, control);
				}
				else
				{
					dirXMLMan.addItemSecurity(parentPath, control);
				}
			}
		}
		else if(CONTENT_SEC_CONTROLS_ELEMENT.equals(childNode.getNodeName()))
		{
			// Parsed as a non-folder to drop folder-only actions, and always recorded as folder
			// content security, whatever the enclosing element is.
			SDSSecurityControl control = parseSecurityControl(childNode, false);
			if(control != null)
			{
				dirXMLMan.addFolderContentSecurity(parentPath, control);
			}
		}
	}//***** end of for loop ****************************
  }
  
  /**
   * Joins parent and name with exactly one separator and makes the result start with it. Writing S
   * for the separator: "Sa" and "b" give "SaSb", "SaS" and "Sb" give "SaSb", and "a" and "b" give
   * "aSb", which is then prefixed to "SaSb".
   */
  private static SDSPath resolveDirectoryPath(String parentPath, String name) throws Exception
  {
	//Join parent path and name with exactly one separator
	String separator = String.valueOf(SDSPath.getSeparatorChar());
	String path = null;
	if(parentPath.endsWith(separator) && !name.startsWith(separator))
	{
		path = parentPath + name;
	}
	else if(!parentPath.endsWith(separator) && name.startsWith(separator))
	{
		path = parentPath + name;
	}
	else if(!parentPath.endsWith(separator) && !name.startsWith(separator))
	{
		path = parentPath + separator + name;
	}
	else
	{
		// Both sides carry a separator, so only the name's first character is dropped; a name with
		// two leading separators keeps one of them.
		path = parentPath + name.substring(1);
	}
	
	SDSPath resolvedPath = null;
	// The string passed to convertStringToNamesPath always starts with the separator; for example,
	// parent "a" with name "Sb" joins to "aSb" and becomes "SaSb".
	if(path.startsWith(separator))
	{
		resolvedPath = SDSUtilities.convertStringToNamesPath(path);
	}
	else
	{
		resolvedPath = SDSUtilities.convertStringToNamesPath(separator + path);
	}
	return resolvedPath;
  }
  
  /**
   * The only constructor; it creates the empty maps that fillNode reads and fills, so export state
   * starts fresh with each new instance.
   */
  public DirectoryMetaInfoSupport()
  {
    m_dirXMLElements = new HashMap();
    m_dirLoad = new HashMap();
  }
}//end of class
