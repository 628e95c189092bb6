package com.evneren.eportal.client.workflow.editor;

import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

class WorkflowBuilder$ContentModelListener implements TreeModelListener
{
	// Package-visible entry point; the second argument is not used.
	WorkflowBuilder$ContentModelListener(WorkflowBuilder builder, WorkflowBuilder$UndoRefresher ignored)
	{
		this(builder);
	}

	private WorkflowBuilder$ContentModelListener(WorkflowBuilder builder)
	{
		this.builder = builder;
	}

	/**
	 * Functions are pulled from the event right away. Applying them is deferred to a later turn of
	 * the Swing event thread.
	 */
	public void treeNodesChanged(TreeModelEvent e)
	{
		Map functions = WorkflowBuilder.getContentUtilities(builder).extractFunctions(e);
		SwingUtilities.invokeLater(new WorkflowBuilder$FunctionChangeUpdater(builder, functions));
	}

	public void treeNodesInserted(TreeModelEvent e)
	{
		// We don't need to do anything extra to handle insertions!
	}

	/**
	 * Removed references are taken from the event now and handled later through invokeLater, the
	 * same as changes.
	 */
	public void treeNodesRemoved(TreeModelEvent e)
	{
		List references = WorkflowBuilder.getContentUtilities(builder).extractReferences(e);
		SwingUtilities.invokeLater(new WorkflowBuilder$FunctionRemoveUpdater(builder, references));
	}

	public void treeStructureChanged(TreeModelEvent e)
	{
		// We don't need to do anything extra to handle a structure change!
	}

	private final WorkflowBuilder builder;
}
