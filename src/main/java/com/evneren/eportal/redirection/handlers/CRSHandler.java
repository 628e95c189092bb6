/*
 * Base class for handlers that work on the input and output proxy data of a SubstituterProcessor.
 * setDefinition finalizes a ReplacementObjectDefinition and copies its exception classes, consume
 * flag and order into the handler. run(SubstituterProcessor) stores the processor, publishes
 * CRS_HANDLER in the global scope and calls the subclass's abstract run with the data source's
 * input and output. Afterwards processInterrupts may drain both streams and throw the exception
 * configured for success or failure. Loop exceptions reset the output before propagating, and
 * other failures are wrapped in GenericErrorException; the finally block always clears
 * CRS_HANDLER.
 */
package com.evneren.eportal.redirection.handlers;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.GenericErrorException;
import com.evneren.eportal.redirection.util.exception.ProcessInterruptException;
import com.evneren.eportal.redirection.util.exception.ProcessLoopException;
import com.evneren.eportal.redirection.util.exception.RequestInterruptException;
import com.evneren.eportal.redirection.util.exception.RequestLoopException;
import com.evneren.eportal.redirection.util.exception.StageInterruptException;
import com.evneren.eportal.redirection.util.exception.StageLoopException;
import com.evneren.eportal.redirection.util.trace.TextTraceData;
import com.evneren.eportal.redirection.util.trace.TraceData;
import com.evneren.eportal.redirection.util.trace.TraceableUtility;
import com.evneren.eportal.redirection.util.trace.types.CRSHandlerStart;
import com.evneren.eportal.redirection.util.trace.types.CRSHandlerStop;

