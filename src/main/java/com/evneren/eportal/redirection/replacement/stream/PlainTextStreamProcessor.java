package com.evneren.eportal.redirection.replacement.stream;

/**
 * StreamProcessor implementation for extracting text from source stream.
 * It works on a principle of plain text pattern matching and depends on
 * following parameters:<br>
 * <ul>
 * <li>matchText - text pattern to match with incoming stream data</li>
 * <li>matchCase - if this flag is set to true, matching will be case sensitive.
 * 			Otherwise it will not distinct between case in matching</li>
 * </ul>
 * An empty match text matches every character.
 */
public class PlainTextStreamProcessor extends ExtractionStreamProcessor
{
	protected boolean isEqual( StreamProcessor that)
	{
		if (that instanceof PlainTextStreamProcessor)
		{
			PlainTextStreamProcessor o = (PlainTextStreamProcessor)that;
			
			if (o.getMatchText().equals(getMatchText()) &&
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
	 * Returns PARTIAL_MATCH while the text is being matched and FULL_MATCH on its last character,
	 * then resets to 0. With empty match text every character is PARTIAL_MATCH and FULL_MATCH is
	 * never returned.
	 */
	int matchChar( int c)
	{
		int rval = NO_MATCH;

		prepare();

		if (!getMatchCase()) 
			c = Character.toLowerCase((char)c);

		if (m_matchEverything) {
			m_position++;
			return PARTIAL_MATCH;
		} 
		else if (m_position == m_finalFindText.length) 
		{
			m_position = 0;
			return NO_MATCH;
		}
		else
		{	
			if (m_finalFindText[m_position] == (char) c) { 
				rval = PARTIAL_MATCH;
				m_position++;
			}
			
			if (rval == PARTIAL_MATCH && m_position == m_finalFindText.length) 
			{
				rval = FULL_MATCH;
				m_position = 0;
			}
			
			if (rval == NO_MATCH) 
				m_position = 0;
		}
		
		return rval;
	}

	/**
	 * Built once on first use; the match text is not read again afterwards.
	 */
	private void prepare()
	{
		if (m_finalFindText != null)
			return;
		
		String f = getMatchText();
		m_finalFindText = new char[f.length()];
		f.getChars(0,f.length(), m_finalFindText,0);

		if (m_finalFindText.length == 0)
			m_matchEverything = true;
	}

	public PlainTextStreamProcessor() 
	{
		super();
	}

	private char[] m_finalFindText = null;
	private int m_position=0;
	private boolean m_matchEverything=false;
}
