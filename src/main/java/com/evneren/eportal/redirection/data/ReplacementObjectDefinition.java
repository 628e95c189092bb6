package com.evneren.eportal.redirection.data;

import com.evneren.eportal.redirection.handlers.CRSHandlerFactory;

/**
 * This class defines the methods used by the CRS modules in the replacement process.
 */

public abstract class ReplacementObjectDefinition extends SubstitutingDefinition
{

	/**
	 * get the source, if specified to use as input to the replacement process
	 * @return the source to use as input, or null if none was specified
	 */
	public String getSource()
	{
		// This is null unless setSource has been called.
		return m_source;
	}

	/**
	 * set the source to specify that this def should use as input
	 * @param source the source to use
	 */
	public void setSource(String source)
	{
		m_source = source;
	}

	/**
	 * clone the ReplacementObjectDefinition
	 */
	public Object clone()
	{
		// Returns whatever the superclass clone produces, typed as this class.
		return (ReplacementObjectDefinition) super.clone();
	}

	/**
	 * get the exception to throw if the replacement happens successfully
	 * @return the exception to throw if the replacement happens successfully
	 */
	public String getExceptionSuccessClass()
	{
		return m_exceptionSuccessClass;
	}

	/**
	 * get the exception to throw if the replacement fails
	 * @return the exception to throw if the replacement fails
	 */
	public String getExceptionFailureClass()
	{
		return m_exceptionFailureClass;
	}

	/**
	 * set the exception to throw if the replacement happens successfully
	 * @param exceptionSuccessClass the exception to throw if the replacement happens successfully
	 */
	public void setExceptionSuccessClass(String exceptionSuccessClass)
	{
		m_exceptionSuccessClass = exceptionSuccessClass;
	}

	/**
	 * set the exception to throw if the replacement fails
	 * @param exceptionFailureClass the exception to throw if the replacement fails
	 */
	public void setExceptionFailureClass(String exceptionFailureClass)
	{
		m_exceptionFailureClass = exceptionFailureClass;
	}

	/**
	 * get the optional name of a handler to use for processing, the default behavior
	 * will be used instead if the name is null
	 * @return the name of a handler to use for processing, the default behavior
	 * will be used instead if the name is null
	 */
	public String getHandlerClass()
	{
		return m_handlerClass;
	}

	/**
	 * set the name of the handler to use for processing
	 * @param handlerClass the name of the handler to use for processing
	 */
	public void setHandlerClass(String handlerClass)
	{
		// handlerClass must not be null, since equalsIgnoreCase is called on it first. "default"
		// in any letter case, or an empty string, is stored as null, which makes
		// getDefaultPreferredHandler fall back to the factory lookup.
		if (handlerClass.equalsIgnoreCase(DEFAULT_HANDLER) || handlerClass.length() <= 0)
		{
			m_handlerClass = null;
		}
		else
		{
			m_handlerClass = handlerClass;
		}
	}

	/**
	 * creates the Replacement object
	 */
	public ReplacementObjectDefinition()
	{
		m_exceptionFailureClass = "";
		m_exceptionSuccessClass = "";
		m_consumeException = false;
		m_substituteFlag = false;
		m_finalized = false;
		m_target = "";
		// New definitions apply to the request context unless setContext is called.
		m_context = REQUEST_CONTEXT;
		// Starting unfinalized makes the subclass find and replace setters append until
		// setFinalized(true) is called.
		setFinalized(false);
	}

	public void setFinalized(boolean finalized)
	{
		m_finalized = finalized;
	}
	
	protected boolean isFinalized()
	{
	    return m_finalized;
	}

	/**
	 * return the CRSHandler to process this replacement object definition
	 * @param value an arbitrary object to test to retrieve the handler that this value expects
	 * during processing
	 * @return null for a default handler for the replacement object defn
	 */
	public com.evneren.eportal.redirection.handlers.Handler getConditionalHandler(Object value)
	{
		// The base class expresses no preference for any value, and subclasses may override this.
		return null;
	}

	/**
	 * this method will return a CRSHandler to process this replacement object definition AND the
	 * given context, null should be returned if no preference exists for the given context
	 * @return null for a default handler in this context for the replacement object defn
	 */
	public com.evneren.eportal.redirection.handlers.Handler getPreferredHandler(int context)
	{
		return null;
	}

