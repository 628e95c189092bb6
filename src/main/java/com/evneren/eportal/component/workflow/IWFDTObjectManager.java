/*
 * Declares Integer-keyed registration and lookup of workflow function specifications.
 */
package com.evneren.eportal.component.workflow;

public interface IWFDTObjectManager {

	public IWFDTFunction getObject(Integer objectId);
	
	public Integer addObject(IWFDTFunction o);
	
}
