/*
 * Matches a literal start range, then any text, then a literal stop range, one character per call
 * from the reading loop of its base class. matchCharacter runs prepare, then sends the character
 * to the start or stop matcher according to m_matchMode. m_position and m_matchMode carry state
 * between calls, so characters must arrive in stream order.
 */
package com.evneren.eportal.redirection.replacement.stream;

public class PlainTextRangeStreamProcessor extends RangeStreamProcessor
{
	protected boolean isEqual( StreamProcessor that)
	{
		if (that instanceof PlainTextRangeStreamProcessor)
		{
			PlainTextRangeStreamProcessor o = (PlainTextRangeStreamProcessor)that;
			
			// Equal only when both substituted ranges, the match case flag and the group agree.
			if (o.getStartRange().equals(getStartRange()) &&
				o.getStopRange().equals(getStopRange()) &&
				o.getMatchCase()==getMatchCase() &&
				o.getGroup().equals(getGroup()))
			{
				return true;
			}
			else return false;
		}
		else return false;
	}

	/**
	 * See: RangeStreamProcessor.matchCharacter()
	 */
	int matchCharacter( int c)
	{
		int rval = NO_MATCH;

		prepare();

		if (m_matchMode == MATCH_START) rval = matchStartChar( c);
		else if (m_matchMode == MATCH_STOP) rval = matchStopChar( c);

		return rval;
	}

	int matchStopChar( int c)
	{
		int rval = PARTIAL_MATCH;

		if (m_position == m_finalStopRange.length)
		{
			m_position=0;
			return NO_MATCH;
		}

		if (!getMatchCase())
			c = Character.toLowerCase((char)c);

		// A mismatch inside the stop range keeps the span open and falls back to the longest
		// prefix still matched; with stop range "aab" and text "aaab", the third 'a' falls back to
		// position 2, so the next 'b' gives FULL_MATCH.
		if (m_finalStopRange[m_position] != (char) c)
		{
			rval = PARTIAL_MATCH;
			m_position = longestPrefixAfterMismatch(m_finalStopRange, m_position, (char) c);
		}
		else
		{
			m_position++;
			if (rval == PARTIAL_MATCH && m_position == m_finalStopRange.length)
				rval = FULL_MATCH;
		}

		return rval;
	}

	final int matchStartChar( int c)
	{
		int rval = NO_MATCH;

		// An empty start range never matches, because position 0 already equals its length.
		if (m_position == m_finalStartRange.length)
		{
			m_position=0;
			return NO_MATCH;
		}

		if (!getMatchCase())
			c = Character.toLowerCase((char)c);

		if (m_finalStartRange[m_position] != (char) c)
		{
			m_position = 0;
			rval = NO_MATCH;
		}
		else
		{
			rval = PARTIAL_MATCH;
			// Completing the start range only switches to stop mode; the span is still open, so
			// the answer stays PARTIAL_MATCH.
			if (++m_position == m_finalStartRange.length)
			{
				rval = PARTIAL_MATCH;
				m_position = 0;
				m_matchMode = MATCH_STOP;
			}
		}

		return rval;
	}
	
	private void prepare()
	{
		String f;

		// The arrays are built once, from the substituted and case-folded ranges.
		if (!m_initialized)
		{
			if (m_finalStartRange == null)
			{
				f = getStartRange();
				m_finalStartRange = new char[f.length()];
				f.getChars(0,f.length(), m_finalStartRange,0);
			}

			if (m_finalStopRange == null)
			{
				f = getStopRange();
				m_finalStopRange = new char[f.length()];
				f.getChars(0,f.length(), m_finalStopRange,0);
			}
			m_initialized = true;
		}

		// After a FULL_MATCH the position sits at the stop range's end, so the next call looks for
		// a start range again; an empty stop range lands here at once and never completes a span.
		if (m_position == m_finalStopRange.length && m_matchMode == MATCH_STOP)
		{
			m_matchMode = MATCH_START;
			m_position = 0;
		}
	}

	/**
	 * Returns the length of the longest prefix of range that ends the text range[0..pos-1] + c.
	 */
	private static int longestPrefixAfterMismatch(char[] range, int pos, char c)
	{
		for (int k = pos; k > 0; k--)
		{
			if (range[k-1] != c) continue;
			boolean ok = true;
			for (int i = 0; i < k-1 && ok; i++)
				ok = range[i] == range[pos-k+1+i];
			if (ok) return k;
		}
		return 0;
	}

	public PlainTextRangeStreamProcessor(String toFind, String endFind)
	{
		this();
		setStartRange( toFind);
		setStopRange( endFind);
	}

	public PlainTextRangeStreamProcessor() 
	{
		super();
		m_finalStopRange = null;
	}

	char[] m_finalStopRange = null;
	char[] m_finalStartRange = null;
	int m_position=0;
	int m_matchMode = MATCH_START;

	static int MATCH_START = 0;
	static int MATCH_STOP = 1;

	private boolean m_initialized = false;
}
