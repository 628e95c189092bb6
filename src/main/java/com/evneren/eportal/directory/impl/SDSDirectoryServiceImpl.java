package com.evneren.eportal.directory.impl;

import com.evneren.eportal.datamgr.DataManagerRegistry;
import com.evneren.eportal.datamgr.IDataReference;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.datamgr.UnmanagedReferenceException;
import com.evneren.eportal.datamgr.UnsupportedTypeException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSAction;
import com.evneren.eportal.directory.SDSActionAddChildren;
import com.evneren.eportal.directory.SDSActionAllWrite;
import com.evneren.eportal.directory.SDSActionCopy;
import com.evneren.eportal.directory.SDSActionDelete;
import com.evneren.eportal.directory.SDSActionReadItem;
import com.evneren.eportal.directory.SDSActionReadNode;
import com.evneren.eportal.directory.SDSActionShare;
import com.evneren.eportal.directory.SDSActionWriteItem;
import com.evneren.eportal.directory.SDSActionWriteSecurity;
import com.evneren.eportal.directory.SDSFolder;
import com.evneren.eportal.directory.SDSItem;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.SDSNodeTest;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.eportal.directory.SDSSecurityControl;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.directory.event.SDSNodesAddedEvent;
import com.evneren.eportal.directory.event.SDSNodesChangedEvent;
import com.evneren.eportal.directory.event.SDSNodesDeletedEvent;
import com.evneren.eportal.directory.event.SDSNodesEvent;
import com.evneren.eportal.directory.event.SDSNodesSecurityChangedEvent;
import com.evneren.eportal.directory.nodedm.ISDSNodeDataManager;
import com.evneren.eportal.event.PortalEventFilter;
import com.evneren.eportal.event.PortalEventReceiver;
import com.evneren.eportal.executive.ServiceAdapterInitializationInfo;
import com.evneren.eportal.executive.ServiceNotFoundException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.impl.BaseExecutiveEnabledService;
import com.evneren.eportal.executive.impl.PrivilegedServiceRegistry;
import com.evneren.eportal.session.SessionPackageToolkit;
import com.evneren.eportal.session.impl.SessionServiceImpl;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.eportal.user.dm.UserServiceConstants;
import com.evneren.event.IEventReceiver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The directory service of the server: a tree of folders and items, kept by the node data
 * manager, with the content of each item kept by the data manager registry. A node may be shared
 * into further folders, so it can have several parents; it is deleted when its last parent lets
 * it go.
 *
 * Paths given to the service may be names paths ("/a/b", with or without the root), paths of
 * node references, or paths of nodes; each is resolved from the root to a path of nodes. Every
 * operation runs as the actor of the current executive call (the system actor when there is
 * none) and is checked against the security controls along the path: each ancestor folder must
 * let the actor read its children, the parent folder must allow the action on its contained
 * nodes, and the node itself must allow the action. Reading needs read-node, changing an item
 * write-item, renaming all-write, changing controls write-security, deleting delete, copying copy
 * and sharing share on the node; anything new placed in a folder needs add-children there.
 * copyNode and shareNode take the node first and the destination folder second.
 */
public class SDSDirectoryServiceImpl extends BaseExecutiveEnabledService implements DirectoryService
{
	private static final String ADAPTER_CLASS = "com.evneren.eportal.directory.impl.DirectoryServiceAdapter";

	private static final PortalEventFilter EVENT_FILTER = new PortalEventFilter(new Class[] { SDSNodesEvent.class });

	DataManagerRegistry m_dmRegistry;
	ISDSNodeDataManager m_nodeDataManager;
	SessionServiceImpl m_sessionService;

	//--------------------------------------------------------------------------------
	//	executive
	//--------------------------------------------------------------------------------
	public String getServiceName()
	{
		return ServiceRegistry.getDirectoryServiceName();
	}

	public ServiceAdapterInitializationInfo getAdapterInitializationInfo(String adapterName) throws ServiceNotFoundException
	{
		return new ServiceAdapterInitializationInfo(ADAPTER_CLASS);
	}

