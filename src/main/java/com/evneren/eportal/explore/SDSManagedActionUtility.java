/*
 * Gathers action items from directory folders under "system/.cmd", reading the root folder first
 * and then one deeper folder per type noun. For "doc:pdf" it reads ".cmd", ".cmd/doc" and
 * ".cmd/doc/pdf", so generic actions precede specific ones in the returned list. Folders that
 * cannot be read contribute nothing rather than stopping the walk.
 */
package com.evneren.eportal.explore;

import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.eportal.directory.client.SDSContextItem;
import com.evneren.eportal.directory.client.SDSDirectoryServiceClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SDSManagedActionUtility
{
    /**
     * Shared root of the action folder tree; per-type paths are built by adding child names to it.
     */
    protected static final SDSPath c_actionsRoot = new SDSPath(new Object[] {"system", ".cmd"});

    private SDSPath actionPathFor(final String typeString)
    {
        return c_actionsRoot.pathByAddingChild(typeString);
    }

    protected List getFolderItems(final SDSPath actionsFolderPath, final SDSDirectoryServiceClient directoryServiceClient)
    {
        List items;
        // Any failure, such as a missing folder, falls to the catch and yields an empty list.
        try
        {
            final SDSNode folder = directoryServiceClient.getNode(actionsFolderPath.toNamesPathString());
            items = new ArrayList(folder.getChildCount());
            for (final Iterator iterator = folder.getChildren().iterator(); iterator.hasNext(); )
            {
                final SDSNode sdsNode = (SDSNode) iterator.next();
                // Only item nodes are kept; sub-folders are skipped, since deeper levels are read
                // separately.
                if (sdsNode.isItem())
                {
                    final SDSContextItem contextItem = (SDSContextItem) ((ISDSContextNode)sdsNode).getSpecializedNode();
                    items.add(contextItem);
                }
            }
        }
        catch (final Exception e)
        {
            // the folder could not be read, so it has no items
            items = Collections.EMPTY_LIST;
        }
        return items;
    }

    public List getActionsForType(final String typeString, final PWTComponentManager componentManager,
                                  final SDSDirectoryServiceClient directoryServiceClient, final Context context)
    {
        final List actions = new ArrayList(10);

        final List typeList = TypeReference.getTypeStack(typeString);

        // first for the folder
        actions.addAll(getFolderItems(c_actionsRoot, directoryServiceClient));

        // then on down the tree
        SDSPath nextLevelFolder = c_actionsRoot;
        // Each noun extends the previous path, so folders nest in type order.
        for (final Iterator iterator = typeList.iterator(); iterator.hasNext(); )
        {
            final String folderName = (String) iterator.next();
            nextLevelFolder = nextLevelFolder.pathByAddingChild(folderName);
            actions.addAll(getFolderItems(nextLevelFolder, directoryServiceClient));
        }
        return actions;
    }
}
