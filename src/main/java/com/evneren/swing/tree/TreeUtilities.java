package com.evneren.swing.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Static helper methods for JTrees and TreePaths.
 */
public class TreeUtilities 
{
    /**
     * Returns true if <code>path</code> represents the root <code>TreePath</code>.
     * @param path a TreePath
     * @return whether <code>path</code> represents the root TreePath
     */
    public static boolean isRootPath(TreePath path)
    {
        if (path == null)
        {
            return false;
        }
        
        // Only the root itself forms a one-component path. A null path is never the root.
        return (path.getPathCount() == 1);
    }
    
    /**
     * Creates a JTree with <code>false</code> for <code>rootVisible</code>.
     * @param model The TreeModel used by the tree
     * @param renderer The TreeCellRenderer used by the tree
     * @return A JTree
     */
    public static JTree createTree(TreeModel model, TreeCellRenderer renderer)
    {
        boolean root = false;
        return createTree(model, renderer, root);
    }
    
    /**
     * Creates a JTree.
     * @param model The TreeModel used by the tree
     * @param renderer The TreeCellRenderer used by the tree
     * @param rootVisible Whether the root is visible
     * @return A JTree
     */
    public static JTree createTree(TreeModel model, TreeCellRenderer renderer, boolean rootVisible)
    {
        JTree tree = new JTree(model);
        tree.setCellRenderer(renderer);
        tree.setRootVisible(rootVisible);
        // Root handles are shown only when the root is hidden, so top-level nodes can still be
        // expanded.
        tree.setShowsRootHandles(!rootVisible);
        // A Metal look-and-feel client property. Other looks ignore it.
        tree.putClientProperty("JTree.lineStyle", "Angled");
        
        return tree;
    }
    
    /**
     * Collects and returns a list of <code>UserObject</code>s contained in <code>treePathList</code>.
     * Returns <code>null</code> if <code>treePathList</code> is <code>null</code>.
     * @param treePathList a List of TreePaths.
     * @return A List of UserObjs
     * @see #extractUserObject(TreePath)
     */
    public static List extractUserObjects(List treePathList) 
    {
        if (treePathList == null) 
        {
            return null;
        }
        
        // Skips elements that are not TreePaths and paths without a user object. The result can be
        // shorter than the input, but it is never null for non-null input.
        List usrObjs = new ArrayList(treePathList.size());
        ListIterator li = treePathList.listIterator();
        while (li.hasNext()) 
        {
            Object m = li.next();
            if (m instanceof TreePath) 
            {
                Object userObject = extractUserObject((TreePath) m);
                
                if (userObject != null) 
                {
                    usrObjs.add(userObject);
                }
            }
        }
        
        return usrObjs;
    }
    
    
    /**
     * Collects and returns a list of <code>UserObject</code>s contained in <code>treePaths</code>.
     * Returns <code>null</code> if <code>treePaths</code> is <code>null</code>.
     * @param treePaths An array of TreePaths.
     * @return A List of UserObjs
     * @see #extractUserObject(TreePath)
     */
    public static List extractUserObjects(TreePath[] treePaths) 
    {
        // An empty array gives an empty list. Null entries are skipped.
        if (treePaths == null) 
        {
            return null;
        }
        
        int len = treePaths.length;
        
        List usrObjs = new ArrayList(len);
        
        for (int i = 0; i < len; ++i) 
        {
            Object userObject = extractUserObject(treePaths[i]);
            
            if (userObject != null) 
            {
                usrObjs.add(userObject);
            }
        }
        
        return usrObjs;
    }
    
    /**
     * Extracts the UserObject from a DefaultMutableTreeNode contained in treePath.
     * @param treePath An TreePath
     * @return the UserObject contained in treePath, <code>null</code> if none.
     */
    public static Object extractUserObject(TreePath treePath) 
    {
        if (treePath == null) 
        {
            return null;
        }
        
        Object m = treePath.getLastPathComponent();
        // Only DefaultMutableTreeNode carries a user object here. Other node types give null, just
        // like a node whose user object is null.
        if (m instanceof DefaultMutableTreeNode) 
        {
            return ((DefaultMutableTreeNode) m).getUserObject();
        } 
        else 
        {
            return null;
        }
        
    }
    
}
