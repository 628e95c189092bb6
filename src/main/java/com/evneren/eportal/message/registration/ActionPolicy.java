package com.evneren.eportal.message.registration;

import com.evneren.eportal.message.Action;
import com.evneren.eportal.message.MessageRequest;

import java.util.List;

/**
 * Applies the delivery policies to actions before they get returned back
 * to the message's source component. 
 *
 * @see Action
 * @see Message
 * @see MessageRequest
 * @see MessageAdapter
 */

public interface ActionPolicy
{
	
	/**
	 * Apply the policy to an Action.
	 * 
	 * @param action the Action to be processed.
	 * @param request the Request that holds the Message.
	 * 
	 * @return List a list of Action's
	 */
	public List applyPolicyTo(Action action, MessageRequest request);
}
