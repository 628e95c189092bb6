/*
 * Finds spans in a character stream that open with a start range and close with a stop range, and
 * hands each counted span to the processor elements. Subclasses implement matchCharacter, which
 * takes one character at a time and answers NO_MATCH, PARTIAL_MATCH or FULL_MATCH. The ranges pass
 * through substitute and, without match case, are lowercased; the result is cached until a setter
 * clears it.
 */
package com.evneren.eportal.redirection.replacement.stream;

import java.io.IOException;

/**
 * RangeStreamProcessor is base class for those implementations that are supporting
 * processing of incoming stream by pattern which has start and stop range
 */
public abstract class RangeStreamProcessor extends BufferingStreamProcessor
{

	public RangeStreamProcessor() 
	{
		super();
	}
	
	abstract int matchCharacter( int c);
	
	public void setStopRange( String range)
	{
		m_finalizedStopRange = null;
		m_stopRange = range;
	}

	public String getStopRange()
	{
		if (m_finalizedStopRange == null)
		{
			m_finalizedStopRange = substitute(m_stopRange);

			if (!getMatchCase())
				m_finalizedStopRange = m_finalizedStopRange.toLowerCase();
		}

		return m_finalizedStopRange;
	}

	public void setStartRange( String range)
	{
		m_finalizedStartRange = null;
		m_startRange = range;
	}

	public String getStartRange()
	{
		if (m_finalizedStartRange == null)
		{
			m_finalizedStartRange = substitute(m_startRange);

			if (!getMatchCase())
				m_finalizedStartRange = m_finalizedStartRange.toLowerCase();
		}

		return m_finalizedStartRange;
	}

	protected int _read() throws IOException
	{		
		int test;
		int internalBytes;
		int matchRes;
		int readIn = getNextChar();

		if (readIn != -1)
		{
			// The count rises before the test, so offsets are 1-based and inclusive, and -1 leaves
			// a bound open; with offset start 3 the third character is the first one tested.
			m_bytesRead++;

			int stop = getOffsetStop();
			int start = getOffsetStart();

			matchRes = NO_MATCH;
			
			// Only match within the given offset range
			if ( (start == -1 || m_bytesRead >=start) &&
				 (stop == -1 || m_bytesRead <= stop))
			{
				matchRes = matchCharacter( readIn);
			}
			
			if (matchRes != NO_MATCH)
			{
				m_buffer.setLength(0);
				m_buffer.append((char)readIn);
				m_bufferLength = m_buffer.length();
				internalBytes = readIn;

				// Characters are buffered while the subclass answers PARTIAL_MATCH; this loop
				// counts bytes but no longer checks the offset range.
				while ( (internalBytes != -1) && (matchRes == PARTIAL_MATCH))
				{
					internalBytes = getNextChar();

					if (internalBytes != -1)
					{
						test = internalBytes;
						m_bytesRead++;

						if (!getMatchCase())
							test = Character.toLowerCase((char) test);

						m_buffer.append( (char) internalBytes);
						m_bufferLength = m_buffer.length();
						matchRes = matchCharacter( test);
					}
				}

				if (matchRes == NO_MATCH)
					readAgainAfterFirst();

				if (matchRes == FULL_MATCH)
				{
					start = getCountStart();
					stop = getCountStop();

					// Every full match is counted, but only those inside the count range, also
					// 1-based and inclusive, are processed; with count start 2 the first span is
					// not processed.
					m_matchesSeen++;

					// Only process matches within the given count range
					if ((start == -1 || m_matchesSeen >=start) &&
						(stop == -1 || m_matchesSeen <= stop))
					{
						processElements(); // process matched elements

						// When processing leaves the buffer empty, the next character is read
						// recursively and returned instead of the first matched one.
						if (getBufferStatus() == EMPTY_BUFFER)
							readIn = _read();
					}
				}
			}
		}

		return readIn;
	}

	/**
	 * Stop and start ranges after substitution, cached until the range is set again.
	 */
	private String m_finalizedStopRange, m_finalizedStartRange;

	private String m_stopRange="", m_startRange="";

	static int PARTIAL_MATCH=1;
	static int FULL_MATCH=2;
	static int NO_MATCH=0;
	
}
