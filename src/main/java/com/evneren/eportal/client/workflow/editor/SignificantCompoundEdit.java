package com.evneren.eportal.client.workflow.editor;

import javax.swing.undo.CompoundEdit;

/**
 * An action item wrapper/container that contains a group of alterations making
 * up a set.
 */
public class SignificantCompoundEdit extends CompoundEdit implements SignificantEdit
{
}
