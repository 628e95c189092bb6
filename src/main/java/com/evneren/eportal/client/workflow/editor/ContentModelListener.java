/*
 * Tree model listener that turns removed and changed content nodes into function references, using
 * the builder's contentUtilities, and queues a remove or change updater on the Swing event thread
 * for each such event; insertions and structure changes are ignored.
 */
package com.evneren.eportal.client.workflow.editor;

import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

class ContentModelListener implements TreeModelListener
{

    final WorkflowBuilder owner;

    public void treeStructureChanged(TreeModelEvent event)
    {
    }

    public void treeNodesRemoved(TreeModelEvent event)
    {
        Runnable updater;
        List list = owner.contentUtilities.extractReferences(event);
        updater = new FunctionRemoveUpdater(owner, list);
        // Deferred with invokeLater so the builder handles the removal after the current model
        // event has finished dispatching, not while the tree is still notifying listeners.
        SwingUtilities.invokeLater(updater);
    }

    public void treeNodesInserted(TreeModelEvent event)
    {
    }

    public void treeNodesChanged(TreeModelEvent event)
    {
        Runnable updater;
        Map map = owner.contentUtilities.extractFunctions(event);
        updater = new FunctionChangeUpdater(owner, map);
        SwingUtilities.invokeLater(updater);
    }

    ContentModelListener(WorkflowBuilder builder)
    {
        owner = builder;
    }
}