public abstract class CRSHandler
	implements Handler
{
	/**
	 * Class objects for the six mode exceptions, shared by every handler instance and filled by
	 * resolveExceptionClass the first time each mode string is used.
	 */
	static Class requestLoopExceptionClass = null;
	static Class requestInterruptExceptionClass = null;
	static Class stageLoopExceptionClass = null;
	static Class stageInterruptExceptionClass = null;
	static Class processLoopExceptionClass = null;
	static Class processInterruptExceptionClass = null;

	/**
	 * Class name of the concrete subclass, published as the CRS_HANDLER value while run executes.
	 */
	private String MYCLASSNAME = this.getClass().getName();

	private String m_source;
	/**
	 * -1 means not yet resolved; getTarget derives the value from the definition on its first call
	 * and caches it here.
	 */
	private int m_target = -1;
	public static int TARGET_BOTH = 0;
	public static String TARGET_BOTH_STRING = "both";
	public static int TARGET_INPUT = 1;
	public static String TARGET_INPUT_STRING = "input";
	public static int TARGET_OUTPUT = 2;
	public static String TARGET_OUTPUT_STRING = "output";

	protected ReplacementObjectDefinition myDef;
	protected SubstituterProcessor subs;
	/**
	 * Sort key read by CRSHandlerComparator; setDefinition replaces it with the definition's
	 * order.
	 */
	private String order = "c1";
	/**
	 * Mode strings accepted by resolveExceptionClass, each mapping to the exception of the same
	 * kind, e.g. "loopstage" to StageLoopException.
	 */
	public static final String LOOPPROCESS_MODE = "loopprocess";
	public static final String HALTPROCESS_MODE = "interruptprocess";
	public static final String LOOPSTAGE_MODE = "loopstage";
	public static final String HALTSTAGE_MODE = "interruptstage";
	public static final String LOOPREQUEST_MODE = "looprequest";
	public static final String HALTREQUEST_MODE = "interruptrequest";
	protected static final String PROXYRESPONSE = "proxyresponse";
	protected static final String PROXYAPPRESPONSE = "proxyappresponse";
	protected static final String PROXYAPPREQUEST = "proxyapprequest";
	protected static final String PROXYREQUEST = "proxyrequest";
	protected static final String REQUESTDATASTORE = "request";

	/**
	 * When true, a RuntimeException or CRSException thrown by the subclass's run is logged and
	 * swallowed instead of propagated.
	 */
	private boolean m_consumeException = false;
	/**
	 * Exception classes instantiated and thrown by processInterrupts after the subclass's run
	 * returns true or false; null means nothing is thrown for that outcome.
	 */
	private Class m_exceptionClassOnSuccess = null;
	private Class m_exceptionClassOnFailure = null;

public CRSHandler(ReplacementObjectDefinition def)
{
	super();
	setDefinition(def);
}
public CRSHandler()
{
	super();
}

/**
 * The definition is cloned as well, so the copy does not share it, and setDefinition reapplies its
 * settings to the copy. If the runtime refuses the clone, null is returned.
 */
public Object clone()
{
	try
	{
		CRSHandler o = (CRSHandler) super.clone();
		ReplacementObjectDefinition m = getDefinition();
		if (m != null)
		{
			m = (ReplacementObjectDefinition) m.clone();
		}
		o.setDefinition(m);
		return o;
	} catch (CloneNotSupportedException ex)
	{
		return null;
	}
}
/**
 * Delegates to the definition; null when no definition is set.
 */
public Handler getConditionalHandler(Object hook)
{
	if (myDef != null)
	{
		return myDef.getConditionalHandler(hook);
	} else
	{
		return null;
	}
}
public ReplacementObjectDefinition getDefinition()
{
	return myDef;
}
/**
 * Copies the source from the definition on first call; while that source is null the lookup
 * repeats on every call.
 */
public String getSource()
{
	if (m_source == null)
	{
		if (getDefinition() != null)
		{
			setSource(getDefinition().getSource());
		}
	}
	return m_source;
}
public SubstituterProcessor getSubstituter()
{
	return subs;
}
/**
 * Maps the definition's target string to a constant, e.g. "input" gives TARGET_INPUT (1); an
 * unrecognized string or a missing definition gives TARGET_BOTH (0). The result is cached in
 * m_target, so later changes to the definition are not seen.
 */
public int getTarget()
{
	if (m_target == -1)
	{
		if (myDef != null)
		{
			String target = myDef.getTarget();
			if (target.equals(TARGET_BOTH_STRING))
			{
				setTarget(TARGET_BOTH);
			} else if (target.equals(TARGET_INPUT_STRING))
			{
				setTarget(TARGET_INPUT);
			} else if (target.equals(TARGET_OUTPUT_STRING))
			{
				setTarget(TARGET_OUTPUT);
			} else
			{
				setTarget(TARGET_BOTH);
			}
		} else
		{
			setTarget(TARGET_BOTH);
		}
	}
	return m_target;

}
/**
 * Falls back to the concrete class name when there is no definition.
 */
public String getXMLTag()
{
	ReplacementObjectDefinition o = getDefinition();
	if (o != null)
	{
		return o.getXMLTag();
	} else
	{
		return this.getClass().getName();
	}
}

//STUBS FOR OVERRIDE
public abstract boolean run(
	ProxyData varInput,
	ProxyData varOutput)
	throws CRSException;

/**
 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so a missing built-in
 * exception class escapes the ClassNotFoundException handlers in the setters.
 */
static Class classForName(String name) {
   try
   {
       return Class.forName( name );
   }
   catch( ClassNotFoundException cnf )
   {
       NoClassDefFoundError n = new NoClassDefFoundError( cnf.getMessage() );
       throw n;
   }
}
public void addTrace(SubstitutionContext con, TraceData data)
{

	TraceableUtility u = TraceableUtility.getUtility();
	u.addTrace(con, data);
}
public void addTrace(SubstitutionContext con)
{
	TextTraceData data =
		new TextTraceData(this.getClass().getName() + " trace");
	addTrace(con, data);
}
/**
 * success starts as true, so when a subclass exception is consumed the handler counts as
 * successful and any success exception class still fires. The returned Boolean wraps the
 * subclass's result.
 */
public Object run(SubstituterProcessor subs)
	throws CRSException
{
	long timeStart = 0;
	long timeStop = 0;
	boolean success = true;
	// Decided once on entry so the start and stop trace records always pair up.
	boolean trace =
		TraceableUtility.getUtility().isTracingEnabled(subs.getContext());
	try
	{
		if (trace)
		{
			addTrace(subs.getContext(), new CRSHandlerStart(this));
		}

		// Must be stored before addPair below, because addPair looks up scopes through subs.
		this.subs = subs;

		//setup subsitution context
		if (myDef != null)
		{
			myDef.setSubstituter(subs);
		}

		// Lets substitutions made during this handler see which handler is running; reset to an
		// empty string in the finally block.
		addPair("CRS_HANDLER", MYCLASSNAME);
		if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage(
				1,
				this.getClass().getName(),
				"run",
				"Running Handler: " + this.getClass().toString());
		}
		if (CRSDebug.getDebug().willLog(DebugError.PERF))
		{
			timeStart = System.currentTimeMillis();
			CRSDebug.getDebug().logMessage(
				64,
				this.getClass().getName(),
				"run",
				"Handler: '"
					+ this.getClass().toString()
					+ "' Time Start: = "
					+ timeStart);
		}

		try
		{
			// The subclass does its work here; its boolean result chooses which configured
			// exception processInterrupts throws.
			success =
				run(
					subs.getDataSource().getVarInput(),
					subs.getDataSource().getVarOutput());
		} catch (RuntimeException re)
		{
			if (getConsume())
			{
				if (CRSDebug.getDebug().willLog(DebugError.MINOR))
				{
					CRSDebug.getDebug().logMessage(
						8,
						"Runtime Exception: "
							+ re.getClass().getName()
							+ ":"
							+ re.getMessage()
							+ " was consumed - could be an error",
						"run",
						this.getClass().getName(),
						re);
				}
			} else
			{
				throw re;
			}
		} catch (CRSException cre)
		{
			if (getConsume())
			{
				if (CRSDebug.getDebug().willLog(DebugError.MINOR))
				{
					CRSDebug.getDebug().logMessage(
						8,
						"CRS Exception: "
							+ cre.getClass().getName()
							+ ":"
							+ cre.getMessage()
							+ " was consumed",
						"run",
						this.getClass().getName(),
						cre);
				}
			} else
			{
				throw cre;
			}
		}

		//re-alias
		ProxyData varInput = subs.getDataSource().getVarInput();
		ProxyData varOutput = subs.getDataSource().getVarOutput();
		this.subs.updateDataSource("global",varInput,varOutput);
		//end re-alias

		try
		{
			// Loop exceptions reset the output before rethrowing so the repeated pass starts with
			// empty output. Interrupt exceptions pass through unchanged, and any other failure is
			// wrapped in GenericErrorException naming the handler class and the original
			// exception.
			processInterrupts(
				success,
				subs.getDataSource().getVarInput(),
				subs.getDataSource().getVarOutput());
		} catch (ProcessLoopException ple)
		{
			varOutput.reset();
			throw ple;

		} catch (StageLoopException sle)
		{
			varOutput.reset();
			throw sle;

		} catch (RequestLoopException rle)
		{
			varOutput.reset();
			throw rle;

		} catch (ProcessInterruptException pie)
		{
			throw pie;

		} catch (StageInterruptException sie)
		{
			throw sie;

		} catch (RequestInterruptException rre)
		{
			throw rre;

		} catch (CRSException e)
		{
			GenericErrorException err =
				new GenericErrorException(
					" Handler " + this.getClass().getName() +
					" threw an exception " + e);
			throw err;
		} catch (Throwable t)
		{
			GenericErrorException err =
				new GenericErrorException(
					" Handler " + this.getClass().getName() +
					" threw an exception " + t);
			throw err;
		}

		if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage(
				1,
				this.getClass().getName(),
				"run",
				"Exiting Handler: " + this.getClass().toString());
		}
		if (CRSDebug.getDebug().willLog(DebugError.PERF))
		{
			timeStop = System.currentTimeMillis();
			CRSDebug.getDebug().logMessage(
				64,
				this.getClass().getName(),
				"run",
				"Handler: '"
					+ this.getClass().toString()
					+ "' Time Stop: = "
					+ timeStop
					+ " Total = "
					+ (timeStop - timeStart));
		}
		// Only reached when processInterrupts threw nothing.
		return new Boolean(success);
	} finally
	{
		// Runs on every exit path, including rethrown exceptions, so the CRS_HANDLER value does
		// not carry over to later handlers.
		if (trace)
		{
			addTrace(subs.getContext(), new CRSHandlerStop(this));
		}
		addPair("CRS_HANDLER", "");
	}
}
/**
 * Failure is checked first, and at most one exception is thrown. Instances are made with
 * newInstance, so each class needs an accessible no-argument constructor; an instantiation failure
 * propagates and run wraps it in GenericErrorException.
 */
