/*
 * Copies a Throwable's class name, message and printed stack trace into the shared SubstituterData
 * under three CRS_EXCEPTION keys; populate ignores any object that is not a Throwable.
 */
package com.evneren.eportal.redirection.replacement.variable;

import java.io.PrintWriter;
import java.io.StringWriter;

class ThrowablePopulator extends VariableDataPopulator
{
	public boolean willService(Object obj)
	{
		if (obj instanceof Throwable)
			return true;
		return false;
	}

	private void addExceptionValues(Throwable throwable)
	{
		m_source.addValue("CRS_EXCEPTION_CLASS", throwable.getClass().getName());
		// getMessage can return null, and that null goes to addValue unchanged.
		m_source.addValue("CRS_EXCEPTION_MESSAGE", throwable.getMessage());
		// The trace is printed into an in-memory buffer so it becomes one string.
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		throwable.printStackTrace(printWriter);
		String stackTrace = stringWriter.getBuffer().toString();
		m_source.addValue("CRS_EXCEPTION_TRACE", stackTrace);
	}

	public void populate(Object obj)
	{
		if (!willService(obj))
			return;
		Throwable throwable = (Throwable) obj;
		addExceptionValues(throwable);
	}

	public ThrowablePopulator(SubstituterData source)
	{
		super(source);
	}
}
