package com.evneren.eportal.redirection.replacement.stream;

import com.evneren.eportal.redirection.data.SubstitutingDefinition;
import com.evneren.eportal.redirection.util.trace.TraceableUtility;
import com.evneren.eportal.redirection.util.trace.types.ExceptionTraceData;
import com.evneren.eportal.redirection.util.trace.types.ProcessorElementStart;
import com.evneren.eportal.redirection.util.trace.types.ProcessorElementStop;

/**
 * A processor element that performs string replacements.
 */
public abstract class TextReplacementProcessorElement extends SubstitutingDefinition implements ProcessorElement
{
    /**
     * Substring pattern to find within text string.
     */
	private String m_findValue = "";
    
    /**
     * Substring to replace any matching <code>m_findValue</code> substrings within text strings.
     */
    private String m_replaceValue = "";
    
    /**
     * Number of time this element replaced text within the passed stream
     */
    private int m_matchCount = 0;
    
    /** True if tracing is enabled. */
    private boolean m_traceFlag = false;
    
    /** True if tracing status has been determined by this object.  See the <code>m_traceFlag</code>
     *  variable for the actual value.
     */
    private boolean m_traceFlagSet = false;
    
	/**
     * Sets a string that should be used as a replacement for the find string.
     * @param replace A string.
     */
	public void setReplaceValue(String replace)
    {
		m_replaceValue=replace;
	}

    /**
     * Sets a string that should be replaced by the replace string.
     * @param find A string.
     */
 	public void setFindValue(String find)
    {
		m_findValue = find;
	}
 	
 	/**
 	 * @return The string used as a replacement if a find string is found.  Any variables in the
 	 * string are substituted with the appropriate values at property retrieval time.
 	 */
 	public String getReplaceValue() {
 		// Substitution runs on every get, so the result depends on the substituter in place at
 		// call time.
 		return substitute(m_replaceValue);
 	}
 	
 	/**
 	 * @return The string to find within the text being replaced.  Any variables in the
 	 * string are substituted with the appropriate values at property retrieval time.
 	 */
 	public String getFindValue() {
 		// Substitution runs on every get, so the result depends on the substituter in place at
 		// call time.
 		return substitute(m_findValue);
 	}
 	
	/**
     * Increments the internal match count.
     * @param count Amount to increment the match count by.
     */
 	protected void incrementMatchCount(int count)
    {
		// The count adds up over every process call. No reset exists in this class, so trace
		// output shows the running total.
		m_matchCount += count;
	}
 	
	/**
     * Increments the internal match count by 1.
     */
 	protected void incrementMatchCount()
    {
		m_matchCount++;
	}
    
    /**
     * Performs a substitution on the passed string buffer.
     * @param text Buffer containing the String to change
     * @return The processed text or the same buffer if no alteration to the text
     * were made.
     */
	protected abstract StringBuffer process(StringBuffer text);
	
    /**
     * Performs a substitution on the passed {@link com.evneren.eportal.redirection.replacement.stream.Buffer}.
     * @param buffer Buffer instance to substitute on.
     * @return The processed text contained in <code>buffer</code>.
     */
	public Buffer process(Buffer buffer)
	{
		// Tracing status is looked up on the first call and cached. Later changes to tracing are
		// not seen by this instance. A substituter must be set before the first call.
		if(!m_traceFlagSet) {
			m_traceFlag = TraceableUtility.getUtility().isTracingEnabled(getSubstituter().getContext());
			m_traceFlagSet = true;
		}
		
		// local copy of the trace flag
		boolean traceFlag = m_traceFlag;
		try {
			if(traceFlag)
				TraceableUtility.getUtility().addTrace(getSubstituter().getContext(), new ProcessorElementStart(this));
			
				// The StringBuffer returned by process(sb) holds the text that reaches the buffer.
				StringBuffer sb = buffer.getStringBuffer();
                
                // Perform the replacement
				sb = process(sb);

				// The buffer's contents are cleared and then refilled from sb.
				buffer.setLength(0);
				buffer.append(sb);
		}
		catch(RuntimeException e) {
			// The exception is traced and rethrown unchanged, so callers still see the original
			// failure.
			if(traceFlag)
				TraceableUtility.getUtility().addTrace(getSubstituter().getContext(), new ExceptionTraceData(this, e));
			
			throw e;
		}
		finally {
			// The stop trace is written even when an exception was thrown, so every start trace
			// has a matching stop.
			if(traceFlag)
				TraceableUtility.getUtility().addTrace(getSubstituter().getContext(), new ProcessorElementStop(this, this.m_matchCount));
		}

		return buffer;
	}
	
    /**
     * Constructor for a TextReplacementProcessorElement.  Creates a new instance.
     */
	TextReplacementProcessorElement()
    {
		// The constructor is package-private, so only classes in this package can subclass.
		super();
	}
}
