package com.evneren.swing.dnd.tree;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A Transferable for a Tree Node. Can have local or non-local transfer.
 */
public class TreeTransferable
    implements ClipboardOwner,
               Transferable
{
    private DefaultMutableTreeNode node;

    /** Can be non-local to a Java VM. */
    public static final DataFlavor treeNodeFlavor = new DataFlavor(DefaultMutableTreeNode.class,
                                                                   "Default Mutable Tree Node");

    /** Must be local to a specific Java VM. */
    public static final DataFlavor localTreeNodeFlavor =
        new DataFlavor("application/x-java-jvm-local-objectref; class=javax.swing.tree.DefaultMutableTreeNode",
                       "Local Default Mutable Tree node");

    /**
     * Shared by all instances and returned as is, so callers must not modify it.
     */
    private static final DataFlavor[] flavors = { treeNodeFlavor, localTreeNodeFlavor };

    /**
     * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(Clipboard, Transferable)
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }

    /**
     * Get the data associated with the node and flavor provided.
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
        // Both flavors yield the same node; the loop only tests membership.
        for (int i = flavors.length - 1; i >= 0; i--)
        {
            if (flavors[i].equals(flavor))
            {
                return node;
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
     * Get the tree node flavors.
     *
     * @return the supported flavors
     */
    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    public String toString()
    {
        return getClass().getName() + "[node=" + node + "]";
    }

    /**
     * No default c'tor.
     *
     * @param node
     */
    public TreeTransferable(DefaultMutableTreeNode node)
    {
        // Null is stored as given and then returned for every flavor.
        this.node = node;
    }

}
