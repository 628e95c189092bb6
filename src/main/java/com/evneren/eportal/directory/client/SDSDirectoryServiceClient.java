/*
 * Wraps another directory service and sits in front of it. Reads of nodes and filled items are
 * cached under a key made of the method name and its arguments. Every call that changes the
 * directory empties the whole cache before passing the call on. The listener registered in the
 * constructor empties it again when the wrapped service sends events, then hands those events to
 * receivers added here. Tests, searches, traversals and getNodes are not cached and go straight to
 * the wrapped service. Context nodes built here are given this client, so their own reads also go
 * through the cache.
 */
package com.evneren.eportal.directory.client;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.datamgr.UnsupportedTypeException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSAction;
import com.evneren.eportal.directory.SDSItem;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.SDSNodeTest;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.executive.impl.BaseServiceCache;
import com.evneren.eportal.executive.impl.CacheEntry;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.event.EventDistributor;
import com.evneren.event.IEventReceiver;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A directory service that keeps the nodes and items it has read for cache.timeout seconds
 * (0 by default, as for the service caches). Changes made through it, and the directory
 * events its listener receives, empty the cache; the events then go on to the receivers
 * added here.
 */
public class SDSDirectoryServiceClient implements DirectoryService
{
	DirectoryService m_service;
	/**
	 * Package-visible so the inner listener can forward events to it after the cache has been
	 * cleared.
	 */
	EventDistributor m_localEventDistributor = new EventDistributor();
	/**
	 * Keys are lists built with Arrays.asList, so two keys match when their elements are equal in
	 * order; values are CacheEntry objects holding the value and the time it was set.
	 */
	private Map m_cache = new HashMap();
	/**
	 * A lifetime of zero or less turns caching off, because putCached then stores nothing.
	 */
	private long m_lifeTimeMS;

	public SDSDirectoryServiceClient(DirectoryService service, Object owner)
	{
		m_service = service;
		String lifetime = null;
		if (Config.exists())
			lifetime = Config.getConfig().getProperty(BaseServiceCache.CACHE_LIFETIME_PROPERTY);
		if (lifetime == null)
			lifetime = BaseServiceCache.DEFAULT_LIFETIME;
		// The property is in seconds and may have a fraction: "2.5" gives 2500 ms and "0" gives 0.
		// A value that is not a number makes parseFloat throw, so construction fails.
		m_lifeTimeMS = (long) (Float.parseFloat(lifetime) * 1000F);
		m_service.addEventReceiver(new SDSDirectoryServiceClient$InnerListener(this, owner));
	}

	/**
	 * The path is not used and the whole cache is cleared, since one node can be cached under a
	 * names key, a path key and a parent-and-reference key at once.
	 */
	synchronized void deleteCachedVersion(SDSPath path)
	{
		m_cache.clear();
	}

	synchronized void deleteCachedVersion(SDSNodeReference ref)
	{
		m_cache.clear();
	}

	private synchronized void flush()
	{
		m_cache.clear();
	}

	private synchronized Object getCached(List key)
	{
		CacheEntry entry = (CacheEntry) m_cache.get(key);
		if (entry == null)
			return null;
		// An entry is still valid up to and including set time plus lifetime. Set at 1000 with a
		// lifetime of 2000, it is returned at 3000 and dropped at 3001.
		if (entry.getSetTime() + m_lifeTimeMS >= System.currentTimeMillis())
			return entry.getValue();
		// The expired entry is removed so a stale value is not kept in the map.
		m_cache.remove(key);
		return null;
	}

	private synchronized void putCached(List key, Object value)
	{
		// Null results are never stored, so a read that returned null asks the wrapped service
		// again on every call.
		if (value != null && m_lifeTimeMS > 0)
			m_cache.put(key, new CacheEntry(value));
	}

	/**
	 * Receivers go to the local distributor, not the wrapped service, so they see events only
	 * after the inner listener has cleared this cache.
	 */
	public void addEventReceiver(IEventReceiver rcvr)
	{
		m_localEventDistributor.addEventReceiver(rcvr);
	}

