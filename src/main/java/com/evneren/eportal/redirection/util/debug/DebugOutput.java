package com.evneren.eportal.redirection.util.debug;

/**
 * Base class for log sinks. It filters by a bit mask and formats through either a per-instance or
 * a shared formatter.
 */
public abstract class DebugOutput
{

	/** Class to format the errors to something suitable for the output stream */
	private DebugFormatter m_currentFormatter = null;
	/* Default Formatter */
	private static DebugFormatter m_defaultFormatter = null;

	/** Bitfield specifying what classes of messages are to be passed on to the container */
	private int m_debugLevel = 0;

	/**
	 * This method is called to log a message using the DebugError object.
	 *
	 * @param p_error Debug error to log
	 */
	public abstract void logMessage(DebugError p_error);


	/**
	 * This method is called to allow the Debug Container to control
	 * messages that are passed on for logging.
	 *
	 * @param p_level Level to be checked against the debug level bitfield
	 *
	 * @return boolean true if all bits of the level are set in the debug level
	 */
	public boolean willLog(int p_level)
	{
		// All bits of p_level must be set in the mask. With a mask of 6, level 4 passes but level
		// 5 does not. Level 0 always passes.
		boolean blShouldLog = false;
		if ((m_debugLevel & p_level) == p_level)
		{
			blShouldLog = true;
		}
		return blShouldLog;
	}

	/**
	 * This is a root function that converts the error for consumption by the
	 * children.  The current formatter is used if set, otherwise the default one.
	 *
	 * @param p_error Debug error to be converted.
	 *
	 * @return String string of DebugError object
	 */
	protected String convertError(DebugError p_error)
	{
		// When neither formatter is set, the result is an empty string.
		String errorOutput = "";
		if (m_currentFormatter != null)
		{

			errorOutput = m_currentFormatter.convertErrorToString(p_error);
		}
		else
		{
			//when the default is null....we hope the user knows what they are doing.

			if (m_defaultFormatter != null)
			{
				errorOutput = m_defaultFormatter.convertErrorToString(p_error);
			}
		}
		return errorOutput;
	}

	/**
	 * This method returns the level assigned to this contained instance
	 * of the debug output queue.  It can be used as one of the arguments
	 * to willLog to determine if an attempt should be made to log.
	 *
	 * @return int Debug Level
	 */
	public int getDebugLevel()
	{
		return m_debugLevel;
	}

	/**
	 * This method is used to set the level that should be associated with this instance
	 * of the debug output.
	 * If parameter is -1, then leave it at existing level.
	 *
	 * @param p_debugLevel Level defined in DebugError or any combination
	 */
	public void setDebugLevel(int p_debugLevel)
	{
		if (p_debugLevel == -1)
		{
			// -1 keeps the current mask. Straight after construction that mask is 0, so nothing
			// but level 0 will log.
			p_debugLevel = m_debugLevel;
		}
		m_debugLevel = p_debugLevel;
	}

	/**
	 * This constructor is used to create an object of this type with specified debug levels.
	 *
	 * @param p_debugLevel Level defined in DebugError or any combination
	 */
	public DebugOutput(int p_debugLevel)
	{
		this();

		setDebugLevel(p_debugLevel);
	}
	/**
	 * This constructor is used to create an empty object of this type.  It does the required
	 * initialization of the object that all children will.  It is not meant to be called
	 * directly.  Use the constructor that takes other arguments so that all children
	 * systems will pickup the same level of debugging.
	 */
	public DebugOutput()
	{
		super();
		m_currentFormatter = null;
		// Installs the shared default formatter once for all instances. It is synchronized so that
		// concurrent first constructions create only one.
		initialize();
	}

	/**
	 * This method sets the default module to use if no specific default is otherwise used.
	 * The default implementation uses the basic DefaultFormatter.
	 */
	protected static synchronized void initialize()
	{
		if (m_defaultFormatter != null)
		{
			return;
		}
		m_defaultFormatter = new DefaultFormatter();
	}

	public void setDefaultFormatter(DebugFormatter p_formatter) {
		// The default formatter is static, so this setter changes formatting for every DebugOutput
		// that has no current formatter.
		m_defaultFormatter = p_formatter;
	}

	public void setCurrentFormatter(DebugFormatter p_formatter) {
		m_currentFormatter = p_formatter;
	}

	public DebugFormatter getDefaultFormatter() {
		return m_defaultFormatter;
	}

	public DebugFormatter getCurrentFormatter() {
		return m_currentFormatter;
	}

}
