/*
 * Declares a directory service over a tree of nodes, covering permission tests, traversal and
 * search, renaming, security-control updates, deletion, item storage, folder and node creation,
 * sharing, copying and lookup. Most operations address nodes by SDSPath, and several also have a
 * string-path overload. The interface extends IEventDistributor, so implementations must supply
 * its members as well.
 */
package com.evneren.eportal.directory;

import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.datamgr.UnsupportedTypeException;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.event.IEventDistributor;

import java.util.Collection;
import java.util.List;

public interface DirectoryService extends IEventDistributor
{
	/**
	 * The permission tests give their answer as a boolean and declare only
	 * UnknownReferenceException, not SDSSecurityException; the On forms take a node reference, the
	 * In forms a folder reference.
	 */
	public abstract boolean testCommandOn(SDSAction action, SDSPath ref) throws UnknownReferenceException;
	public abstract boolean testCommandOn(SDSAction action, String path) throws UnknownReferenceException;
	public abstract boolean testCommandIn(SDSAction action, SDSPath folderRef) throws UnknownReferenceException;
	public abstract boolean testCommandIn(SDSAction action, String folderPath) throws UnknownReferenceException;
	/**
	 * Traversal and search take the same start, node test and detail level, and return raw Lists
	 * whose element type this interface leaves open.
	 */
	public abstract List traverse(SDSPath startRef, SDSNodeTest test, Integer desiredDetailLevelObject) throws UnknownReferenceException, SDSSecurityException;
	public abstract List runSearch(SDSPath startRef, SDSNodeTest test, Integer desiredDetailLevelObject) throws UnknownReferenceException, SDSSecurityException;
	public abstract List runSearch(String startPath, SDSNodeTest test, Integer desiredDetailLevelObject) throws UnknownReferenceException, SDSSecurityException;
	public abstract void setNodeName(SDSPath ref, String newName) throws UnknownReferenceException, SDSSecurityException;
	public abstract void setSecurityControls(SDSPath ref, List itemsControls, List childrenControls) throws UnknownReferenceException, SDSSecurityException;
	public abstract void deleteNode(SDSPath ref) throws UnknownReferenceException, SDSSecurityException;
	public abstract SDSNodeReference setItem(SDSPath path, Object item, String engineIdentity) throws UnknownReferenceException, UnsupportedTypeException, SDSSecurityException;
	/**
	 * This string-path overload, unlike the SDSPath one, takes no engine identity and declares no
	 * UnknownReferenceException.
	 */
	public abstract SDSNodeReference setItem(String path, Object item) throws UnsupportedTypeException, SDSSecurityException;
	/**
	 * Takes a full path and declares only SDSSecurityException.
	 */
	public abstract SDSNodeReference createFolder(String fullPath) throws SDSSecurityException;
	public abstract SDSNode createNode(SDSPath parentRef, SDSNode newNode) throws UnsupportedTypeException, UnknownReferenceException, SDSSecurityException;
	public abstract SDSItem getItemFilled(SDSPath itemRef) throws UnknownReferenceException, SDSSecurityException;
	public abstract SDSItem getItemFilled(String fullPath) throws UnknownReferenceException, SDSSecurityException;
	public abstract SDSNodeReference shareNode(SDSPath folderRef, SDSPath nodeRefToShare) throws UnknownReferenceException, SDSSecurityException;
	/**
	 * The three-argument form names the copy; the two-argument form takes no new name.
	 */
	public abstract SDSNodeReference copyNode(SDSPath folderRef, SDSPath nodeRefToCopy, String newNodeName) throws UnknownReferenceException, SDSSecurityException;
	public abstract SDSNodeReference copyNode(SDSPath folderRef, SDSPath nodeRefToCopy) throws UnknownReferenceException, SDSSecurityException;
	public abstract Collection getNodes(SDSPath folderRef, Collection nodeRefs) throws UnknownReferenceException, SDSSecurityException;
	public abstract SDSNode getNode(SDSPath parentPath, SDSReferencable nodeRef) throws UnknownReferenceException, SDSSecurityException;
	public abstract SDSNode getNode(String fullPath) throws UnknownReferenceException, SDSSecurityException;
	public abstract SDSNode getInvisibleRoot() throws SDSSecurityException;
	/**
	 * Takes an ActorExpression and, unlike every other operation here, declares no checked
	 * exception.
	 */
	public abstract void cleanupSecurityControls(ActorExpression ae);
}
