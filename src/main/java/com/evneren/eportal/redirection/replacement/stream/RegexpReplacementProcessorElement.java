package com.evneren.eportal.redirection.replacement.stream;

import com.evneren.eportal.redirection.replacement.Comparison;

/**
 * RegexpReplacementProcessorElement is replacement processor element. This processor
 * element serves for finding some pattern in incoming stream and performing specified
 * replacement. This replacement processor element uses regular expressions to match 
 * the pattern specified. The replacement processor element is also used on attribute (or other)
 * values in HTML tags.
 */
public class RegexpReplacementProcessorElement extends TextReplacementProcessorElement
{
	/**
	 * The Comparison is built on the first call from the settings at that time; later setter calls
	 * do not change it. Unlike the plain-text element, this one uses doReplacements().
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
		
		// The returned buffer replaces self, so callers must use the return value.
		self = m_comp.doReplacements( self);
		incrementMatchCount(m_comp.getMatchCount());

		return self;
	}
	
	public RegexpReplacementProcessorElement( String fnd, String rpl)
	{
		this();
		setReplaceValue(rpl);
		setFindValue(fnd);
	}

	public RegexpReplacementProcessorElement() 
	{
		super();
	}

	private Comparison m_comp=null;
}
