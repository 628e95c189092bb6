/*
 * Translates between directory paths and the Swing tree and table structures of the directory
 * manager. One method walks a TreeModel to find the node that a path names. The others map tree
 * selections to directory paths and directory paths back to tree paths.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.directory.SDSPath;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class PathUtility {

    public static TreeNode getNodeForPath(TreeModel mdl, SDSPath path) {
        if ((mdl == null) || (path == null))
            return null;
        int i;
        int depth = path.getPathCount();
        if (depth == 0)
            return null;
        if (! (mdl.getRoot() instanceof TreeNode))
            return null;
        TreeNode rdn = (TreeNode)mdl.getRoot();
        TreeNode cdn = null;
        Object pathComponent;
        // Component 0 is taken to be the model root and is never compared; each later component
        // selects one child. For example, a path of (root, "a", "b") descends two levels, and a
        // path of depth 1 returns the root itself.
        for (i = 1; i < depth; i++) {
            pathComponent = path.getPathComponent(i);
            cdn = null;
            int count = mdl.getChildCount(rdn);
            // Children are scanned from last to first, so when several match, the one with the
            // highest index wins.
            for (int j = count-1; j >= 0; j--) {
                Object o = mdl.getChild(rdn, j);
                if (o instanceof SDSContextNodeWrapper) {
                    SDSContextNodeWrapper wrp = (SDSContextNodeWrapper)o;
                    if (wrp.equals(pathComponent)) {
                        cdn = wrp;
                        break;
                    }
                    else if (pathComponent instanceof String) {
                        if (wrp.getName().equals(pathComponent)) {
                            cdn = wrp;
                            break;
                        }
                    }
                }
                else if (o instanceof TreeNode) {
                    TreeNode tn = (TreeNode)o;
                    if (tn.equals(pathComponent)) {
                        cdn = tn;
                        break;
                    }
                }
            }
            // A level with no match ends the walk with null rather than returning a partial node.
            if (cdn == null)
                return null;
            rdn = cdn;
        }
        return rdn;
    }

    public static SDSPath[] convertToSDSPaths(TreePath[] paths) {
        // Empty input gives null, not an empty array; null entries convert to null.
        if ((paths == null) || (paths.length == 0))
            return null;
        SDSPath[] ret = new SDSPath[paths.length];
        for (int i=paths.length-1; i>=0; i--) {
            ret[i] = PathUtility.convertToSDSPath(paths[i]);
        }
        return ret;
    }

    public static SDSPath convertToSDSPath(TreePath tp) {
        if (tp == null)
            return null;
        // The last component must be an SDSContextNodeWrapper, or this cast throws
        // ClassCastException.
        SDSContextNodeWrapper sdsn = 
            ( (SDSContextNodeWrapper) tp.getLastPathComponent());
        return sdsn.getAbsoluteLocation();
    }
        
    public static TreePath convertSDSPathToTreePath(SDSPath path) {
        if (path == null)
            return null;
        // The directory path's own components become the tree path's components, with no lookup in
        // any tree model.
        Object[] comps = path.getPath();
        return new TreePath(comps);
    }

}
