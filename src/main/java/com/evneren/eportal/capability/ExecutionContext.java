package com.evneren.eportal.capability;

import com.evneren.eportal.session.SessionContext;

/**
 * The ExecutionContext is used in calls to the executive service, in order to package parameters for items such
 * as the SessionContext into a single parameter.
 *
 */
public interface ExecutionContext {
	public ExecutedList getExecutedList();
	public SessionContext getSessionContext();
}
