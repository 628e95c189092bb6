/*
 * Listener that keeps the owning TaskEditor's channelRef text in step with its task model's
 * channel reference on each change.
 */
package com.evneren.eportal.client.workflow.editor.function.task;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ModelChangeHandler implements ChangeListener {

	final TaskEditor owner;

	public void stateChanged(ChangeEvent evt) {
		TaskModel model = owner.getTaskModel();
		
		if ( model != null )
			owner.channelRef.setText(model.getChannelReference());
		// setCircuit runs on every change, even when there is no model.
		owner.setCircuit();
	}

	protected ModelChangeHandler(TaskEditor owner) {
		super();

		this.owner = owner;
	}

}