	/**
	 * Directory events go to the receiver for the session of the current call.
	 */
	public void addEventReceiver(IEventReceiver rcvr)
	{
		PrivilegedServiceRegistry.getEventService().addReceiver(getCallToken(), (PortalEventReceiver) rcvr, EVENT_FILTER);
	}

	public void removeEventReceiver(IEventReceiver rcvr)
	{
		PrivilegedServiceRegistry.getEventService().removeReceiver(getCallToken(), (PortalEventReceiver) rcvr, EVENT_FILTER);
	}

	/**
	 * The actor of the current call; the system actor for calls made inside the server.
	 */
	Actor getActor()
	{
		Actor actor = getCallActor();
		return actor != null ? actor : UserServiceConstants.getSystemActor();
	}

	//--------------------------------------------------------------------------------
	//	paths and security checks
	//--------------------------------------------------------------------------------
	private SDSNode getRootNode()
	{
		return m_nodeDataManager.getNode(m_nodeDataManager.getRootReference().getReferenceWrapper());
	}

	private static boolean isRootMarker(Object component)
	{
		return component == null || "".equals(component) || SDSPath.DEFAULT_DELIMITER.equals(component);
	}

	/**
	 * The path of nodes, from the root, that the given path names.
	 */
	SDSPath resolvePath(SDSPath path) throws UnknownReferenceException
	{
		if (path == null)
		{
			throw new UnknownReferenceException("No path given.");
		}
		Object[] components = path.getPath();
		SDSNode current = getRootNode();
		int start = 0;
		if (isRootMarker(components[0]) || (components[0] instanceof SDSReferencable
			&& current.getNodeReference().equals(((SDSReferencable) components[0]).getNodeReference())))
		{
			start = 1;
		}
		SDSPath nodePath = new SDSPath(current);
		for (int i = start; i < components.length; i++)
		{
			SDSReferencable childRef = null;
			if (components[i] instanceof String)
			{
				childRef = current.getNamedChild((String) components[i]);
			}
			else if (components[i] instanceof SDSReferencable && isChildOf(current, (SDSReferencable) components[i]))
			{
				childRef = (SDSReferencable) components[i];
			}
			SDSNode child = childRef == null ? null : m_nodeDataManager.getNode(childRef.getReferenceWrapper());
			if (child == null)
			{
				throw new UnknownReferenceException("No node " + components[i] + " in " + path.toNamesPathString());
			}
			nodePath = nodePath.pathByAddingChild(child);
			current = child;
		}
		return nodePath;
	}

	private static boolean isChildOf(SDSNode parent, SDSReferencable ref)
	{
		if (parent.getChildren() == null)
		{
			return false;
		}
		for (Iterator iter = parent.getChildren().iterator(); iter.hasNext();)
		{
			if (((SDSReferencable) iter.next()).getNodeReference().equals(ref.getNodeReference()))
			{
				return true;
			}
		}
		return false;
	}

	private SDSPath resolvePath(String fullPath) throws UnknownReferenceException
	{
		return resolvePath(namesPathOf(fullPath));
	}

	private static SDSPath namesPathOf(String fullPath)
	{
		try
		{
			SDSPath path = SDSPath.createFromAbsoluteString(fullPath);
			return path != null ? path : SDSPath.createFromAbsoluteString(SDSPath.DEFAULT_DELIMITER);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Invalid directory path " + fullPath + ": " + e.getMessage());
		}
	}

	private static SDSNode nodeOf(SDSPath nodePath)
	{
		return (SDSNode) nodePath.getLastPathComponent();
	}

	/**
	 * The node at the end of the path must allow the actions to the actor.
	 */
	static void checkPathAccess(SDSDirectoryServiceImpl owner, SDSActorActionContext actx, SDSPath path) throws SDSSecurityException
	{
		if (SDSSecurityEvaluation.evaluateForItselfAnActionOnNode(actx, nodeOf(path)) == -1)
		{
			throw new SDSSecurityException(path, actx.getActionBits());
		}
	}

