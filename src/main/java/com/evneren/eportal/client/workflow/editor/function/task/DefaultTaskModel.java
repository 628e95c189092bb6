/*
 * Adapts a workflow task to the task model the editor uses. Text fields and the channel reference
 * pass straight through to the task. Alongside them it keeps a list of Send wrappers around the
 * task's channel send arguments. When the channel changes, the list is rebuilt from scratch, or,
 * if the new channel keeps the same reference, reconciled so that existing wrappers survive. The
 * channel setters fire a change event only after the task and list are updated.
 */
package com.evneren.eportal.client.workflow.editor.function.task;

import com.evneren.eportal.client.workflow.editor.function.DefaultFunctionModel;
import com.evneren.eportal.client.workflow.editor.function.DefaultSend;
import com.evneren.eportal.client.workflow.editor.function.Send;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.workflow.IWFDTArgSend;
import com.evneren.eportal.component.workflow.IWFDTTask;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The default implementation of the task model.
 */
public class DefaultTaskModel
	extends DefaultFunctionModel
	implements TaskModel
{
	/**
	 * The tasks sends.
	 */
	private List sends = new ArrayList(0);
	
	/**
	 * Construct.
	 * @param task That task that we're representing in this model.
	 */
	public DefaultTaskModel(IWFDTTask task)
	{
		super(task);
		// Fills the sends list at once, so it is ready before any caller asks for it; this can
		// throw if a send names an undeclared variable.
		rebuildSends();
	}

	/**
	 * @see com.evneren.eportal.client.workflow.editor.function.task.TaskModel#getAdditionalInfo()
	 */
	public String getAdditionalInfo() 
	{
		return getTask().getAdditionalInfo();
	}

	/**
	 * @see com.evneren.eportal.client.workflow.editor.function.task.TaskModel#getInstructions()
	 */
	public String getInstructions() 
	{
		return getTask().getInstructions();
	}

	/**
	 * @see com.evneren.eportal.client.workflow.editor.function.task.TaskModel#setAdditionalInfo(java.lang.String)
	 */
	public void setAdditionalInfo(String additionalInfo) 
	{
		getTask().setAdditionalInfo(additionalInfo);
	}

	/**
	 * @see com.evneren.eportal.client.workflow.editor.function.task.TaskModel#setInstructions(java.lang.String)
	 */
	public void setInstructions(String instructions) 
	{
		getTask().setInstructions(instructions);
	}

	/**
	 * @see com.evneren.eportal.client.workflow.editor.function.task.TaskModel#getChannelSends()
	 */
	public List getChannelSends() 
	{
		return sends;
	}

	/**
	 * @see com.evneren.eportal.client.workflow.editor.function.task.TaskModel#getChannelReference()
	 */
	public String getChannelReference() 
	{
		return getTask().getChannelReference();
	}

	/**
	 * @see com.evneren.eportal.client.workflow.editor.function.task.TaskModel#setChannelReference(java.lang.String)
	 */
	public void setChannelReference(String reference) 
	{
		// Drops the resolved channel so the task holds only the new reference; the sends list is
		// not touched here.
		getTask().setChannel(null);
		getTask().setChannelReference(reference);
		
		fireChangeEvent();
	}
	
	/**
	 * @see com.evneren.eportal.client.workflow.editor.function.task.TaskModel#getChannel()
	 */
	public PWTChannel getChannel() 
	{
		return getTask().getChannel();
	}

	/**
	 * @see com.evneren.eportal.client.workflow.editor.function.task.TaskModel#setChannel(com.evneren.eportal.component.PWTChannel)
	 */
	public void setChannel(PWTChannel channel) 
	{
		// Only a non-null old and new channel with equal references take the reconcile path; any
		// null, or a different reference, discards all wrappers and rebuilds.
		if(getChannel()!=null && channel!=null && getChannel().getReference().equals(channel.getReference()))
		{
			getTask().setChannel(channel);
			refreshSends();
		}
		
		else
		{
			getTask().setChannel(channel);
			rebuildSends();
		}
		
		fireChangeEvent();
	}
	
	/**
	 * Returns the task represented by this model.
	 */
	public IWFDTTask getTask() 
	{
		return (IWFDTTask)getFunction();
	}
	
	/**
	 * Rebuilds the sends.
	 */
	private void rebuildSends()
	{
		sends.clear();

		Iterator it = getTask().getChannelSendArgs().iterator();
		IWFDTArgSend send;
		Send model;
		IWFDTVariableDeclaration reference;
		
		while(it.hasNext())
		{
			send = (IWFDTArgSend)it.next();
			
			// A non-constant send that has a value but no resolved declaration treats that value
			// as a variable name and resolves it on the task. An unknown name throws, and sends
			// keeps only the wrappers added before it.
			if(send!=null && send.getFromDeclaration()==null && !send.isConstant() &&  send.getValue()!=null)
			{
				reference = getTask().getDeclaration(send.getValue());
				if(reference==null)
				{		
					throw new IllegalArgumentException("No Variable Declaration exists with the name '"+send.getValue()+"'");
				}
				send.setFromDeclaration(reference);
			}
			
			model = new DefaultSend(send);
			sends.add(model);
		}
	}
	
	/**
	 * Rebuilds the send model, making sure that the channel sends are correct.
	 */
	private void refreshSends()
	{	
		// First pass drops wrappers, null ones included, whose delegate equals none of the task's
		// current send args.
		Iterator it = sends.iterator();
		Iterator it2;
		Send send;
		IWFDTArgSend send2;
		boolean found;
		
		while(it.hasNext())
		{
			found = false;
			send = (Send)it.next();
			if(send!=null)
			{
				it2 = getTask().getChannelSendArgs().iterator();
				while(!found && it2.hasNext())
				{
					send2 = (IWFDTArgSend)it2.next();
					found = send.getDelegate().equals(send2);
				}
			}
			
			if(!found) it.remove();
		}
			
		
		// Second pass appends wrappers for args not yet wrapped, so new ones go last. For example,
		// wrappers [A,B] with args [B,C] become [B] and then [B,C].
		it = getTask().getChannelSendArgs().iterator();
		while(it.hasNext())
		{
			send2 = (IWFDTArgSend)it.next();
			if(send2!=null)
	        {	
				found = false;
				it2=sends.iterator();
				
				while(!found && it2.hasNext())
				{
					send = (Send)it2.next();
					if(send!=null)
					{
						found = send2.equals(send.getDelegate());
					}
				}
				
				if(!found)	sends.add(new DefaultSend(send2));
	        }
		}
	}
}
