package com.evneren.eportal.explore;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.directory.client.SDSContextItem;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class Utility
{
    /**
     * Give a collection of objects, get the object reference paths for each one
     *
     * @param objects the objects to have paths
     * @return the paths for the objects
     */
    public Collection convertToPaths(final Collection objects)
    {
        // Each object becomes a one-element path. Every element must be an ObjectReferenceable or
        // the cast fails.
        final Collection paths = new ArrayList(objects.size());
        for (final Iterator iterator = objects.iterator(); iterator.hasNext(); )
        {
            final ObjectReferenceable objectReferenceable = (ObjectReferenceable) iterator.next();
            paths.add(new ObjectReferencePath(objectReferenceable));
        }
        return paths;
    }

    public void writeActions(final Collection actions, final PrintWriter printWriter, final String indentString)
    {
        for (final Iterator iterator = actions.iterator(); iterator.hasNext(); )
        {
            final SDSContextItem contextItem = (SDSContextItem) iterator.next();
            final PWTComponent component = (PWTComponent) contextItem.getItem();
            // A failure reading any property prints one unindented error line for that action,
            // then moves on to the next action.
            try
            {
                printWriter.println(indentString + contextItem.getAbsoluteLocation().toNamesPathString() + " " +
                            "priority:" + component.getProperty("priority").floatValue().toString() + " " +
                            "order:" + component.getProperty("order").floatValue().toString() + " " +
                            "group:" + component.getProperty("group").stringValue() + " ");
            }
            catch(final Exception e)
            {
                printWriter.println("ERROR:" + e);
            }
        }
    }

    /**
     * Go through the objects and explore in all the way down
     *
     * @param paths the object paths to explore in
     * @param explorerManager the manager to be used for this exploration
     * @param context the context to be used for this exploration
     * @param printStream the writer that receives the output
     */
    public void exploreFully(final Collection paths, final ExplorerManager explorerManager, final Context context, final PrintWriter printStream)
    {
        // Each top-level object is printed unindented, followed by its actions and then its whole
        // subtree, depth-first.
        for (final Iterator pathsIter = paths.iterator(); pathsIter.hasNext(); )
        {
            final ObjectReferencePath path = (ObjectReferencePath) pathsIter.next();
            final ObjectReferenceable ref = path.getObjectOfInterest();
            printStream.println(ref.getObjectReference());

            final Collection actions = explorerManager.getActions(path, context, explorerManager);
            writeActions(actions, printStream, ACTION_MARKER);

            exploreInto(path, explorerManager, context, printStream);
        }
        printStream.flush();
    }

    public void exploreInto(final ObjectReferencePath path, final ExplorerManager explorerManager, final Context context, final PrintWriter printStream)
    {
        // One tab per path entry, so a path of three entries indents its children by three tabs.
        final StringBuilder indentBuilder = new StringBuilder();
        for (int i = 0; i < path.size(); i++)
        {
            indentBuilder.append('\t');
        }
        final String indentString = indentBuilder.toString();
        try
        {
            final Collection contents = explorerManager.getContents(path, context, explorerManager);
            for (final Iterator contentIterator = contents.iterator(); contentIterator.hasNext(); )
            {
                final ObjectReferenceable objectReferenceable = (ObjectReferenceable) contentIterator.next();

                printStream.println(indentString + objectReferenceable);

                final ObjectReferencePath newPath = path.pathByAppending(objectReferenceable);

                final Collection actions = explorerManager.getActions(newPath, context, explorerManager);
                writeActions(actions, printStream, indentString + ACTION_MARKER);

                // Flushing per child lets output appear as the walk proceeds rather than only at
                // the end.
                printStream.flush();

                exploreInto(newPath, explorerManager, context, printStream);
            }
        }
        catch (final UnsupportedObjectException e)
        {
            // An unsupported object ends only this path's listing. Because each call catches its
            // own, the parent goes on to the next sibling.
            printStream.println(indentString + "unsupported object");
        }
    }

    static final String tabs = "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
    static final String ACTION_MARKER = " [A] ";
}
