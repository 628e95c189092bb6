package com.evneren.eportal.redirection.replacement.stream;

import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.replacement.OneMatchFilterInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.PatternSyntaxException;

/**
 * StreamProcessor that extracts text from the source stream by matching
 * the match text as a regular expression.
 */
public class RegexpStreamProcessor extends ExtractionStreamProcessor
{

	/**
	 * Always false, so no two of these processors are considered equal.
	 */
	protected boolean isEqual(StreamProcessor that) {
		return false;
	}

	protected void setInternalStream(InputStream in) 
	{
		try 
		{
			// The match text is compiled as a regular expression in which dot also matches
			// newlines, before the filter stream reads the input. If it fails to compile, the
			// error is printed and the input passes through unchanged.
			Comparison regexp = Comparison.getInstance(getMatchText());
			regexp.setMultiline(true);
			regexp.setDotNewline(true);
			regexp.setMatchCase(getMatchCase());
			regexp.isMatch("");
			m_is= new OneMatchFilterInputStream(in,regexp,m_processorElements, getCountStart(),getCountStop(),getOffsetStart(),getOffsetStop());
		} catch (PatternSyntaxException e) {
			e.printStackTrace();
			m_is = in;
		}
	}

	protected int _read() {
	
		// The filter stream applies counts, offsets and elements itself. An IOException is
		// reported as end of stream (-1).
		try {
			return m_is.read();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	//we don't need it since we are overriding _read()
	//but abstract function needs to be implemented
	int matchChar(int c) {
		return ExtractionStreamProcessor.NO_MATCH;
	}
	
}