private void processInterrupts(boolean success, ProxyData varInput, ProxyData varOutput) throws Exception
{
	if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
	{
		CRSDebug.getDebug().logMessage(
			1,
			this.getClass().getName(),
			"processInterrupts",
			"Processing exception....");
	}

	if (m_exceptionClassOnFailure != null && success == false)
	{
		Exception e =
			(Exception) m_exceptionClassOnFailure.newInstance();
		if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage(
				1,
				this.getClass().getName(),
				"processInterrupts",
				"Failure Exception thrown...",
				e);
		}

		//drain ip
		drainRequest((ProxyRequest) varInput);
		drainRequest((ProxyRequest) varOutput);

		throw e;
	} else if (m_exceptionClassOnSuccess != null && success == true)
	{
		Exception e =
			(Exception) m_exceptionClassOnSuccess.newInstance();

		if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage(
				1,
				this.getClass().getName(),
				"processInterrupts",
				"Success Exception thrown...",
				e);
		}

		//drain ip
		drainRequest((ProxyRequest) varInput);
		drainRequest((ProxyRequest) varOutput);

		throw e;
	}
}
/**
 * Reads and discards the stream in 1024-byte chunks until read returns -1. Any exception,
 * including one from a null argument, is swallowed.
 */
private void drainRequest(ProxyRequest pro)
{
	try
	{
		java.io.InputStream str = pro.getInputStream();
		if (str != null)
		{
			byte[] buf = new byte[1024];
			while (str.read(buf) != -1)
				;
		}
	} catch (Exception e)
	{
		//do nothing
	}
}
	public String getOrder() {
		return this.order;
	}

	public void setOrder(String proc) {
		this.order = proc;
	}
