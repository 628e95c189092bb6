package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.directory.client.ISDSContextNode;

import javax.swing.Icon;

/**
 * Abstract base class to the various types of editor stack edit entries
 */
public abstract class AbstractStackEntry implements StackEntry {

	private Editor editor;
	private EditorModel model;
	private AbstractStackEntry$UndoEditHandler editHandler;
	/**
	 * Net count of significant edits since the last clear. It is never left below zero.
	 */
	private int modifiedState;
	private ISDSContextNode node;
	private StackEntry parent;
	private Object reference;
	
	/**
	 * Unregisters the listener before closing the model. Afterwards every field is null, so call
	 * this at most once.
	 */
	public void close() {
		model.getUndoManager().removeSignificantEditListener(editHandler);
		model.close();
		
		parent = null;
		reference = null;
		node = null;
		model = null;
		editor = null;
	}

	public synchronized void decreaseModifiedState() {
		modifiedState--;

		// Clamped at zero. For example, one edit then two undos gives 1, 0, then -1, which is
		// reset to 0.
		if (modifiedState >= 0) {
			return;
		}

		modifiedState = 0;
	}

	public synchronized void increaseModifiedState() {
		modifiedState++;
	}

	public synchronized void clearModifiedState() {
		modifiedState = 0;
		// Also drops the undo history, making the current state the new unmodified baseline.
		model.getUndoManager().discardAllEdits();
	}

	public synchronized boolean isModified() {
		return (modifiedState > 0);
	}
	
	public abstract boolean manages(Object resource);
	
	public Object getReference() {
		return reference;
	}

	public void setNode(ISDSContextNode node) {
		this.node = node;
		
		// Attaching a node detaches the entry from its parent and reference. A null node keeps
		// both.
		if (node != null) {
			parent = null;
			reference = null;
		}
	}

	public ISDSContextNode getNode() {
		return node;
	}
	
	public StackEntry getParent() {
		return parent;
	}
	
	public EditorModel getModel() {
		return model;
	}

	public Editor getEditor() {
		return editor;
	}
	
	public String getTitle() {
		return getName();
	}

	public abstract Icon getIcon();
	
	public abstract String getName();

	/**
	 * Creates a new stack entry without an attached node
	 * 
	 * @param editor			Editor to be managed <em>Mandatory</em>
	 * @param model				Editor Model to be managed <em>Mandatory</em>
	 * @param parent			Parent stack entry or 
	 * 							<code>null</code> if no parent
	 * @param reference			Document or object being managed by this entry
	 */
	protected AbstractStackEntry(Editor editor, EditorModel model,
			StackEntry parent, Object reference) {
		
		this(editor, model);
		this.parent = parent;
		this.reference = reference;
	}

	/**
	 * Creates a new stack entry associated to an attached node
	 * 
	 * @param editor			Editor to be managed <em>Mandatory</em>
	 * @param model				Editor Model to be managed <em>Mandatory</em>
	 * @param node				Node to be attached <em>Mandatory</em>
	 */
	protected AbstractStackEntry(Editor editor, EditorModel model,
			ISDSContextNode node) {
		this(editor, model);
		this.node = node;
	}

	/**
	 * Initialize supporting structures for the stack entry
	 * 
	 * @param editor			Editor to be managed <em>Mandatory</em>
	 * @param model				Editor Model to be managed <em>Mandatory</em>
	 */
	protected AbstractStackEntry(Editor editor, EditorModel model) {
		super();

		if (editor == null) {
			throw new IllegalArgumentException("Editor may not be null");
		}

		if (model == null) {
			throw new IllegalArgumentException("Editor Model may not be null");
		}

		this.editor = editor;
		this.model = model;

		// Registered for the entry's lifetime and removed again in close().
		editHandler = new AbstractStackEntry$UndoEditHandler(this);
		model.getUndoManager().addSignificantEditListener(editHandler);
	}
}
