package com.evneren.eportal.redirection.replacement.stream;

import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.replacement.OneMatchFilterInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.PatternSyntaxException;

public class RegexpRangeStreamProcessor extends RangeStreamProcessor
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
			// The pattern is the start range, a lazy group, then the stop range. For example,
			// "<b>" and "</b>" give "<b>(.*?)</b>", which takes the shortest span, and dot also
			// matches newlines.
			Comparison regexp = Comparison.getInstance(getStartRange()+"(.*?)"+getStopRange());
			regexp.setMultiline(true);
			regexp.setDotNewline(true);
			regexp.setMatchCase(getMatchCase());
			// The pattern is compiled before the filter stream reads the input, so that an
			// invalid range leaves the input unread and it passes through unchanged.
			regexp.isMatch("");
			m_is = new OneMatchFilterInputStream(in,regexp,m_processorElements, getCountStart(),getCountStop(),getOffsetStart(),getOffsetStop());
		} catch (PatternSyntaxException e) {
			e.printStackTrace();
			m_is = in;
		}
	}

	/**
	 * The filter stream applies counts, offsets and elements itself. An IOException is reported as
	 * end of stream (-1).
	 */
	protected int _read() {
	
		try {
			return m_is.read();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	//we don't need it since we are overriding _read()
	//but abstract class needs to be implemented
	int matchCharacter(int c) {
		return RangeStreamProcessor.NO_MATCH;
	}
}
