/*
 * Marks the end of a CRS request in the trace; its label adds the inherited duration text.
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.control.Processor;

public class CRSStop 
	extends StopTraceData
{

	public String getLabel()
	{
		return "CRS request stopped " + super.getLabel();
	}


public CRSStop( Processor p_display )
{
	super ( p_display );
}
}