/**
 * A null definition only clears myDef and leaves the other settings untouched. Otherwise the
 * definition is finalized and its settings copied; an exception class name that cannot be found
 * leaves the previous class in place, because the string setters catch ClassNotFoundException.
 */
protected void setDefinition(ReplacementObjectDefinition d)
{
	myDef = d;
	if (myDef == null)
	{
		return;
	}

	//no more property changes allowed
	myDef.setFinalized(true);

	setExceptionFailureClass(myDef.getExceptionFailureClass());
	setExceptionSuccessClass(myDef.getExceptionSuccessClass());
	setConsume(myDef.getConsume());
	setOrder(myDef.getOrder());
}

protected void addPair(String key, String value)
{
	addPair(key, value, "global");
}
/**
 * Does nothing when the scope has no data source. subs must already be set, by run or
 * setSubstituter.
 */
protected void addPair(String key, String value, String scope)
{
	VariableData d = (VariableData)subs.getDataSource(scope);
	if (d == null)
	{
		return;
	}
	d.addPair(key,value);

}
/**
 * Returns null when the scope has no data source.
 */
protected String getValue(String key, String scope)
{
	VariableData d = (VariableData)subs.getDataSource(scope);
	String val = null;
	if (d != null)
	{
		val = d.getValue(key);
	}
	return val; 
}
protected String getValue(String key)
{
	return getValue(key,"global");
}
public void setSource(String s)
{
	m_source = s;
}
public void setSubstituter(SubstituterProcessor s)
{
	subs = s;
}