	public void removeEventReceiver(IEventReceiver rcvr)
	{
		m_localEventDistributor.removeEventReceiver(rcvr);
	}

	public boolean testCommandOn(SDSAction action, SDSPath ref) throws UnknownReferenceException
	{
		return m_service.testCommandOn(action, ref);
	}

	public boolean testCommandOn(SDSAction action, String path) throws UnknownReferenceException
	{
		return m_service.testCommandOn(action, path);
	}

	public boolean testCommandIn(SDSAction action, SDSPath folderRef) throws UnknownReferenceException
	{
		return m_service.testCommandIn(action, folderRef);
	}

	public boolean testCommandIn(SDSAction action, String folderPath) throws UnknownReferenceException
	{
		return m_service.testCommandIn(action, folderPath);
	}

	public List traverse(SDSPath startRef, SDSNodeTest test, Integer desiredDetailLevelObject)
		throws UnknownReferenceException, SDSSecurityException
	{
		return m_service.traverse(startRef, test, desiredDetailLevelObject);
	}

	public List runSearch(SDSPath startRef, SDSNodeTest test, Integer desiredDetailLevelObject)
		throws UnknownReferenceException, SDSSecurityException
	{
		return m_service.runSearch(startRef, test, desiredDetailLevelObject);
	}

	public List runSearch(String startPath, SDSNodeTest test, Integer desiredDetailLevelObject)
		throws UnknownReferenceException, SDSSecurityException
	{
		return m_service.runSearch(startPath, test, desiredDetailLevelObject);
	}

	public void setNodeName(SDSPath ref, String newName) throws UnknownReferenceException, SDSSecurityException
	{
		// The cache is emptied before the change is sent, so it is empty even if the wrapped call
		// throws.
		flush();
		m_service.setNodeName(ref, newName);
	}

	public void setSecurityControls(SDSPath ref, List itemsControls, List childrenControls)
		throws UnknownReferenceException, SDSSecurityException
	{
		flush();
		m_service.setSecurityControls(ref, itemsControls, childrenControls);
	}

	public void deleteNode(SDSPath ref) throws UnknownReferenceException, SDSSecurityException
	{
		flush();
		m_service.deleteNode(ref);
	}

	public SDSNodeReference setItem(SDSPath path, Object item, String engineIdentity)
		throws UnknownReferenceException, UnsupportedTypeException, SDSSecurityException
	{
		flush();
		return m_service.setItem(path, item, engineIdentity);
	}

	public SDSNodeReference setItem(String path, Object item) throws UnsupportedTypeException, SDSSecurityException
	{
		flush();
		return m_service.setItem(path, item);
	}

	public SDSNodeReference createFolder(String fullPath) throws SDSSecurityException
	{
		flush();
		return m_service.createFolder(fullPath);
	}

	/**
	 * The new node, as a context node under the given folder.
	 */
	public SDSNode createNode(SDSPath parentRef, SDSNode newNode)
		throws UnsupportedTypeException, UnknownReferenceException, SDSSecurityException
	{
		flush();
		SDSNode node = m_service.createNode(parentRef, newNode);
		// The returned context node is located by the parent path and the created node's
		// reference, and it reads through this client.
		return (node == null) ? null : new SDSContextNode(parentRef, node.getNodeReference(), this);
	}

	public SDSItem getItemFilled(SDSPath itemRef) throws UnknownReferenceException, SDSSecurityException
	{
		// The method name in the key keeps this entry apart from a getNode entry for the same
		// path.
		List key = Arrays.asList(new Object[] { "getItemFilled", itemRef });
		SDSItem item = (SDSItem) getCached(key);
		if (item == null)
		{
			item = m_service.getItemFilled(itemRef);
			putCached(key, item);
		}
		return item;
	}

	public SDSItem getItemFilled(String fullPath) throws UnknownReferenceException, SDSSecurityException
	{
		List key = Arrays.asList(new Object[] { "getItemFilled", fullPath });
		SDSItem item = (SDSItem) getCached(key);
		if (item == null)
		{
			item = m_service.getItemFilled(fullPath);
			putCached(key, item);
		}
		return item;
	}

