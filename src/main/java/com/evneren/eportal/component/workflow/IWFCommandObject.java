package com.evneren.eportal.component.workflow;

/**
 * A CommandObject is an object which stores information concerning how to do
 * perform a function in a workflow.  A CommandObject is applied during runtime.
 * 
 */
public interface IWFCommandObject {

}
