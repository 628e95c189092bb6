package com.evneren.swing.tree.filter;

import javax.swing.tree.TreeNode;

public class FolderComparator
   extends TreeComparator
{
   /**
    * Returns true if this comparator is equal to the specified
    * comparator.
    */
   public boolean equals(Object o)
   {
      // The class has no state, so all instances are equal.
      return (o instanceof FolderComparator);
   }

   /**
    * Returns 0 if the second argument is a TreeNode that is not
    * a leaf (a folder), -1 otherwise. The first argument is ignored.
    */
   public int compare(Object object, Object o)
   {
      // Returns 0 only when o is a non-leaf TreeNode. A TreeFilter expecting 0 therefore keeps
      // only folders.
      if (o == null)
         return -1;

      if (!(o instanceof TreeNode))
         return -1;

      if (((TreeNode)o).isLeaf())
         return -1;

      return 0;
   }

   //###############################################

   public FolderComparator()
   {
      super(false);
   }

}