	/**
	 * The folder at the end of the path must allow the actions on the nodes it contains.
	 */
	static void checkParentPathAccess(SDSDirectoryServiceImpl owner, SDSActorActionContext actx, SDSPath parentPath) throws SDSSecurityException
	{
		SDSNode parent = nodeOf(parentPath);
		if (parent instanceof SDSFolder
			&& SDSSecurityEvaluation.evaluateForParentFolderAnActionOnContainedNode(actx, (SDSFolder) parent) == -1)
		{
			throw new SDSSecurityException(parentPath, actx.getActionBits());
		}
	}

	/**
	 * Every folder above the one at the end of the path must let the actor read its children,
	 * and that folder must allow the actions on the nodes it contains.
	 */
	static void checkContainerPathAccess(SDSDirectoryServiceImpl owner, SDSActorActionContext actx, SDSPath folderPath) throws SDSSecurityException
	{
		SDSPath[] ancestors = folderPath.getPathList();
		for (int i = 0; i < ancestors.length - 1; i++)
		{
			SDSNode ancestor = nodeOf(ancestors[i]);
			if (ancestor instanceof SDSFolder
				&& SDSSecurityEvaluation.evaluateForAncestrialFolderAnActionOnContainedNode(actx, (SDSFolder) ancestor) == -1)
			{
				throw new SDSSecurityException(ancestors[i], actx.getActionBits());
			}
		}
		checkParentPathAccess(owner, actx, folderPath);
	}

	/**
	 * The whole path from the root: the folders holding the node, then the node itself.
	 */
	static void checkStartPathAccess(SDSDirectoryServiceImpl owner, SDSActorActionContext actx, SDSPath path) throws SDSSecurityException
	{
		if (path.getParentPath() != null)
		{
			checkContainerPathAccess(owner, actx, path.getParentPath());
		}
		checkPathAccess(owner, actx, path);
	}

	/**
	 * Fetches the content of the item from its data manager.
	 */
	static void retrieveItem(SDSDirectoryServiceImpl owner, SDSItemImpl item, Actor actor, SDSPath path)
	{
		item.setItem(owner.m_dmRegistry.get(item.getReferenceOfContent()));
	}

	private SDSActorActionContext context(SDSAction action)
	{
		return new SDSActorActionContext(getActor(), action);
	}

	private static SDSPath refsPathOf(SDSPath nodePath)
	{
		return SDSUtilities.convertNodesPathToRefsPath(nodePath);
	}

	private static List copyControls(List controls)
	{
		List copies = new ArrayList(controls.size());
		for (Iterator iter = controls.iterator(); iter.hasNext();)
		{
			copies.add(new SDSSecurityControlImpl((SDSSecurityControl) iter.next()));
		}
		return copies;
	}

	//--------------------------------------------------------------------------------
	//	tests of commands
	//--------------------------------------------------------------------------------
	public boolean testCommandOn(SDSAction action, SDSPath ref) throws UnknownReferenceException
	{
		SDSPath nodePath = resolvePath(ref);
		try
		{
			checkStartPathAccess(this, context(action), nodePath);
			return true;
		}
		catch (SDSSecurityException e)
		{
			return false;
		}
	}

	public boolean testCommandOn(SDSAction action, String path) throws UnknownReferenceException
	{
		return testCommandOn(action, namesPathOf(path));
	}

	/**
	 * Whether the action is allowed on the nodes the folder contains.
	 */
	public boolean testCommandIn(SDSAction action, SDSPath folderRef) throws UnknownReferenceException
	{
		SDSPath folderPath = resolvePath(folderRef);
		try
		{
			checkContainerPathAccess(this, context(action), folderPath);
			return true;
		}
		catch (SDSSecurityException e)
		{
			return false;
		}
	}

	public boolean testCommandIn(SDSAction action, String folderPath) throws UnknownReferenceException
	{
		return testCommandIn(action, namesPathOf(folderPath));
	}