	public SDSNodeReference shareNode(SDSPath folderRef, SDSPath nodeRefToShare)
		throws UnknownReferenceException, SDSSecurityException
	{
		flush();
		return m_service.shareNode(folderRef, nodeRefToShare);
	}

	public SDSNodeReference copyNode(SDSPath folderRef, SDSPath nodeRefToCopy, String newNodeName)
		throws UnknownReferenceException, SDSSecurityException
	{
		flush();
		return m_service.copyNode(folderRef, nodeRefToCopy, newNodeName);
	}

	public SDSNodeReference copyNode(SDSPath folderRef, SDSPath nodeRefToCopy)
		throws UnknownReferenceException, SDSSecurityException
	{
		flush();
		return m_service.copyNode(folderRef, nodeRefToCopy);
	}

	public Collection getNodes(SDSPath folderRef, Collection nodeRefs) throws UnknownReferenceException, SDSSecurityException
	{
		return m_service.getNodes(folderRef, nodeRefs);
	}

	public SDSNode getNode(SDSPath parentPath, SDSReferencable nodeRef) throws UnknownReferenceException, SDSSecurityException
	{
		// Both the parent path and the reference are part of the key, so one reference reached
		// through two parents gets two entries.
		List key = Arrays.asList(new Object[] { "getNode", parentPath, nodeRef });
		SDSNode node = (SDSNode) getCached(key);
		if (node == null)
		{
			node = m_service.getNode(parentPath, nodeRef);
			putCached(key, node);
		}
		return node;
	}

	/**
	 * The node at the end of an absolute path (whose components are SDSReferencable), through
	 * getNode(parent path, reference); a path of one component is the root.
	 */
	public SDSNode _getNode(SDSPath path) throws UnknownReferenceException, SDSSecurityException
	{
		// A path with no parent is taken as the root and comes back from the wrapped service as it
		// is, not wrapped in a context folder as getInvisibleRoot does.
		if (path.getParentPath() == null)
			return m_service.getInvisibleRoot();
		return getNode(path.getParentPath(), (SDSReferencable) path.getLastPathComponent());
	}

	/**
	 * The node at the end of a path of names, as a context node: the service checks the path,
	 * then the names are followed down from the root.
	 */
	public SDSNode getNode(String fullPath) throws UnknownReferenceException, SDSSecurityException
	{
		List key = Arrays.asList(new Object[] { "getNode", fullPath });
		SDSNode node = (SDSNode) getCached(key);
		if (node == null)
		{
			m_service.getNode(fullPath);
			SDSPath names;
			try
			{
				// A parse failure becomes an UnknownReferenceException carrying the same message.
				names = SDSPath.createFromAbsoluteString(fullPath);
			}
			catch (Exception e)
			{
				throw new UnknownReferenceException(e.getMessage());
			}
			node = getInvisibleRoot();
			Object[] components = (names == null) ? new Object[0] : names.getPath();
			for (int i = 0; i < components.length; i++)
			{
				// Components that are not strings, or are empty, are skipped, so only real names
				// move the walk down one level.
				if (!(components[i] instanceof String) || "".equals(components[i]))
					continue;
				node = (SDSNode) node.getNamedChild((String) components[i]);
				// A missing child ends the walk, and nothing is cached for this path.
				if (node == null)
					throw new UnknownReferenceException("No node at " + fullPath);
			}
			// Only the final node is cached under the full path; the folders passed on the way are
			// not cached by this call.
			putCached(key, node);
		}
		return node;
	}

	/**
	 * The root folder, as a context folder.
	 */
	public SDSNode getInvisibleRoot() throws SDSSecurityException
	{
		// A new context folder is built from the root's reference on every call, so reads made
		// from it go through this client.
		SDSNode root = m_service.getInvisibleRoot();
		return new SDSContextFolder(new SDSPath(root.getNodeReference()), this);
	}

	public void cleanupSecurityControls(ActorExpression ae)
	{
		// Cleanup can change controls anywhere in the directory, so the whole cache is emptied
		// before it runs.
		flush();
		m_service.cleanupSecurityControls(ae);
	}
}
