/*
 * Routes trace records into a TraceContext, which is looked up by class inside a CompositeContext
 * and whose presence switches tracing on. addTrace keeps a stack of open traces in that context. A
 * start trace is attached under the current top and then pushed. A stop trace is attached, pops
 * its start, records the elapsed time and has its class name checked against the start's. The
 * other methods wrap TraceData in a NestedTrace and call addTrace.
 */
package com.evneren.eportal.redirection.util.trace;

import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.replacement.shim.CompositeContext;
import com.evneren.eportal.redirection.util.trace.types.RootTraceData;
import com.evneren.eportal.redirection.util.trace.types.StopTraceData;

public class TraceableUtility implements Traceable
{
	static Class traceContextClass;
	private static TraceableUtility m_sharedUtility = new TraceableUtility();



	public TraceableUtility()
	{
		super();
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, and keeps the message.
	 */
	static Class loadClassByName( String className )
	{
	    try {
	          
	        return Class.forName(className);
	        
	    } catch (ClassNotFoundException e) {
	    
	        String message = e.getMessage();
	    
	        throw( new NoClassDefFoundError(message) );
	        
	      }
	      
	}

	public void addTrace(SubstitutionContext context, Trace trace) 
	{
		if (isTracingEnabled(context) == false)
		{
			return;
		}
				

		// The top of the stack is cast to NestedTrace, so every pushed trace must be one.
		NestedTrace active = (NestedTrace)getTraceContext(context).getActiveTrace();
		// With nothing open, the trace is stored and pushed as the root whatever its type, and no
		// stop handling runs.
		if (active == null)
		{
			getTraceContext(context).storeTrace(trace);
			getTraceContext(context).pushTrace(trace);
			return;
		}
		if (trace.isType(TraceData.EMPTY_TYPE)== false)
		{
			getTraceContext(context).storeTrace(trace);
			active.addNestedTrace(trace);
		}
		// Pushing after the attach makes the start a child of the previous top and the parent of
		// later traces.
		if (trace.isType(TraceData.START_TYPE))
		{
			getTraceContext(context).pushTrace(trace);
		}
		

		if (trace.isType(TraceData.STOP_TYPE))
		{
			Trace t = getTraceContext(context).popTrace();
			
			
			if ( trace.getData() instanceof StopTraceData && t.getData() instanceof RootTraceData)
			{
				StopTraceData newTrace = (StopTraceData)trace.getData();
				 RootTraceData startTrace = (RootTraceData)t.getData();
	
				 // The difference of the two getTime() values, narrowed to int; for example, 1250
				 // minus 1000 gives 250.
				 int elapsedTime = (int)(newTrace.getTraceTime().getTime()-startTrace.getTraceTime().getTime());
				 newTrace.setElapsedTime(elapsedTime);
			}
			
			// a stop trace must close the start trace of the same class
			String className = ((RootTraceData)trace.getData()).getClassName();
			String className2 = ((RootTraceData)t.getData()).getClassName();
			if (className.equals(className2))
			{
				return;
			}
			else
			{
				try
				{	
					System.out.println("*************************************************************************");
					getTraceContext(context).printTraceStack();
					System.out.println("className = " + className);
					System.out.println("className2 = " + className2);
					// The exception is caught right here, so a mismatch only prints the stack and
					// a stack trace; the popped trace stays off the stack.
					throw new Exception(className + " Not the same as " + className2);
				}
				
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				System.out.println("*************************************************************************");
			}
		}
		
	}

	public void addTrace(SubstitutionContext context, TraceData data) 
	{
		Trace trace = new NestedTrace(data);
		addTrace(context, trace);
	}

	public void exceptionTrace(SubstitutionContext context, TraceData data) 
	{
		Trace trace = new NestedTrace(data);
		addTrace(context, trace);
	}
	
	public void exceptionTrace(SubstitutionContext context) 
	{
		exceptionTrace(context, new TextTraceData("Exception occured"));
	}

	/**
	 * The class is loaded once and kept in the static field; the context must be a
	 * CompositeContext or the cast fails.
	 */
	public TraceContext getTraceContext(SubstitutionContext context)
	{
		SubstitutionContext temp = context;

  		// Get the TraceContext class
			
  		if( traceContextClass == null )
  		{
    			traceContextClass = loadClassByName("com.evneren.eportal.redirection.util.trace.TraceContext");
  		}

  		return (TraceContext)((CompositeContext) temp).findContext(traceContextClass);

	}

	/**
	 * Tracing is on exactly when the context holds a TraceContext.
	 */
	public boolean isTracingEnabled(SubstitutionContext context)
	{
		if (getTraceContext(context) == null)
		{
			return false;
		}
		return true;
	}
	public static TraceableUtility getUtility()
	{
		return m_sharedUtility;
	}
}