	//--------------------------------------------------------------------------------
	//	searches
	//--------------------------------------------------------------------------------
	private static int depthOf(Integer desiredDetailLevelObject)
	{
		return desiredDetailLevelObject == null ? 0 : desiredDetailLevelObject.intValue();
	}

	/**
	 * The paths of the nodes below the start that pass the test, down to the given depth (all
	 * levels for 0).
	 */
	public List traverse(SDSPath startRef, SDSNodeTest test, Integer desiredDetailLevelObject) throws UnknownReferenceException, SDSSecurityException
	{
		SDSDirectoryServiceImpl$Traversal traversal = new SDSDirectoryServiceImpl$Traversal(this, getActor(),
			resolvePath(startRef), depthOf(desiredDetailLevelObject), test);
		traversal.traverse();
		return traversal.getHits();
	}

	public List runSearch(SDSPath startRef, SDSNodeTest test, Integer desiredDetailLevelObject) throws UnknownReferenceException, SDSSecurityException
	{
		return runSearch(getActor(), startRef, test, desiredDetailLevelObject);
	}

	public List runSearch(String startPath, SDSNodeTest test, Integer desiredDetailLevelObject) throws UnknownReferenceException, SDSSecurityException
	{
		return runSearch(namesPathOf(startPath), test, desiredDetailLevelObject);
	}

	/**
	 * The search of the start node and the nodes below it, for the given actor; each hit is
	 * given as its path or its node, as the test asks.
	 */
	public List runSearch(Actor actor, SDSPath startRef, SDSNodeTest test, Integer desiredDetailLevelObject) throws UnknownReferenceException, SDSSecurityException
	{
		SDSDirectoryServiceImpl$Traversal2 traversal = new SDSDirectoryServiceImpl$Traversal2(this, actor,
			resolvePath(startRef), depthOf(desiredDetailLevelObject), test);
		traversal.traverse();
		return traversal.getHits();
	}

	//--------------------------------------------------------------------------------
	//	changes
	//--------------------------------------------------------------------------------
	public synchronized void setNodeName(SDSPath ref, String newName) throws UnknownReferenceException, SDSSecurityException
	{
		SDSPath nodePath = resolvePath(ref);
		checkStartPathAccess(this, context(new SDSActionAllWrite()), nodePath);
		SDSNode node = nodeOf(nodePath);
		m_nodeDataManager.setNodeName(node.getReferenceWrapper(), newName);
		fireEvent(new SDSNodesChangedEvent(SessionPackageToolkit.getMySessionID(), refsPathOf(nodePath.getParentPath()),
			m_nodeDataManager.getNodeReferenceFor(node.getReferenceWrapper())));
	}

	/**
	 * Replaces the node's controls and, for a folder, the controls on its contained nodes; a null
	 * list leaves those controls as they are.
	 */
	public synchronized void setSecurityControls(SDSPath ref, List itemsControls, List childrenControls) throws UnknownReferenceException, SDSSecurityException
	{
		SDSPath nodePath = resolvePath(ref);
		checkStartPathAccess(this, context(new SDSActionWriteSecurity()), nodePath);
		SDSNode node = nodeOf(nodePath);
		if (itemsControls != null)
		{
			m_nodeDataManager.setSecurityControls(node.getReferenceWrapper(), copyControls(itemsControls));
		}
		if (node.isFolder() && childrenControls != null)
		{
			m_nodeDataManager.setSecurityControlsForContainedNodes(node.getReferenceWrapper(), copyControls(childrenControls));
		}
		fireEvent(new SDSNodesSecurityChangedEvent(SessionPackageToolkit.getMySessionID(), refsPathOf(nodePath.getParentPath()),
			node.getNodeReference()));
	}

