package com.evneren.eportal.directory;

import java.util.List;

/**
<H3>
	Interface for nodes of the SDS hierarchical tree structure.</H3>
	<br>
	<p>
		The root of an SDS structure is a zero-length string named folder
		that can be thought of as like the root of the filesystem of "/" on 
		UNIX namespaces and "C:\" on windows namespaces.
	</p>
	<br>
	<p>
		A node in the SDS structure is either an SDSItem (visible to the public) 
		or an SDSFolder (visible to the public) or else both 
		(usually an SDSFolder containing an SDSItem).
	</p>
	<br>
	<p>
		Items share the name of their containing folder.  This permits us not to have to worry
		about item's names nor have an displayable structure of items owning folders.
	</p>
	<br>
	<p>
		Allows for nodes with security controls to include a properties bean which
		can be used to allow for user extensible attributes on nodes.
	</p>
*/
public interface SDSNode extends SDSReferencable
{

	/**
	Each item or folder node has bean properties that can be set on 
	implementation and which are available directly to clients.  These
	properties bean could be used to deliver the item itself in the case
	of a simple object-as-an-item or they could comprise a set of simple properties
	that do not qualify for a more direct relationship (like text messages or
	attributes).
	*/
	Object getPropertiesBean();

	/**
	 * hasSecurityControls, getSecurityControlsCount and getSecurityControls describe the same
	 * controls and should agree.
	 */
	boolean hasSecurityControls();

	int getSecurityControlsCount();

	List getSecurityControls();

	/**
		This returns the overall index of the child, i.e. when a node is a folder and item in one,
		its the same index as a folder who does not have that condition if the children are the same.
	*/
	int getIndex(SDSReferencable child);

	/**
		A node is a leaf if it cannot have any child families.
	*/
	boolean isLeaf();

	/**
		Note: the terms "Item" and "Folder" basically refer to roles for a node.  A node can be an item only,
		a folder only or both.  A node is a folder if it can have child families.  A node is a folder if it can 
		hold an item.
	*/
	boolean isItem();

	/**
		Note: the terms "Item" and "Folder" basically refer to roles for a node.  A node can be an item only,
		a folder only or both.  A node is a folder if it can have child families.  A node is a folder if it can 
		hold an item.
	*/
	boolean isFolder();

	/**
		This is the count of the direct children not just the total descendant count.
	*/
	int getChildCount();

	/**
	 * May return null when no child has that name, as SDSExceptionNodeStub does. Its getChildAt
	 * and getChildren return null too.
	 */
	SDSReferencable getNamedChild(String nameOfChild);

	/**
		This parameter is an overall child index, i.e. when a node is a folder and item in one,
		its the same index as a folder who does not have that condition if the children are the same.
		e. g. if a node has 4 folders with indexes 0 through 3 and an item, the item has index 4.
	*/
	SDSReferencable getChildAt(int overallChildIndex);

	/**
	Each child Ref should be a SDSNodeReference.  A check may be done in the 
	public interface of this method to verify that the properties cache of 
	the SDSNodeReferences are empty.
	*/
	List getChildren();

	/**
	 * SDSNameMatchTest matches this value as-is and needs it to be non-null.
	 */
	String getName();
}
