/*
 * Wraps one TreePath so clipboard or drag-and-drop code can take it under two flavors: a
 * serialized TreePath class flavor and a JVM-local object reference flavor. Both flavors yield the
 * same stored path. The flavor table is built once in the static block and shared by all
 * instances.
 */
package com.evneren.swing.dnd.tree;

import com.evneren.awt.dnd.csg3CatchImpl;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.tree.TreePath;

public class TreePathTransferable
    implements ClipboardOwner, Transferable
{

    static Class treePathClass = null;
    private TreePath path;
    public static final DataFlavor treePathFlavor;
    public static final DataFlavor localTreePathFlavor;
    private static final DataFlavor flavors[];

    /**
     * Turns a missing class into NoClassDefFoundError carrying the original message, so static
     * initialization fails instead of going on without a flavor.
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

    /**
     * Losing clipboard ownership needs no cleanup, since the only state is the path reference.
     */
    public void lostOwnership(Clipboard clipboard, Transferable transferable)
    {
    }

    /**
     * Returns the stored path itself for either supported flavor. Any other flavor raises
     * UnsupportedFlavorException.
     */
    public Object getTransferData(DataFlavor dataflavor)
        throws IOException, UnsupportedFlavorException
    {
        try
        {
            DataFlavor supportedFlavors[] = getTransferDataFlavors();
            for(int i = supportedFlavors.length - 1; i >= 0; i--)
                if(supportedFlavors[i].equals(dataflavor))
                    return path;

        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
        throw new UnsupportedFlavorException(dataflavor);
    }

    public boolean isDataFlavorSupported(DataFlavor dataflavor)
    {
        try
        {
            // A null flavor is reported as unsupported before equals is tried.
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

    /**
     * Returns the same static array on every call, with the class flavor first and the
     * local-reference flavor second.
     */
    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    public String toString()
    {
        StringBuffer stringbuffer;
        try
        {
            stringbuffer = (new StringBuffer()).append(getClass().getName()).append("[path=").append(path).append("]");
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
        return stringbuffer.toString();
    }

    public TreePathTransferable(TreePath treepath)
    {
        path = treepath;
    }

    /**
     * The class is looked up once and cached in treePathClass. The class-based DataFlavor
     * constructor gives the application/x-java-serialized-object MIME type, while the second
     * flavor is parsed from an explicit local object reference MIME string.
     */
    static 
    {
        treePathFlavor = new DataFlavor(treePathClass == null ? ((treePathClass = loadClass("javax.swing.tree.TreePath")))
                : treePathClass, "Tree Path");
        localTreePathFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class=javax.swing.tree.TreePath", "Local Tree Path");
        DataFlavor allFlavors[] = new DataFlavor[2];
        allFlavors[0] = treePathFlavor;
        allFlavors[1] = localTreePathFlavor;
        flavors = allFlavors;
    }
}
