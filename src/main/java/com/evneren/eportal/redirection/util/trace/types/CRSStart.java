/*
 * Marks the start of a request run by a Processor, with the fixed label "CRS request started".
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.control.Processor;

public class CRSStart extends StartTraceData {

	public String getLabel()
	{
		return "CRS request started";
	}


	  public CRSStart(Processor processor)
	  {
		super(processor);
	  }

}
