/*
 * A single shared instance, reached through getInstance, links the workflow client's Swing trees
 * to the directory service. Tree events and tree paths are read through their
 * SDSContextNodeWrapper nodes and turned into names-path strings. Those strings then serve as keys
 * for fetching channels and workflow functions, or for saving items, through the admin manager's
 * directory service. The admin manager and the lazily built renderer are fields of the one
 * instance, so every caller shares them. setAdminManager must run first; until then, the methods
 * that check for a manager return null or do nothing.
 */
package com.evneren.eportal.client.workflow;

import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeTreeRenderer;
import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeWrapper;
import com.evneren.eportal.client.admin.dirmgr.actions.EditBuffer;
import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.datamgr.UnsupportedTypeException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.client.ISDSContextNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class ContentUtilities {

    /**
     * Built on the first getContentTreeRenderer call and reused by every later call.
     */
    private TreeCellRenderer renderer;
    /**
     * Null until setAdminManager is called. Because there is one instance, a single setting
     * applies to every caller.
     */
    private IAdminManager adminManager;

    /**
     * Created when the class loads. The private constructor makes this the only instance.
     */
    private static final ContentUtilities instance = new ContentUtilities();

    /**
     * Returns the item stored at a names-path string. It gives null when no admin manager is set
     * or the location is null, and directory exceptions propagate to the caller.
     */
    private Object fetchItem( String location ) throws UnknownReferenceException, SDSSecurityException {

        if ( adminManager == null ) {
            return null;
        }

        if ( location != null ) {
            return adminManager.getDirectoryService().getItemFilled( location ).getItem();
        }

        // invalid location
        return null;
    }

    /**
     * The list holds the names-path strings of the event's children that are context-node wrappers
     * with a non-null node, in the order of the event's child array. Other children are skipped. A
     * null event, or one without children, gives an empty list.
     */
    public List extractReferences(TreeModelEvent tev) {

        List references = new ArrayList();

        if ( tev != null ) {
            if ( tev.getChildren() != null ) {
                Object[] children = tev.getChildren();
                for ( int i = 0; i < children.length; i++ ) {
                    if ( children[i] instanceof SDSContextNodeWrapper ) {
                        ISDSContextNode node = ((SDSContextNodeWrapper)children[i]).getContextNode();
                        if ( node != null ) {
                            references.add(node.getAbsoluteLocation().toNamesPathString());
                        }
                    }
                }
            }
        }

        return references;
    }

    /**
     * Only non-folder children whose item is a workflow function are put in the map, keyed by
     * names-path. A child whose lookup throws a security or unknown-reference exception is left
     * out without notice, so the map may cover fewer children than the event holds.
     */
    public Map extractFunctions(TreeModelEvent tev) {

        Map components = new HashMap();

        if ( tev != null ) {
            if ( tev.getChildren() != null ) {
                Object[] children = tev.getChildren();
                for ( int i = 0; i < children.length; i++ ) {
                    if ( children[i] instanceof SDSContextNodeWrapper ) {
                        ISDSContextNode node = ((SDSContextNodeWrapper)children[i]).getContextNode();
                        if ( node != null && !node.isFolder() ) {
                            try {
                                String reference = node.getAbsoluteLocation().toNamesPathString();
                                IWFDTFunction fnc = getFunction(reference);
                                if ( fnc != null ) {
                                    components.put(reference,fnc);
                                }
                            } catch (SDSSecurityException e) {
                                // do nothing
                            } catch (UnknownReferenceException e) {
                                // do nothing
                            }
                        }
                    }
                }
            }
        }

        return components;
    }

    /**
     * Every call after the first returns the same renderer, which is built with its own new
     * EditBuffer.
     */
    public TreeCellRenderer getContentTreeRenderer() {
        if ( renderer == null ) {
            renderer = new SDSContextNodeTreeRenderer(new EditBuffer());
        }

        return renderer;
    }

    /**
     * Null until setAdminManager has been called.
     */
    public javax.swing.tree.TreeModel getContentModel() {

        if ( adminManager == null ) {
            return null;
        }

        return adminManager.getContentModel();
    }

    /**
     * Overwrites the item at the node's absolute location. It returns without saving when there is
     * no admin manager or the node is null.
     */
    public void save( ISDSContextNode node, Object item ) throws UnknownReferenceException, UnsupportedTypeException, SDSSecurityException
    {
        if ( adminManager == null || node == null ) {
            return;
        }

        adminManager.getDirectoryService().setItem(node.getAbsoluteLocation().toNamesPathString(), item);
     }

    /**
     * Stores the item under a new child name of location, then reads the node back at that same
     * path. Null comes back when there is no admin manager or the stored node is not a context
     * node.
     */
    public ISDSContextNode saveAs( SDSPath location, String name, Object item ) throws UnsupportedTypeException, UnknownReferenceException, SDSSecurityException
    {
        if ( adminManager == null ) {
            return null;
        }
        DirectoryService ds = adminManager.getDirectoryService();
        ds.setItem(location.pathByAddingChild(name),item,null);
        SDSNode node = ds.getNode(location.pathByAddingChild(name).toNamesPathString());

        if ( node instanceof ISDSContextNode ) {
            return (ISDSContextNode)node;
        }

        return null;
    }

    /**
     * The new folder's path is location with name appended; location itself must be non-null.
     */
    public void createFolder( SDSPath location, String name ) throws SDSSecurityException
    {
        // add name as a child of the given location
        SDSPath newLocation = location.pathByAddingChild(name);

        adminManager.getDirectoryService().createFolder(newLocation.toNamesPathString());

    }

    /**
     * Before returning the channel, sets a component reference built from the lookup string on the
     * object that fetchItem returned. Null comes back when there is no admin manager or the item
     * is not a channel.
     */
    public PWTChannel getChannel( String reference ) throws UnknownReferenceException, SDSSecurityException
    {
        Object item = fetchItem(reference);

        if ( item instanceof PWTChannel ) {
            PWTChannel channel = (PWTChannel)item;
            channel.setReference(new ComponentReference(reference));
            return channel;
        }

        // the object at given location is not a portal component
        return null;
    }

    /**
     * Null when there is no admin manager or when the item at that location is not a workflow
     * function.
     */
    public IWFDTFunction getFunction( String reference ) throws UnknownReferenceException, SDSSecurityException
    {
        Object item = fetchItem(reference);

        if ( item instanceof IWFDTFunction ) {
            return (IWFDTFunction)item;
        }

        // the object at given location is not a workflow function
        return null;
    }

    /**
     * Paths whose last component is not a wrapper are dropped, so the result can be shorter than
     * the array.
     */
    public Collection getLocations( TreePath[] paths ) {

        Collection locations = new ArrayList();

        if ( paths != null ) {
            for ( int i = 0; i < paths.length; i++ ) {
                String location = getLocation(paths[i]);
                if ( location != null ) {
                    locations.add(location);
                }
            }
        }

        return locations;
    }

    /**
     * Only the last path component is read; a path ending in any other kind of node gives null.
     */
    public static String getLocation( TreePath path )
    {
        if ( path == null ) {
            return null;
        }

        Object pComp = path.getLastPathComponent();

        if ( pComp instanceof SDSContextNodeWrapper ) {
            return ((SDSContextNodeWrapper)pComp).getContextNode().getAbsoluteLocation().toNamesPathString();
        }

        return null;
    }

    /**
     * Unwraps the last path component directly and makes no directory lookup, unlike the String
     * overload.
     */
    public static ISDSContextNode getNode(TreePath path) {
        if ( path == null ) {
            return null;
        }

        Object pComp = path.getLastPathComponent();
        if ( pComp instanceof SDSContextNodeWrapper ) {
            return ((SDSContextNodeWrapper)pComp).getContextNode();
        }

        return null;
    }

    /**
     * Retrieves the node at given location.
     *
     * @param location the location of the node to be retrieved
     * @return the node at given location, or <code>null</code> if there is no admin manager
     *         or the node is not a context node
     * @throws UnknownReferenceException
     * @throws SDSSecurityException
     */
    public ISDSContextNode getNode(String location ) throws UnknownReferenceException, SDSSecurityException
    {
        if ( adminManager == null ) {
            return null;
        }

        // Unknown-reference and security exceptions from the directory service pass through
        // unchanged.
        SDSNode node = adminManager.getDirectoryService().getNode(location);

        if ( node instanceof ISDSContextNode ) {
            return (ISDSContextNode)node;
        }

        return null;
    }

    /**
     * Takes the location from the wrapper itself rather than from its context node, as getLocation
     * does.
     */
    public static SDSPath convertToSDSPath( TreePath path ) {
        if ( path == null ) {
            return null;
        }

        Object pComp = path.getLastPathComponent();

        if ( pComp instanceof SDSContextNodeWrapper ) {
            return ((SDSContextNodeWrapper)pComp).getAbsoluteLocation();
        }

        return null;
    }

    /**
     * Because the instance is shared, this affects every later call. Passing null makes the
     * guarded methods return null again.
     */
    public void setAdminManager( IAdminManager adminManager ) {
        this.adminManager = adminManager;
    }

    public static ContentUtilities getInstance() {
        return instance;
    }

    /**
     * Private, so getInstance is the only way to reach the object.
     */
    private ContentUtilities() {
    }
}
