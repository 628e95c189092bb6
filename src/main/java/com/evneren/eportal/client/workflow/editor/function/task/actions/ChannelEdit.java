/*
 * Records the change of a task's channel as an add/remove edit. The constructor reads the task's
 * current channel and channel reference from the model, doAdd then applies the new channel, and
 * doRemove puts back what was read. The base class decides when doAdd and doRemove run, and die
 * drops every reference the edit holds.
 */
package com.evneren.eportal.client.workflow.editor.function.task.actions;

import com.evneren.eportal.client.workflow.editor.SignificantEdit;
import com.evneren.eportal.client.workflow.editor.function.task.TaskModel;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.swing.undo.AbstractAddRemoveEdit;

public class ChannelEdit extends AbstractAddRemoveEdit
	implements SignificantEdit {

	public String toString() {
		return super.toString()
			+ " TaskModel: " + model
			+ " preChannelRef: " + preChannelRef
			+ " preChannel: " + preChannel
			+ " postChannel: " + postChannel;
	}

	/**
	 * Restores the previous channel, falling back to the channel reference
	 * when no channel object was assigned.
	 */
	protected void doRemove() {
		if (preChannel != null) {
			model.setChannel(preChannel);
		} else {
			model.setChannelReference(preChannelRef);
		}
	}

	protected void doAdd() {
		model.setChannel(postChannel);
	}

	/**
	 * Nulls the model and all three channel values so a discarded edit keeps none of them
	 * reachable.
	 */
	public void die() {
		super.die();
		model = null;
		preChannelRef = null;
		preChannel = null;
		postChannel = null;
	}

	public ChannelEdit(TaskModel model, PWTChannel postChannel) {
		super(NAME, false);
		if (model == null) throw new IllegalArgumentException("TaskModel may not be null");
		this.model = model;
		this.postChannel = postChannel;
		// The previous state is read here, so the edit must be built before the model's channel is
		// changed; built afterwards, it would record the new channel as the previous one.
		this.preChannel = model.getTask().getChannel();
		this.preChannelRef = model.getTask().getChannelReference();
	}

	private static final String NAME = "Channel Assignment";
	private TaskModel model;
	private String preChannelRef;
	private PWTChannel preChannel;
	private PWTChannel postChannel;
}