	/**
	 * this method will return a CRSHandler to process this replacement object definition AND the
	 * given context, the sub classes should override getPreferredHandler() rather than this method
	 * @return the preferred handler, or the default handler if there is no preferred one
	 */
	public com.evneren.eportal.redirection.handlers.Handler getHandler(int context)
	{
		// A subclass preference wins, and the default is consulted only when it returns null.
		com.evneren.eportal.redirection.handlers.Handler ret = getPreferredHandler(context);
		if (ret == null)
			ret = getDefaultPreferredHandler(context);
		return ret;
	}

	/**
	 * this method will return a CRSHandler to process this replacement object definition, it
	 * will get the context to use from the current context of the def object
	 * @return the handler for the current context of the def object
	 */
	public com.evneren.eportal.redirection.handlers.Handler getHandler()
	{
		return getHandler(m_context);
	}

	/**
	 * set the context for replacement to use on the CRSContext objects, according to the context of the definition
	 * @param context the context for replacement to use on the CRSContext objects, according to the context of the definition
	 */
	public void setContext(int context)
	{
		// The value is not checked; it is expected to be one of the context bits or a combination
		// of them.
		m_context = context;
	}

	/**
	 * get the context this replacement is to be used in, valid contexts are by defined variables in this object
	 * @return the context this replacement is to be used in
	 */
	public int getContext()
	{
		return m_context;
	}

	/**
	 * return the default preferred handler for the given context, created from the handler class name
	 * if one is set, otherwise looked up in the handler factory
	 * @return the default handler in this context for the replacement object defn
	 */
	protected com.evneren.eportal.redirection.handlers.Handler getDefaultPreferredHandler(int context)
	{
		com.evneren.eportal.redirection.handlers.Handler ret = null;
		// Because setHandlerClass stores "default" as null, a non-null name here always goes to
		// createHandler. The factory then builds that class for this definition and context, and
		// otherwise chooses the handler itself.
		if (m_handlerClass != null && !m_handlerClass.equals(DEFAULT_HANDLER))
		{
			ret = CRSHandlerFactory.getFactory().createHandler(m_handlerClass, this, context);
		}
		else
		{
			ret = CRSHandlerFactory.getFactory().getHandler(this, context);
		}
		return ret;
	}

	/**
	 * get whether or not to consume the exception being propagated, default is false (don't consume)
	 * @return whether or not to consume the exception being propagated, default is false (don't consume)
	 */
	public boolean getConsume()
	{
		return m_consumeException;
	}

	/**
	 * whether or not to consume the exception being propagated, default is false (don't consume)
	 * @param consumeException whether or not to consume the exception being propagated, default is false (don't consume)
	 */
	public void setConsume(boolean consumeException)
	{
		m_consumeException = consumeException;
	}

	/**
	 * set the target for this redirection
	 * @param target the target for this redirection
	 */
	public void setTarget(String target)
	{
		m_target = target;
	}

	/**
	 * get the target for this redirection
	 * @return the target for this redirection
	 */
	public String getTarget()
	{
		return m_target;
	}

	/**
	 * set the xml tag to use in translating back into XML format.
	 * @param tag The tag as a string.
	 */
	public void setXMLTag(String tag)
	{
		m_xmlTag = tag;
	}

	/**
	 * get the xml tag for this object.
	 * @return the xml tag used for the current object
	 */
	public String getXMLTag()
	{
		return m_xmlTag;
	}

	/**
	 * context bit setting for the request context
	 */
	static public int REQUEST_CONTEXT = 0x01;

	/**
	 * context bit setting for the content context
	 */
	static public int CONTENT_CONTEXT = 0x02;

	/**
	 * context bit setting for the output context
	 */
	static public int OUTPUT_CONTEXT = 0x04;

	/**
	 * handler name that selects the default handler
	 */
	static public String DEFAULT_HANDLER = "default";

	/**
	 * The context constants are distinct bits (0x01, 0x02, 0x04), so for example 0x03 covers both
	 * request and content.
	 */
	private int m_context; // the context bitset this def is trying to use

	private String m_target; // the target for this redirection

	/**
	 * null selects the default handler.
	 */
	private String m_handlerClass; // the name of the handler class to use

	private String m_exceptionSuccessClass; // the name of the exception
	// class to throw if processing
	// succeeds

	private String m_exceptionFailureClass; // the name of the exception
	// class to throw if processing fails

	private boolean m_consumeException; // whether or not to consume the
	// exception being propagated.

	private boolean m_finalized;

	private boolean m_substituteFlag;

	private String m_source;
	/**
	 * This is null until setXMLTag is called.
	 */
	private String m_xmlTag = null;
}