	/**
	 * Takes the node out of its folder; a node left in no folder is deleted, with its content and
	 * the nodes below it. The root cannot be deleted.
	 */
	public synchronized void deleteNode(SDSPath ref) throws UnknownReferenceException, SDSSecurityException
	{
		SDSPath nodePath = resolvePath(ref);
		if (nodePath.getParentPath() == null)
		{
			throw new SDSSecurityException(nodePath, new SDSActionDelete().getActionBit(), "The root cannot be deleted.");
		}
		checkStartPathAccess(this, context(new SDSActionDelete()), nodePath);
		SDSNode node = nodeOf(nodePath);
		SDSNode parent = nodeOf(nodePath.getParentPath());
		removeFromFolder(parent.getNodeReference(), node.getNodeReference());
		fireEvent(new SDSNodesDeletedEvent(SessionPackageToolkit.getMySessionID(), refsPathOf(nodePath.getParentPath()),
			node.getNodeReference()));
	}

	private void removeFromFolder(SDSNodeReference parentRef, SDSNodeReference nodeRef)
	{
		m_nodeDataManager.removeParentChildRelationship(parentRef.getReferenceWrapper(), nodeRef.getReferenceWrapper());
		if (m_nodeDataManager.getParentReferences(nodeRef.getReferenceWrapper()).isEmpty())
		{
			destroy(nodeRef);
		}
	}

	private void destroy(SDSNodeReference nodeRef)
	{
		SDSNode node = m_nodeDataManager.getNode(nodeRef.getReferenceWrapper());
		if (node == null)
		{
			return;
		}
		if (node.isItem())
		{
			IDataReference content = ((SDSItem) node).getReferenceOfContent();
			if (content != null)
			{
				m_dmRegistry.remove(content);
			}
		}
		else
		{
			for (Iterator iter = new ArrayList(node.getChildren()).iterator(); iter.hasNext();)
			{
				removeFromFolder(nodeRef, ((SDSReferencable) iter.next()).getNodeReference());
			}
		}
		m_nodeDataManager.remove(nodeRef.getReferenceWrapper());
	}

	/**
	 * Stores the object as the content of the item the path names: the content of an existing
	 * item is replaced, else a new item is made in the folder.
	 */
	public synchronized SDSNodeReference setItem(SDSPath path, Object item, String engineIdentity)
		throws UnknownReferenceException, UnsupportedTypeException, SDSSecurityException
	{
		if (path.getParentPath() == null)
		{
			throw new UnknownReferenceException("No folder given for the item " + path.toNamesPathString());
		}
		SDSPath folderPath = resolvePath(path.getParentPath());
		Object last = path.getLastPathComponent();
		String name = last instanceof SDSReferencable ? ((SDSReferencable) last).getNodeReference().getName() : (String) last;
		SDSNode folder = nodeOf(folderPath);
		SDSReferencable existing = folder.getNamedChild(name);
		if (existing != null)
		{
			SDSNode node = m_nodeDataManager.getNode(existing.getReferenceWrapper());
			SDSPath nodePath = folderPath.pathByAddingChild(node);
			checkStartPathAccess(this, context(new SDSActionWriteItem()), nodePath);
			if (!node.isItem())
			{
				throw new UnsupportedTypeException("The folder " + nodePath.toNamesPathString() + " cannot hold an item.");
			}
			SDSItemImpl itemNode = (SDSItemImpl) node;
			IDataReference oldContent = itemNode.getReferenceOfContent();
			IDataReference content = oldContent == null ? m_dmRegistry.create(item) : m_dmRegistry.put(oldContent, item);
			itemNode.setReferenceOfContent(content);
			itemNode.setClassNameOfContent(item.getClass().getName());
			SDSNodeReference ref = m_nodeDataManager.putNode(itemNode.getReferenceWrapper(), itemNode);
			fireEvent(new SDSNodesChangedEvent(SessionPackageToolkit.getMySessionID(), refsPathOf(folderPath), ref));
			return ref;
		}
		checkContainerPathAccess(this, context(new SDSActionAddChildren()), folderPath);
		SDSItemImpl itemNode = new SDSItemImpl(name);
		itemNode.setReferenceOfContent(m_dmRegistry.create(item));
		itemNode.setClassNameOfContent(item.getClass().getName());
		itemNode.getItemPropertiesBean().setName(name);
		SDSNodeReference ref = m_nodeDataManager.createNode(itemNode);
		m_nodeDataManager.addParentChildRelationship(folder.getReferenceWrapper(), ref.getReferenceWrapper());
		fireEvent(new SDSNodesAddedEvent(SessionPackageToolkit.getMySessionID(), refsPathOf(folderPath), ref));
		return ref;
	}

