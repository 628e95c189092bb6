package com.evneren.eportal.client.workflow.editor;

/**
 * A significant edit is an undoable edit that is important enough to somehow
 * flag the editor as having "changes".
 */
public interface SignificantEdit
{
}
