package com.evneren.swing.dnd.tree;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.tree.TreePath;

/**
 * A Transferable for a Tree Path. Can have local or non-local transfer.
 */
public class TreePathTransferable
    implements ClipboardOwner,
               Transferable
{
    private TreePath path;

    /** Can be non-local to a Java VM. */
    public static final DataFlavor treePathFlavor = new DataFlavor(TreePath.class,
                                                                   "Tree Path");

    /** Must be local to a specific Java VM. */
    public static final DataFlavor localTreePathFlavor = 
        new DataFlavor("application/x-java-jvm-local-objectref; class=javax.swing.tree.TreePath",
                       "Local Tree Path");

    /**
     * Shared by all instances and returned as is, so callers must not modify it.
     */
    private static final DataFlavor[] flavors = { treePathFlavor, localTreePathFlavor };

    /**
     * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(Clipboard, Transferable)
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }

    /**
     * Get the data associated with the path and flavor provided.
     *
     * @param flavor
     * @return an Object
     *
     * @throws UnsupportedFlavorException
     * @throws IOException
     */
    public Object getTransferData(DataFlavor flavor)
        throws IOException, UnsupportedFlavorException
    {
        DataFlavor[] flavors = getTransferDataFlavors();
        // Both flavors yield the same path object; the loop only tests membership.
        for (int i = flavors.length - 1; i >= 0; i--)
        {
            if (flavors[i].equals(flavor))
            {
                return path;
            }
        }
        // A null flavor also ends here, since DataFlavor.equals(null) is false.
        throw new UnsupportedFlavorException(flavor);
    }

    /**
     * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(DataFlavor)
     */
    public boolean isDataFlavorSupported(DataFlavor test)
    {
        if (test == null)
        {
            return false;
        }
        DataFlavor[] flavors = getTransferDataFlavors();
        for (int i = flavors.length - 1; i >= 0; i--)
        {
            if (flavors[i].equals(test))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Get the tree path flavors.
     *
     * @return the supported flavors
     */
    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    public String toString()
    {
        return getClass().getName() + "[path=" + path + "]";
    }

    /**
     * No default c'tor.
     *
     * @param path
     */
    public TreePathTransferable(TreePath path)
    {
        // Null is stored as given and then returned for every flavor.
        this.path = path;
    }

}
