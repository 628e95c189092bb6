package com.evneren.eportal.redirection.control;

/**
 * Holds either a result or a throwable from one run, plus a flag that either store call sets.
 */
public class ResultContainer
{
	private Object m_target = null;
	private Throwable m_exception = null;
	/**
	 * Package-private, so classes in this package can read or set the flag directly.
	 */
	boolean m_finished = false;
	
	/**
	 * Does this <code>ResultContainer</code> have an <code>Exception</code>?
	 * @return true if it contains an <code>Exception</code>, false if not.
	 */
	public boolean hasException()
	{
		boolean result = false;
		
		// Storing null clears a previous exception, so this then returns false.
		if (m_exception != null)
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Get an <code>Exception</code> <code>Throwable</code>.
	 * @return the <code>Exception</code> <code>Throwable</code>.
	 */
	public Throwable getException()
	{
		return m_exception;
	}
	
	/**
	 * Store an <code>Exception</code> <code>Throwable</code>.
	 * @param aT the <code>Exception</code> <code>Throwable</code>.
	 */
	public void storeException(Throwable aT)
	{
		m_exception = aT;
		
		// Storing an exception marks the run finished; any stored result is kept.
		m_finished = true;
	}
	
	/**
	 * Has the thread completed a run cycle.
	 * @return true if completed, false if not.
	 */
	public boolean isFinished()
	{
		return m_finished;
	}
	
	/**
	 * Get the <code>Object</code> stored in this <code>ResultContainer</code>
	 * @return the <code>Object</code> stored in this <code>ResultContainer</code>
	 */
	public Object getResult()
	{
		return m_target;
	}
	
	/**
	 * Store an <code>Object</code> in this <code>ResultContainer</code>.
	 * @param aResult the <code>Object</code> to be stored in this <code>ResultContainer</code>.
	 */
	public void storeResult(Object aResult)
	{
		m_target = aResult;
		
		m_finished = true;
	}

	/**
	 * Constructor <code>ResultContainer</code> set the <code>Throwable</code>
	 * and <code>Object</code> to null.
	 */
	public ResultContainer()
	{
		this(null, null);
	}

	/**
	 * Constructor <code>ResultContainer</code>.
	 * Set the <code>Object</code> passed to this <code>ResultContainer</code>.
	 * @param aResult this <code>ResultContainer</code> will contain.
	 */
	public ResultContainer(Object aResult)
	{
		this(aResult, null);
	}
	
	/**
	 * Constructor <code>ResultContainer</code>.
	 * Set the <code>Object</code> passed to this <code>ResultContainer</code>
	 * and the <code>Throwable</code> passed.
	 * @param aResult this <code>ResultContainer</code> will contain.
	 * @param aException Exception that is contained in this <code>ResultContainer</code>.
	 */
	public ResultContainer(Object aResult, Throwable aException)
	{
		storeResult(aResult);
		storeException(aException);	
		// Both store calls above set m_finished. Clearing it last means a new container always
		// starts unfinished, even when built with a result or exception.
		m_finished = false;
	}
}
