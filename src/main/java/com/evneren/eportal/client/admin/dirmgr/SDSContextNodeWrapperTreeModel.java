package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.eportal.directory.event.SDSNodesEventAdapter;
import com.evneren.eportal.logger.PortalDebugger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class SDSContextNodeWrapperTreeModel
  extends SDSNodesEventAdapter
  implements javax.swing.tree.TreeModel
{
  /**
   * Cached Class object used as the listener-type key in m_modelListeners. Add, remove and all
   * fire methods must resolve it the same way, because the fire loops match keys by identity (==),
   * not equals.
   */
  static Class treeModelListenerClass;
  private SDSContextNodeWrapper m_root;
  /**
   * Not used directly by logic in this class.
   */
  private boolean m_showLeaves;
  private javax.swing.event.EventListenerList m_modelListeners;
  public SDSContextNodeWrapperTreeModel(ISDSContextNode root, Object context)
  {
    // Leaves are shown by default.
    this(root,true,context);
  }
  public SDSContextNodeWrapperTreeModel(ISDSContextNode root, boolean showLeaves, Object context)
  {
    // The context is handed to SDSNodesEventAdapter.
    super(context);
    // The root context node is wrapped once. All tree paths built by this model start at this
    // wrapper.
    m_root = new SDSContextNodeWrapper(root);
    m_showLeaves = showLeaves;
    m_modelListeners = new javax.swing.event.EventListenerList();
  }
  /**
   * The root is the wrapper created in the constructor, not the ISDSContextNode that was passed
   * in.
   */
  public Object getRoot()
  {
    return m_root;
  }
  /**
   * An out-of-range index yields null instead of an exception. Non-TreeNode parents also yield
   * null.
   */
  public Object getChild(Object parent, int index)
  {
    if(parent instanceof TreeNode)
    {
      try
      {
        return ((TreeNode)parent).getChildAt(index);
      }
      catch(ArrayIndexOutOfBoundsException e)
      {
        return null;
      }
    }
    return null;
  }
  /**
   * Any TreeNode parent is counted here, while getIndexOfChild answers only for
   * SDSContextNodeWrapper parents.
   */
  public int getChildCount(Object parent)
  {
    if(parent instanceof TreeNode)
    {
      return  ((TreeNode)parent).getChildCount();
    }
    return 0;
  }
  /**
   * Any object that is not a TreeNode is reported as a leaf.
   */
  public boolean isLeaf(Object node)
  {
    if (node instanceof TreeNode)
    {
      return ((TreeNode)node).isLeaf();
    }
    else
    {
      return true;
    }
  }
  public void valueForPathChanged(TreePath path, Object newValue)
  {
    //This has no use for us.
  }
  /**
   * Returns -1 when the parent is not an SDSContextNodeWrapper, when the child is null, or when
   * nothing matches. The child may be a TreeNode, a node name (String), or any object compared
   * with equals.
   */
  public int getIndexOfChild(Object parent, Object child)
  {
    int result = -1;
    Enumeration children;
    int count;

    if(parent instanceof SDSContextNodeWrapper)
    {
      if(child != null)
      {
        SDSContextNodeWrapper cnWrapper = (SDSContextNodeWrapper)parent;

        // TreeNode children are located through the wrapper's own getIndex. Its result is returned
        // as is, including -1.
        if (child instanceof TreeNode)
        {
          result = cnWrapper.getIndex((TreeNode)child);
        }
        // Child might be the name of the node.
        else if(child instanceof String)
        {
          count = 0;
          children = cnWrapper.children();
          while (children.hasMoreElements())
          {
            Object nextNode = children.nextElement();
            // Children that are not wrappers never match by name but are still counted, so the
            // returned position follows the order of children().
            if (nextNode instanceof SDSContextNodeWrapper &&
              child.equals(((SDSContextNodeWrapper)nextNode).getContextNode().getName()))
            {
              return count;
            }
            count++;
          }
        }
        else
        {
          count = 0;
          children = cnWrapper.children();
          while (children.hasMoreElements())
          {
            Object nextNode = children.nextElement();
            if (nextNode.equals(child))
            {
              return count;
            }
            count++;
          }
        }
      }
    }
    return result;
  }
  public void removeTreeModelListener(javax.swing.event.TreeModelListener l)
  {
    m_modelListeners.remove(treeModelListenerClass==null?
      (treeModelListenerClass = loadClass("javax.swing.event.TreeModelListener")):treeModelListenerClass,l);
  }
  public void addTreeModelListener(javax.swing.event.TreeModelListener l)
  {
    m_modelListeners.add(treeModelListenerClass==null?
      (treeModelListenerClass = loadClass("javax.swing.event.TreeModelListener")):treeModelListenerClass,l);
  }

  /**
   * Implementation of SDSNodesEventListener.
   * This method handles when a ContextNode directory structure has changed, i.e. new
   * child objects added, or some deleted.
   * @param evt The SDSNodesEvent sent be the notification source.
   */
  public void directoryStructureChanged(com.evneren.eportal.directory.event.SDSNodesEvent evt)
  {
  }
  /**
   * Implementation of SDSNodesEventListener.
   * This method handles when child objects of a ContextNode have been deleted.
   * @param evt The SDSNodesEvent sent be the notification source.
   */
  public void nodesDeleted(com.evneren.eportal.directory.event.SDSNodesEvent evt)
  {
PortalDebugger.logDebug("AdminUI.DirectoryServices",this.getClass().toString(),"nodesDeleted","",
"tree - received nodesDeleted event");
    // One event is fired per parent path that resolved to at least one removed child, in the order
    // the event lists the parent paths.
    javax.swing.event.TreeModelEvent[] events = (javax.swing.event.TreeModelEvent[])convertSDSNodesRemovedToSwingEvents(evt).toArray(new javax.swing.event.TreeModelEvent[0]);
    for (int i=0;i<events.length;i++) fireTreeNodesRemoved(events[i]);
  }
  /**
   * Implementation of SDSNodesEventListener.
   * This method handles when new child objects have been added to a ContextNode.
   * @param evt The SDSNodesEvent sent be the notification source.
   */
  public void nodesAdded(com.evneren.eportal.directory.event.SDSNodesEvent evt)
  {
PortalDebugger.logDebug("AdminUI.DirectoryServices",this.getClass().toString(),"nodesAdded","",
"tree - received nodesAdded event");
    // The parent wrappers are refreshed while the events are being built, so listeners see the new
    // children by the time insertion is fired.
    javax.swing.event.TreeModelEvent[] events = (javax.swing.event.TreeModelEvent[])convertSDSNodesAddedToSwingEvents(evt).toArray(new javax.swing.event.TreeModelEvent[0]);
    for (int i=0;i<events.length;i++) fireTreeNodesInserted(events[i]);
  }
  /**
   * Implementation of SDSNodesEventListener.
   * This method handles when the security of child objects of a ContextNode has changed.
   * @param evt The SDSNodesEvent sent be the notification source.
   */
  public void nodesSecurityChanged(com.evneren.eportal.directory.event.SDSNodesEvent evt)
  {
PortalDebugger.logDebug("AdminUI.DirectoryServices",this.getClass().toString(),"nodesSecurityChanged","",
"tree - received nodesSecurityChanged event");
    // Security changes are reported to listeners as ordinary node changes.
    javax.swing.event.TreeModelEvent[] events = (javax.swing.event.TreeModelEvent[])convertSDSNodesChangedToSwingEvents(evt).toArray(new javax.swing.event.TreeModelEvent[0]);
    if ((events != null) && (events.length > 0))
    {
      for (int i=0;i<events.length;i++) fireTreeNodesChanged(events[i]);
    }
  }
  /**
   * Implementation of SDSNodesEventListener.
   * This method handles when child objects of a ContextNode have changed.
   * @param evt The SDSNodesEvent sent be the notification source.
   */
  public void nodesChanged(com.evneren.eportal.directory.event.SDSNodesEvent evt)
  {
PortalDebugger.logDebug("AdminUI.DirectoryServices",this.getClass().toString(),"nodesChanged","",
"tree - received nodesChanged event");
    javax.swing.event.TreeModelEvent[] events = (javax.swing.event.TreeModelEvent[])convertSDSNodesChangedToSwingEvents(evt).toArray(new javax.swing.event.TreeModelEvent[0]);
    if ((events != null) && (events.length > 0))
    {
      for (int i=0;i<events.length;i++) fireTreeNodesChanged(events[i]);
    }
  }
  /**
   * Convert an SDSNodesEvent into one or more Swing TreeModel events, sutable for
   * informing registered listeners of changes in the model. One TreeModel event is
   * generated per parent path and only covers the children of that parent.
   */
  protected List convertSDSNodesChangedToSwingEvents(com.evneren.eportal.directory.event.SDSNodesEvent evt)
  {
    // The same list of child references is checked against every parent path, and each parent
    // keeps only the references it actually holds.
    List result = new ArrayList();
    List references = evt.getChildrenReferences();
    int numReferences = references.size();
    List pathsToParents = evt.getPathsToParentFolder();
    Iterator paths = pathsToParents.iterator();
    SDSPath currentPath;
    Object swingpath[];
    SDSContextNodeWrapper swingimpltreenode;
    Object children[],swingchildren[];
    int indices[],swingindices[];
    SDSReferencable aSubRef;
    int num;
    TreeNode aSubNode;
    javax.swing.event.TreeModelEvent anEvent;
    while(paths.hasNext())
    {
      currentPath = (SDSPath)paths.next();
      if (currentPath == null) continue;
      swingpath = convertSDSPathToTreePath(currentPath);
      // Null or empty paths are skipped quietly, so an SDSNodesEvent can yield fewer
      // TreeModelEvents than it has parent paths, or none at all.
      if ((swingpath == null) || (swingpath.length < 1)) continue;
      //last node in path is object whose children have changed.
      swingimpltreenode = (SDSContextNodeWrapper)swingpath[swingpath.length-1];
      if (swingimpltreenode == null) continue;
      children = new Object[numReferences];
      indices = new int[numReferences];
      num = 0;
      for(int i=0;i<numReferences;i++)
      {
        aSubRef = (SDSReferencable)references.get(i);
        aSubNode = swingimpltreenode.getChild(aSubRef);
        // The index is written into slot num before the match test. On a skip, num does not
        // advance and the next reference overwrites the slot, so indices and children stay
        // parallel.
        indices[num] = swingimpltreenode.getIndex(aSubRef);
        //skip references without a matching child node.
        if(indices[num] == -1 || aSubNode == null) continue;
        children[num] = aSubNode;
        num++;
        //refresh the changed child node
        if (aSubNode instanceof SDSContextNodeWrapper)
          ((SDSContextNodeWrapper)aSubNode).nodeUpdated();
      }
      //if there are no changes to deal with, continue with another tree path
      if(num <= 0) continue;
      //resize array and generate event
      swingindices = truncateIntArray(indices,num);
      swingchildren = truncateArray(children,num);
      anEvent = new javax.swing.event.TreeModelEvent(this,swingpath,swingindices,swingchildren);
      result.add(anEvent);
    }
    return result;
  }
  /**
   * Convert an SDSNodesEvent into one or more Swing TreeModel events, sutable for
   * informing registered listeners of changes in the model. One TreeModel event is
   * generated per parent path and only covers the children of that parent.
   */
  protected List convertSDSNodesRemovedToSwingEvents(com.evneren.eportal.directory.event.SDSNodesEvent evt)
  {
    // This follows the same steps as the changed conversion, except that the parents are refreshed
    // at the end instead of the children.
    List result = new ArrayList();
    List references = evt.getChildrenReferences();
    int numReferences = references.size();
    List pathsToParents = evt.getPathsToParentFolder();
    Iterator paths = pathsToParents.iterator();
    SDSPath currentPath;
    Object swingpath[];
    SDSContextNodeWrapper swingimpltreenode;
    Object children[],swingchildren[];
    int indices[],swingindices[];
    SDSReferencable aSubRef;
    int num;
    TreeNode aSubNode;
    javax.swing.event.TreeModelEvent anEvent;
    List parentnodes = new ArrayList();
    while(paths.hasNext())
    {
      currentPath = (SDSPath)paths.next();
      if (currentPath == null) continue;
      swingpath = convertSDSPathToTreePath(currentPath);
      if ((swingpath == null) || (swingpath.length < 1)) continue;
      //last node in path is object whose children have changed.
      swingimpltreenode = (SDSContextNodeWrapper)swingpath[swingpath.length-1];
      if (swingimpltreenode == null) continue;
      // Parents are recorded even when no event is built for them, so every resolved parent gets
      // refreshed. A parent reached through two paths is refreshed twice.
      parentnodes.add(swingimpltreenode);
      children = new Object[numReferences];
      indices = new int[numReferences];
      num = 0;
      for(int i=0;i<numReferences;i++)
      {
        aSubRef = (SDSReferencable)references.get(i);
        aSubNode = swingimpltreenode.getChild(aSubRef);
        indices[num] = swingimpltreenode.getIndex(aSubRef);
        //skip references without a matching child node.
        if(indices[num] == -1 || aSubNode == null) continue;
        children[num] = aSubNode;
        num++;
      }
      //if there are no changes to deal with, continue with another tree path
      if(num <= 0) continue;
      //resize array and generate event
      swingindices = truncateIntArray(indices,num);
      swingchildren = truncateArray(children,num);
      anEvent = new javax.swing.event.TreeModelEvent(this,swingpath,swingindices,swingchildren);
      result.add(anEvent);
    }
    //parents are updated only after all events have been created, since the
    //events reference the removed child nodes.
    Iterator nodes = parentnodes.iterator();
    while(nodes.hasNext())
    {
      ((SDSContextNodeWrapper)nodes.next()).nodeUpdated();
    }
    parentnodes.clear();
    return result;
  }
  /**
   * Convert an SDSNodesEvent into one or more Swing TreeModel events, sutable for
   * informing registered listeners of changes in the model. One TreeModel event is
   * generated per parent path and only covers the children of that parent.
   */
  protected List convertSDSNodesAddedToSwingEvents(com.evneren.eportal.directory.event.SDSNodesEvent evt)
  {
    // This follows the same steps as the changed conversion, except that each parent is refreshed
    // before its children are looked up.
    List result = new ArrayList();
    List references = evt.getChildrenReferences();
    int numReferences = references.size();
    List pathsToParents = evt.getPathsToParentFolder();
    Iterator paths = pathsToParents.iterator();
    SDSPath currentPath;
    Object swingpath[];
    SDSContextNodeWrapper swingimpltreenode;
    Object children[],swingchildren[];
    int indices[],swingindices[];
    SDSReferencable aSubRef;
    int num;
    TreeNode aSubNode;
    javax.swing.event.TreeModelEvent anEvent;
    while(paths.hasNext())
    {
      currentPath = (SDSPath)paths.next();
      if (currentPath == null) continue;
      swingpath = convertSDSPathToTreePath(currentPath);
      if ((swingpath == null) || (swingpath.length < 1)) continue;
      //last node in path is object whose children have changed.
      swingimpltreenode = (SDSContextNodeWrapper)swingpath[swingpath.length-1];
      if (swingimpltreenode == null) continue;
      children = new Object[numReferences];
      indices = new int[numReferences];
      num = 0;
      //refresh the parent's children before looking up the new nodes.
      swingimpltreenode.nodeUpdated();
      for(int i=0;i<numReferences;i++)
      {
        aSubRef = (SDSReferencable)references.get(i);
        aSubNode = swingimpltreenode.getChild(aSubRef);
        indices[num] = swingimpltreenode.getIndex(aSubRef);
        //skip references without a matching child node.
        if(indices[num] == -1 || aSubNode == null) continue;
        children[num] = aSubNode;
        num++;
      }
      //if there are no changes to deal with, continue with another tree path
      if(num <= 0) continue;
      //resize array and generate event
      swingindices = truncateIntArray(indices,num);
      swingchildren = truncateArray(children,num);
      anEvent = new javax.swing.event.TreeModelEvent(this,swingpath,swingindices,swingchildren);
      result.add(anEvent);
    }
    return result;
  }
  /**
   * Convert an SDSPath to an array of tree nodes, of the exact type needed by the
   * nodeChanged event (EventObject object).
   */
  protected Object[] convertSDSPathToTreePath(SDSPath contextpath)
  {
    if(contextpath == null) return null;
    Object names[] = contextpath.getPath();
    Object swingpath[] = new Object[names.length];
    Object parentNode,childNode;
    int indx,index;
    parentNode = this.getRoot();
    indx = 0;
    swingpath[indx++] = parentNode;
    // Element 0 of the SDSPath is taken to be the root and is replaced by m_root without comparing
    // names. Each later name is resolved through the String branch of getIndexOfChild. For
    // example, ["root","a","b"] becomes [m_root, wrapper a, wrapper b].
    for(int i=1;i<names.length;i++)     //first path element is the root
    {
      index = getIndexOfChild(parentNode,names[i]);
      // A single unresolvable name discards the whole path. The caller then skips that parent and
      // fires no event for it.
      if(index == -1) return null;
      childNode = getChild(parentNode,index);
      swingpath[indx++] = childNode;
      parentNode = childNode;
    }
    return swingpath;
  }
  /**
   * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the lazy
   * lookup can be written inline inside expressions.
   */
  static Class loadClass(String name)
  {
    try{
      return Class.forName(name);
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  /**
   * Simple array truncation utility funciton.
   */
  private static Object[] truncateArray(Object[] array, int newSize)
  {
    // The input array is returned unchanged when it is not longer than newSize, so callers may
    // receive the original array rather than a copy.
    if(array.length > newSize)
    {
      Object newArr[] = new Object[newSize];
      System.arraycopy(array,0,newArr,0,newSize);
      return newArr;
    }
    else return array;
  }
  /**
   * Simple array truncation utility funciton.
   */
  private static int[] truncateIntArray(int[] array, int newSize)
  {
    if(array.length > newSize)
    {
      int newArr[] = new int[newSize];
      System.arraycopy(array,0,newArr,0,newSize);
      return newArr;
    }
    else return array;
  }
  /**
   * Adapted version of Swing fire method.
   */
  public void fireTreeStructureChanged(javax.swing.event.TreeModelEvent e)
  {
PortalDebugger.logDebug("AdminUI.DirectoryServices",this.getClass().toString(),"fireTreeStructureChanged","",
"tree - notifying treestruct listener");
    // Guaranteed to return a non-null array
    Object[] listeners = m_modelListeners.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==(treeModelListenerClass==null?
      (treeModelListenerClass = loadClass("javax.swing.event.TreeModelListener")):treeModelListenerClass))
      {
        ((javax.swing.event.TreeModelListener)listeners[i+1]).treeStructureChanged(e);
      }
    }
  }
  /**
   * Adapted version of Swing fire method.
   */
  protected void fireTreeNodesRemoved(javax.swing.event.TreeModelEvent e)
  {
PortalDebugger.logDebug("AdminUI.DirectoryServices",this.getClass().toString(),"fireTreeNodesRemoved","",
"tree - notifying nodesdeleted listener");
    // Guaranteed to return a non-null array
    Object[] listeners = m_modelListeners.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==(treeModelListenerClass==null?
      (treeModelListenerClass = loadClass("javax.swing.event.TreeModelListener")):treeModelListenerClass))
      {
        ((javax.swing.event.TreeModelListener)listeners[i+1]).treeNodesRemoved(e);
      }
    }
  }
  /**
   * Adapted version of Swing fire method.
   */
  protected void fireTreeNodesInserted(javax.swing.event.TreeModelEvent e)
  {
PortalDebugger.logDebug("AdminUI.DirectoryServices",this.getClass().toString(),"fireTreeNodesInserted","",
"tree - notifying nodesinserted listener");
    // Guaranteed to return a non-null array
    Object[] listeners = m_modelListeners.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==(treeModelListenerClass==null?
      (treeModelListenerClass = loadClass("javax.swing.event.TreeModelListener")):treeModelListenerClass))
      {
        ((javax.swing.event.TreeModelListener)listeners[i+1]).treeNodesInserted(e);
      }
    }
  }
  /**
   * Adapted version of Swing fire method.
   */
  protected void fireTreeNodesChanged(javax.swing.event.TreeModelEvent e)
  {
PortalDebugger.logDebug("AdminUI.DirectoryServices",this.getClass().toString(),"fireTreeNodesChanged","",
"tree - notifying listener of nodesChanged");
    // Guaranteed to return a non-null array
    Object[] listeners = m_modelListeners.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==(treeModelListenerClass==null?
      (treeModelListenerClass = loadClass("javax.swing.event.TreeModelListener")):treeModelListenerClass))
      {
        ((javax.swing.event.TreeModelListener)listeners[i+1]).treeNodesChanged(e);
      }
    }
  }
}