/**
 * Accepts a mode string or a class name; when the class cannot be found it is only logged, and the
 * previous class stays.
 */
public void setExceptionSuccessClass(String cls)
{
	try
	{
		setExceptionSuccessClass(resolveExceptionClass(cls));
	} catch (ClassNotFoundException ex)
	{
		if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage(
				1,
				this.getClass().getName(),
				"setExceptionSuccessClass",
				"Could not find class:" + cls,
				ex);
		}
	}
}
public void setExceptionSuccessClass(Class cls)
{
	m_exceptionClassOnSuccess = cls;
}
public void setExceptionFailureClass(Class cls)
{
	m_exceptionClassOnFailure = cls;
}
/**
 * Same resolution as the success variant, applied to the failure exception.
 */
public void setExceptionFailureClass(String cls)
{
	try
	{
		setExceptionFailureClass(resolveExceptionClass(cls));
	} catch (ClassNotFoundException ex)
	{
		if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage(
				1,
				this.getClass().getName(),
				"setExceptionSuccessClass",
				"Could not find class:" + cls,
				ex);
		}
	}
}


public boolean getConsume()
{
	return m_consumeException;
}
public void setConsume(boolean t)
{
	m_consumeException = t;
}
/**
 * An empty or whitespace-only string yields null, which disables the throw for that outcome. The
 * six mode strings resolve to built-in exceptions cached in the static fields after first use. Any
 * other string is passed to csg3ReflImpl.forName on every call, without caching.
 */
private Class resolveExceptionClass(String s) throws java.lang.ClassNotFoundException
{

	Class expClass = null;
	if (s.trim().length() == 0)
	{
		expClass = null;
	} else if (s.equals(HALTPROCESS_MODE))
	{
		if (processInterruptExceptionClass == null)
		{
			expClass =
				processInterruptExceptionClass =
					classForName(
						"com.evneren.eportal.redirection.util.exception.ProcessInterruptException");
		} else
		{
			expClass = processInterruptExceptionClass;
		}

	} else if (s.equals(LOOPPROCESS_MODE))
	{
		if (processLoopExceptionClass == null)
		{
			expClass =
				processLoopExceptionClass =
					classForName(
						"com.evneren.eportal.redirection.util.exception.ProcessLoopException");
		} else
		{
			expClass = processLoopExceptionClass;
		}
	} else if (s.equals(HALTSTAGE_MODE))
	{
		if (stageInterruptExceptionClass == null)
		{
			expClass =
				stageInterruptExceptionClass =
					classForName(
						"com.evneren.eportal.redirection.util.exception.StageInterruptException");
		} else
		{
			expClass = stageInterruptExceptionClass;
		}

	} else if (s.equals(LOOPSTAGE_MODE))
	{
		if (stageLoopExceptionClass == null)
		{
			expClass =
				stageLoopExceptionClass =
					classForName(
						"com.evneren.eportal.redirection.util.exception.StageLoopException");
		} else
		{
			expClass = stageLoopExceptionClass;
		}
	} else if (s.equals(HALTREQUEST_MODE))
	{
		if (requestInterruptExceptionClass == null)
		{
			expClass =
				requestInterruptExceptionClass =
				classForName(
					"com.evneren.eportal.redirection.util.exception.RequestInterruptException");
		} else
		{
			expClass = requestInterruptExceptionClass;
		}

	} else if (s.equals(LOOPREQUEST_MODE))
	{
		if (requestLoopExceptionClass == null)
		{
			expClass =
				requestLoopExceptionClass =
					classForName(
						"com.evneren.eportal.redirection.util.exception.RequestLoopException");
		} else
		{
			expClass = requestLoopExceptionClass;
		}
	} else
	{
		expClass = csg3ReflImpl.forName(s);
	}
	return expClass;
}

private void setTarget(int target)
{
	m_target = target;
}

}