	/**
	 * As setItem(SDSPath...), making the folders of the path that do not exist yet.
	 */
	public synchronized SDSNodeReference setItem(String path, Object item) throws UnsupportedTypeException, SDSSecurityException
	{
		SDSPath itemPath = namesPathOf(path);
		if (itemPath.getParentPath() != null)
		{
			createFolder(itemPath.getParentPath().toNamesPathString());
		}
		try
		{
			return setItem(itemPath, item, null);
		}
		catch (UnknownReferenceException e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * Makes each folder of the path that does not exist yet, and returns the reference of the
	 * last.
	 */
	public synchronized SDSNodeReference createFolder(String fullPath) throws SDSSecurityException
	{
		Object[] names = namesPathOf(fullPath).getPath();
		SDSNode current = getRootNode();
		SDSPath currentPath = new SDSPath(current);
		for (int i = 0; i < names.length; i++)
		{
			if (isRootMarker(names[i]))
			{
				continue;
			}
			String name = (String) names[i];
			SDSReferencable childRef = current.getNamedChild(name);
			SDSNode child;
			if (childRef == null)
			{
				checkContainerPathAccess(this, context(new SDSActionAddChildren()), currentPath);
				SDSNodeReference ref = m_nodeDataManager.createNode(new SDSFolderImpl(name));
				m_nodeDataManager.addParentChildRelationship(current.getReferenceWrapper(), ref.getReferenceWrapper());
				fireEvent(new SDSNodesAddedEvent(SessionPackageToolkit.getMySessionID(), refsPathOf(currentPath), ref));
				child = m_nodeDataManager.getNode(ref.getReferenceWrapper());
			}
			else
			{
				child = m_nodeDataManager.getNode(childRef.getReferenceWrapper());
				if (!child.isFolder())
				{
					throw new IllegalArgumentException("The item " + currentPath.pathByAddingChild(child).toNamesPathString()
						+ " is not a folder.");
				}
			}
			current = child;
			currentPath = currentPath.pathByAddingChild(child);
		}
		return current.getNodeReference();
	}

	/**
	 * Stores the new node in the folder; an item's content not yet stored is stored, and nodes
	 * (rather than references) among a new folder's children are made as well.
	 */
	public synchronized SDSNode createNode(SDSPath parentRef, SDSNode newNode) throws UnsupportedTypeException, UnknownReferenceException, SDSSecurityException
	{
		SDSPath folderPath = resolvePath(parentRef);
		checkContainerPathAccess(this, context(new SDSActionAddChildren()), folderPath);
		SDSNodeReference ref = createTree(nodeOf(folderPath).getNodeReference(), (SDSAbstractNode) newNode);
		fireEvent(new SDSNodesAddedEvent(SessionPackageToolkit.getMySessionID(), refsPathOf(folderPath), ref));
		return m_nodeDataManager.getNode(ref.getReferenceWrapper());
	}

	private SDSNodeReference createTree(SDSNodeReference parentRef, SDSAbstractNode node) throws UnsupportedTypeException
	{
		List children = null;
		if (node.isItem())
		{
			SDSItemImpl item = (SDSItemImpl) node;
			IDataReference content = item.getReferenceOfContent();
			if ((content == null || !content.isManaged()) && item.getItem() != null)
			{
				item.setReferenceOfContent(m_dmRegistry.create(item.getItem()));
				item.setClassNameOfContent(item.getItem().getClass().getName());
			}
		}
		else if (node.getChildren() != null)
		{
			children = new ArrayList(node.getChildren());
		}
		SDSNodeReference ref = m_nodeDataManager.createNode(node);
		m_nodeDataManager.addParentChildRelationship(parentRef.getReferenceWrapper(), ref.getReferenceWrapper());
		if (children != null)
		{
			for (Iterator iter = children.iterator(); iter.hasNext();)
			{
				Object child = iter.next();
				if (child instanceof SDSAbstractNode)
				{
					createTree(ref, (SDSAbstractNode) child);
				}
				else
				{
					m_nodeDataManager.addParentChildRelationship(ref.getReferenceWrapper(),
						((SDSReferencable) child).getReferenceWrapper());
				}
			}
		}
		return ref;
	}

	/**
	 * Puts the node (first path) into the folder (second path) as well; a folder cannot be put
	 * into itself or below itself.
	 */
	public synchronized SDSNodeReference shareNode(SDSPath folderRef, SDSPath nodeRefToShare) throws UnknownReferenceException, SDSSecurityException
	{
		SDSPath nodePath = resolvePath(folderRef);
		SDSPath destPath = resolvePath(nodeRefToShare);
		checkStartPathAccess(this, context(new SDSActionShare()), nodePath);
		checkContainerPathAccess(this, context(new SDSActionAddChildren()), destPath);
		SDSNode node = nodeOf(nodePath);
		if (destPath.pathContains(node))
		{
			throw new SDSSecurityException(destPath, new SDSActionShare().getActionBit(),
				"A folder cannot be shared into itself.");
		}
		m_nodeDataManager.addParentChildRelationship(nodeOf(destPath).getReferenceWrapper(), node.getReferenceWrapper());
		fireEvent(new SDSNodesAddedEvent(SessionPackageToolkit.getMySessionID(), refsPathOf(destPath), node.getNodeReference()));
		return node.getNodeReference();
	}

	/**
	 * Copies the node (first path), with its content and the nodes below it, into the folder
	 * (second path) under the new name.
	 */
	public synchronized SDSNodeReference copyNode(SDSPath folderRef, SDSPath nodeRefToCopy, String newNodeName) throws UnknownReferenceException, SDSSecurityException
	{
		SDSPath nodePath = resolvePath(folderRef);
		SDSPath destPath = resolvePath(nodeRefToCopy);
		checkStartPathAccess(this, context(new SDSActionCopy()), nodePath);
		checkContainerPathAccess(this, context(new SDSActionAddChildren()), destPath);
		SDSNodeReference ref;
		try
		{
			ref = copy(nodeOf(nodePath).getNodeReference(), nodeOf(destPath).getNodeReference(), newNodeName);
		}
		catch (UnmanagedReferenceException e)
		{
			throw new UnknownReferenceException(e);
		}
		fireEvent(new SDSNodesAddedEvent(SessionPackageToolkit.getMySessionID(), refsPathOf(destPath), ref));
		return ref;
	}

	public SDSNodeReference copyNode(SDSPath folderRef, SDSPath nodeRefToCopy) throws UnknownReferenceException, SDSSecurityException
	{
		return copyNode(folderRef, nodeRefToCopy, null);
	}

	private SDSNodeReference copy(SDSNodeReference sourceRef, SDSNodeReference destRef, String name) throws UnmanagedReferenceException
	{
		SDSNode source = m_nodeDataManager.getNode(sourceRef.getReferenceWrapper());
		SDSNodeReference copyRef = m_nodeDataManager.cloneNode(sourceRef.getReferenceWrapper());
		if (name != null)
		{
			m_nodeDataManager.setNodeName(copyRef.getReferenceWrapper(), name);
		}
		if (source.isItem())
		{
			IDataReference content = ((SDSItem) source).getReferenceOfContent();
			if (content != null)
			{
				SDSItemImpl copy = (SDSItemImpl) m_nodeDataManager.getNode(copyRef.getReferenceWrapper());
				copy.setReferenceOfContent(m_dmRegistry.cloneObject(content));
				m_nodeDataManager.putNode(copyRef.getReferenceWrapper(), copy);
			}
		}
		else
		{
			for (Iterator iter = source.getChildren().iterator(); iter.hasNext();)
			{
				copy(((SDSReferencable) iter.next()).getNodeReference(), copyRef, null);
			}
		}
		m_nodeDataManager.addParentChildRelationship(destRef.getReferenceWrapper(), copyRef.getReferenceWrapper());
		return m_nodeDataManager.getNodeReferenceFor(copyRef.getReferenceWrapper());
	}

	//--------------------------------------------------------------------------------
	//	reads
	//--------------------------------------------------------------------------------
	/**
	 * The item with its content.
	 */
	public SDSItem getItemFilled(SDSPath itemRef) throws UnknownReferenceException, SDSSecurityException
	{
		SDSPath nodePath = resolvePath(itemRef);
		SDSActorActionContext actx = context(new SDSActionReadNode());
		actx.addAction(new SDSActionReadItem());
		checkStartPathAccess(this, actx, nodePath);
		SDSNode node = nodeOf(nodePath);
		if (!node.isItem())
		{
			throw new UnknownReferenceException(nodePath.toNamesPathString() + " is not an item.");
		}
		retrieveItem(this, (SDSItemImpl) node, actx.getActor(), nodePath);
		return (SDSItem) node;
	}

	public SDSItem getItemFilled(String fullPath) throws UnknownReferenceException, SDSSecurityException
	{
		return getItemFilled(namesPathOf(fullPath));
	}

	/**
	 * The nodes of the folder named by the references; those the actor may not read are left
	 * out.
	 */
	public Collection getNodes(SDSPath folderRef, Collection nodeRefs) throws UnknownReferenceException, SDSSecurityException
	{
		SDSPath folderPath = resolvePath(folderRef);
		SDSActorActionContext actx = context(new SDSActionReadNode());
		checkStartPathAccess(this, actx, folderPath);
		List nodes = new ArrayList(nodeRefs.size());
		for (Iterator iter = nodeRefs.iterator(); iter.hasNext();)
		{
			SDSReferencable ref = (SDSReferencable) iter.next();
			SDSNode node = isChildOf(nodeOf(folderPath), ref) ? m_nodeDataManager.getNode(ref.getReferenceWrapper()) : null;
			if (node == null)
			{
				throw new UnknownReferenceException("No node " + ref);
			}
			try
			{
				checkParentPathAccess(this, actx, folderPath);
				checkPathAccess(this, actx, folderPath.pathByAddingChild(node));
				nodes.add(node);
			}
			catch (SDSSecurityException e)
			{
				// nodes the actor may not read are left out
			}
		}
		return nodes;
	}

	public SDSNode getNode(SDSPath parentPath, SDSReferencable nodeRef) throws UnknownReferenceException, SDSSecurityException
	{
		SDSPath nodePath = resolvePath(parentPath.pathByAddingChild(nodeRef));
		checkStartPathAccess(this, context(new SDSActionReadNode()), nodePath);
		return nodeOf(nodePath);
	}

	public SDSNode getNode(String fullPath) throws UnknownReferenceException, SDSSecurityException
	{
		SDSPath nodePath = resolvePath(fullPath);
		checkStartPathAccess(this, context(new SDSActionReadNode()), nodePath);
		return nodeOf(nodePath);
	}

	/**
	 * The root folder, named "".
	 */
	public SDSNode getInvisibleRoot() throws SDSSecurityException
	{
		SDSPath rootPath = new SDSPath(getRootNode());
		checkPathAccess(this, context(new SDSActionReadNode()), rootPath);
		return nodeOf(rootPath);
	}

	/**
	 * Drops the controls of the actor expression from every node.
	 */
	public void cleanupSecurityControls(ActorExpression ae)
	{
		m_nodeDataManager.cleanupSecurityControls(ae);
	}

	public SDSDirectoryServiceImpl(DataManagerRegistry dmRegistry, ISDSNodeDataManager nodeDM, SessionServiceImpl sessionSvc)
	{
		super();
		m_dmRegistry = dmRegistry;
		m_nodeDataManager = nodeDM;
		m_sessionService = sessionSvc;
	}
}
