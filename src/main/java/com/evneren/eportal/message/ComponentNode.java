package com.evneren.eportal.message;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSSecurityException;

import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A node in a tree of component references. Children are held strongly and the parent weakly, so a
 * parent reachable only through its children can be collected. After that, getParent returns null
 * and the node behaves as a root. The transient fields are caches and the manager, none carried
 * with the tree.
 */
public class ComponentNode  {

	
	// The component manager is not serialized with this tree.
	transient PWTComponentManager m_componentManager;
	
	// cached result of resolveSiblings.
	transient List m_resolvedSiblings;
		
	// cached component resolved for this node.
	transient PWTComponent m_component;
	
	
	/**
	 * The child nodes of this node.
	 */
	List m_children;
	
	
	/**
	 * The parent Node.
	 */
	WeakReference m_parent;

	/**
	 * The Component Reference for which this node represesnt.
	 */
	ComponentReference m_componentRef;

	
	/**
	 * Prints the ref IDs from this node up to the root, one per line, this node first.
	 */
	public void write( PrintStream pw){
		ComponentNode currentNode = this;
		
		do {
			pw.print( currentNode.getComponent().getReference().getRefID() + "\n");
			currentNode = currentNode.getParent();
		} while (currentNode != null);
	}
	
	/**
	 * Get the list of siblings as components.  This will try to obtain the
	 * PWTComponent objects for all siblings.  If you wish to modify the list,
	 * create a new one and add all of the elements in the returned list to the
	 * new one.
	 * 
	 * @return List of PWTComponent.
	 */
	public List resolveSiblings(){
		// Resolved once and cached, so later changes to the tree or to sibling access are not
		// seen. Siblings that cannot be resolved are dropped, so the result may be shorter than
		// getSiblings. Resolution uses this node's manager.
		if( m_resolvedSiblings == null){
			List unresovledSiblings = getSiblings();
			List resolvedSiblings = new ArrayList( unresovledSiblings.size());
			
			for( Iterator i = unresovledSiblings.iterator(); i.hasNext();){
				ComponentNode node = (ComponentNode)i.next();
				ComponentReference ref = node.getComponent();
				try {
					PWTComponent c = m_componentManager.getComponent( ref);
					resolvedSiblings.add( c);
				} catch ( UnknownReferenceException e) {
					// this can happen if the parent component has
					// was removed from the reference space after this 
					// location structure was created.
					
				} catch ( SDSSecurityException e){
					// This could happen in theory if there is 
					// inconsistency in the security of the components
					// in the location reference structure; the sibling
					// is skipped.
				}
			}
			m_resolvedSiblings = resolvedSiblings;
		}
		return m_resolvedSiblings;
	}
	
	
	/**
	 * This will resolving the component from the component manager for whos
	 * reference this node is uniquely identifying.  After the PWTComponent is
	 * created it is then cached for future look ups.
	 * 
	 * @return The PWTComponent that this Node identifies.
	 * 
	 * @throws UnknownReferenceException
	 * @throws SDSSecurityException
	 */
	public PWTComponent resolveComponent() throws UnknownReferenceException, SDSSecurityException{
		// Only a successful lookup is cached; when it throws, the next call tries again.
		if( m_component == null){
			m_component = m_componentManager.getComponent( getComponent());
		}
		
		return m_component;

	}
	
	/**
	 * Returns the Component reference represented by this node.
	 */
	public ComponentReference getComponent(){
		return m_componentRef;
	}
	/**
	 * This will return the complete label from this node to the root node.
	 * The complete label contains all nodes "from,to" including the root from 
	 * node label which is "top".
	*/
	public List getLocation(){
		
		// Example: called on C, where the root is A, its child is B and B's child is C. The loop
		// gives [comp:C, comp:B, comp:A], the root entry becomes "top", and reversal gives [top,
		// comp:B, comp:C]. On the root alone the result is [top].
		List reference = new ArrayList( 3);

		ComponentNode currentNode = this;
		do {
			reference.add( Location.getNamedComponentReference( currentNode.getComponent()));
			currentNode = currentNode.getParent();
		} while (currentNode != null);
		
		// replace the "from" label of this list to top.
		reference.remove( reference.size()-1);
		reference.add( "top");
		
		// We need to reverse it.
		Collections.reverse( reference);

		return reference;
	}
	
 
	// tree methods
	
	public ComponentNode getChild( ComponentReference componentRef){
		
		// Linear scan; returns the first child whose reference equals componentRef, or null.
		for ( Iterator i = m_children.iterator(); i.hasNext();){
			ComponentNode child = (ComponentNode)i.next();
			if ( componentRef.equals( child.getComponent())){
				return child;
			}
		}


		return null;
	}

	
	public List getChildren(){	
		return m_children;
	}
	
	/**
	 * Returns the nodes which share the same parent, not including this
	 * component node.
	 * 
	 * @return List of ComponentNode, which is empty if the parent is null
	 * or has no children.
	 */
	public List getSiblings(){
		
		List siblings = null;
		
		ComponentNode parent = getParent();
		
		// parent structure - if the component is the root, then return
		// the empty list.
		if( parent != null){
			// ComponentNode does not override equals, so this node is skipped by identity.
			// setParent does not add a node to its parent's children, so a node missing from that
			// list gets all of them. size() > 0 keeps the capacity non-negative.
			List parentChildren = parent.getChildren();
			if( parentChildren.size() > 0){
				siblings =new ArrayList( parentChildren.size()-1);
				for ( Iterator childIter = parentChildren.iterator(); childIter.hasNext();){
					ComponentNode child = (ComponentNode)childIter.next();
					// if this child is not this, add it, otherwise skip.
					if ( !this.equals( child)){
						siblings.add( child);
					}
				}
			} else {
				siblings = Collections.EMPTY_LIST;
			}
		} else {
			siblings = Collections.EMPTY_LIST;
		}
		return siblings;
	}
	
	/**
	 * Returns the containing (parent) node of this node.
	 * 
	 * @return The Node which contains this Node, or null if
	 * this node is the root.
	 */
	public ComponentNode getParent(){
		
		if( m_parent == null) return null;

		return (ComponentNode)m_parent.get();
	
	}
	

	/**
	 * Sets the parent node in the structure.
	 * 
	 * @param parent New parent.
	 */
	public void setParent( ComponentNode parent){
		// Only the upward link is set; the caller must also add this node to the parent's
		// children. Passing null makes getParent return null.
		m_parent = new WeakReference( parent);
	}

	public ComponentNode( ComponentReference component, List children, PWTComponentManager componentManager){
		m_componentRef = component;
		m_componentManager = componentManager;
		// The given list is kept as the children, not copied.
		m_children = children;
	}
	
	public ComponentNode( ComponentReference component, PWTComponentManager componentManager){
		this( component, new ArrayList(), componentManager);
	}

}
