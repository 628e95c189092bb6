/*
 * Exposes a single DefaultMutableTreeNode to clipboard or drag-and-drop code under two flavors:
 * one names the node class as a serialized object, the other as a reference local to the JVM. A
 * request for either flavor returns the node reference passed to the constructor. The flavor table
 * lives in static fields that are filled once when the class initializes.
 */
package com.evneren.swing.dnd.tree;

import com.evneren.awt.dnd.csg3CatchImpl;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeTransferable
    implements ClipboardOwner, Transferable
{

    static Class defaultMutableTreeNodeClass = null;
    private DefaultMutableTreeNode node;
    public static final DataFlavor treeNodeFlavor;
    public static final DataFlavor localTreeNodeFlavor;
    private static final DataFlavor flavors[];

    /**
     * A Class.forName failure surfaces as NoClassDefFoundError with the lookup's message, so a
     * missing class aborts class initialization.
     */
    static Class loadClass(String className)
    {
        String message;
        try
        {
            try
            {
                return Class.forName(className);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                message = classnotfoundexception.getMessage();
            }
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
        throw new NoClassDefFoundError(message);
    }

    public void lostOwnership(Clipboard clipboard, Transferable transferable)
    {
    }

    /**
     * Scans the flavor table from last entry to first. A match on either entry returns the stored
     * node, and running off the start throws UnsupportedFlavorException.
     */
    public Object getTransferData(DataFlavor dataflavor)
        throws IOException, UnsupportedFlavorException
    {
        try
        {
            DataFlavor supportedFlavors[] = getTransferDataFlavors();
            for(int i = supportedFlavors.length - 1; i >= 0; i--)
                if(supportedFlavors[i].equals(dataflavor))
                    return node;

        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
        throw new UnsupportedFlavorException(dataflavor);
    }

    /**
     * Uses the same table scan as getTransferData but returns false instead of throwing, and also
     * returns false for null.
     */
    public boolean isDataFlavorSupported(DataFlavor dataflavor)
    {
        try
        {
            if(dataflavor == null)
                return false;
            DataFlavor supportedFlavors[] = getTransferDataFlavors();
            for(int i = supportedFlavors.length - 1; i >= 0; i--)
                if(supportedFlavors[i].equals(dataflavor))
                    return true;

            return false;
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    /**
     * Produces the class name followed by [node=...], using the node's own toString.
     */
    public String toString()
    {
        StringBuffer stringbuffer;
        try
        {
            stringbuffer = (new StringBuffer()).append(getClass().getName()).append("[node=").append(node).append("]");
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
        return stringbuffer.toString();
    }

    public TreeTransferable(DefaultMutableTreeNode defaultmutabletreenode)
    {
        node = defaultmutabletreenode;
    }

    /**
     * Caches the resolved class in defaultMutableTreeNodeClass and fills the two-entry table with
     * the class flavor at index 0 and the local-reference flavor at index 1.
     */
    static 
    {
        treeNodeFlavor = new DataFlavor(defaultMutableTreeNodeClass == null ? ((defaultMutableTreeNodeClass = loadClass("javax.swing.tree.DefaultMutableTreeNode")))
                : defaultMutableTreeNodeClass, "Default Mutable Tree Node");
        localTreeNodeFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class=javax.swing.tree.DefaultMutableTreeNode", "Local Default Mutable Tree node");
        DataFlavor allFlavors[] = new DataFlavor[2];
        allFlavors[0] = treeNodeFlavor;
        allFlavors[1] = localTreeNodeFlavor;
        flavors = allFlavors;
    }
}
