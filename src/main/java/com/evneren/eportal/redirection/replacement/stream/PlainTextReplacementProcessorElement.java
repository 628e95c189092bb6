package com.evneren.eportal.redirection.replacement.stream;

import com.evneren.eportal.redirection.replacement.Comparison;

/**
 * PlainTextReplacementProcessorElement is replacement processor element. This processor
 * element serves for finding some constant pattern in incoming stream and performing specified
 * replacement.
 */
public class PlainTextReplacementProcessorElement extends TextReplacementProcessorElement
{
	/**
	 * The Comparison is built on the first call from the settings at that time; later setter calls
	 * do not reach it. Its match count is added after every call.
	 */
	protected StringBuffer process( StringBuffer self)
	{
		if (m_comp == null)
		{
			m_comp = Comparison.getInstance(getFindValue(),getReplaceValue());
			m_comp.setSecondaryProcessor(getSubstituter());
			m_comp.setMatchCase(getMatchCase());
			m_comp.setSubstituteFlag(getSubstituteFlag());
		}
		
		self = m_comp.doSimpleReplacement( self);
		incrementMatchCount(m_comp.getMatchCount());

		return self;
	}
	
	public PlainTextReplacementProcessorElement( String toFind, String replaceWith)
	{
		this();
		setReplaceValue(replaceWith);
		setFindValue(toFind);
	}

	public PlainTextReplacementProcessorElement() 
	{
		super();
	}

	private Comparison m_comp=null;
}
