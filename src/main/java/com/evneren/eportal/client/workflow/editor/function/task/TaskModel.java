/*
 * Interface extending FunctionModel that gives a task editor paired get and set access to a task's
 * additional information, instructions, channel reference and channel, plus read access to its
 * channel sends and IWFDTTask.
 */
package com.evneren.eportal.client.workflow.editor.function.task;

import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.workflow.IWFDTTask;

import java.util.List;

public interface TaskModel extends FunctionModel {

	void setAdditionalInfo(String text);
	
	String getAdditionalInfo();
	
	void setInstructions(String text);
	
	String getInstructions();
	
	List getChannelSends();

	void setChannelReference(String ref);

	String getChannelReference();

	void setChannel(PWTChannel ch);

	PWTChannel getChannel();

	IWFDTTask getTask();

}
