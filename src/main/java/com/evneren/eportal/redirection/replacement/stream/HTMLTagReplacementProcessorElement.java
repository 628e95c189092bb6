package com.evneren.eportal.redirection.replacement.stream;

import com.evneren.eportal.redirection.replacement.Comparison;

public class HTMLTagReplacementProcessorElement extends RegexpReplacementProcessorElement 
{	
	
	/**
	 * Each clone gets its own scratch buffer and its own Comparison, so copies working on
	 * different streams never share mutable state.
	 */
	public Object clone()
	{
		HTMLTagReplacementProcessorElement elem;

		elem = (HTMLTagReplacementProcessorElement)super.clone();
		elem.m_tmpSpace = new StringBuffer(50);
		elem.m_comp = null; // will be intialized on first process(). We must not share comp between the diff streams
		return elem;
	}

	public void setFindAttribute( String a)
	{
		m_attribute = a;		
	}

	/**
	 * Substitution and lowercasing run on the first call only; every later call returns the cached
	 * value.
	 */
	public String getFindAttribute()
	{
		if (m_replacedAttribute == null)
		{
			m_replacedAttribute = substitute(m_attribute);

			if (!getMatchCase())
				m_replacedAttribute = m_replacedAttribute.toLowerCase();
		}

		return m_replacedAttribute;
	}
	
	/**
	 * The name is wrapped in pipes to match the "|name|" form built by getTag(). For example,
	 * "a|img" is stored as "|a|img|", so the indexOf() test in matchesFindTag() accepts either
	 * "|a|" or "|img|".
	 */
	public void setFindTag( String t)
	{
		m_tag = "|"+t+"|";
	}

	public String getFindTag()
	{
		if (m_replacedTag == null)
		{
			m_replacedTag = substitute(m_tag);

			if (!getMatchCase())
				m_replacedTag =  m_replacedTag.toLowerCase();
		}

		return m_replacedTag;
	}
	
	/**
	 * The find attribute's value is rewritten only when the buffer's tag name is one of the find
	 * tags. Otherwise the buffer is returned unchanged.
	 */
	protected StringBuffer process( StringBuffer buff)
	{
		String tag;

		tag = getTag(buff);

		if (tag != null && matchesFindTag(tag))
			replaceAttribute( buff, getFindAttribute());

		return buff;
	}

	/*
	 * Scans from pos for the quote char q that ends the attribute value.
	 * A position of 0 means the whole buffer.
	 */
	private int findQuoteEnd( StringBuffer buff, int pos, char q)
	{
		int rval=pos;
		int len=buff.length();
		char last='a';

		if (pos==0)
			return len;

		while (last!=q && rval < (len-1) ) { 
			last=buff.charAt(rval);
			if (last == q) { if (buff.charAt(rval-1)=='\\') { last=buff.charAt(rval-1); rval++; } } else { rval++; }
		}

		return rval;
	}

	private boolean isSpaceOrQuote(char c)
	{
		return Character.isWhitespace(c) || c == '\'' || c=='"';
	}

	/**
	 * Returns the index of the first character of the value, or 0 when attr is blank, meaning the
	 * whole buffer. Returns -1 when attr is not found. qc[0] receives the quote seen before the
	 * value, or a space if the value has no quote.
	 */
	private int findAttributeStart( StringBuffer buff, String attr, char[] qc)
	{
		int rval = -1;
		if (attr.trim().length() == 0)
		{
			rval=0;
		}
		else 
		{
			int at = Buffer.indexOf_sb( buff, attr, 0, false);
			if (at != -1)
			{
				int t = at+attr.length();
				// Look for start of literal
				char c=' ',qchar=c;
				int len = buff.length();

				// Skips spaces, quotes and '=' after the name. For example, in `href = "x"` the
				// loop ends with t one past 'x', so t - 1 is the index of 'x'.
				while ( (isSpaceOrQuote( c) || c == '=') && t<len)
				{
					c = buff.charAt(t++);
					if (c == '\'' || c=='"')
						qchar=c;
				}
				qc[0]=qchar;
				rval = t - 1; // We've already advanced for the next one, retreat
			}
			}
		return rval;
		}

	/**
	 * A blank find tag matches every tag. Blank is the constructor default; setFindTag("") stores
	 * "||", which is not blank.
	 */
	private boolean matchesFindTag( String t)
	{
		String tg = getFindTag();

		if (tg.trim().length() == 0)
			return true;
		else return tg.indexOf(t) != -1;
	}

	private StringBuffer replaceAttribute( StringBuffer buff, String attribute)
	{
		int start, end;
		char qc[] = new char[2];
		String toRegexp;
		StringBuffer toModify = null;

		// A blank attribute gives start 0, and findQuoteEnd() then returns the buffer length, so
		// the whole buffer is rewritten.
		if ((start = findAttributeStart( buff, attribute, qc)) != -1)
		{
			 end = findQuoteEnd(buff, start, qc[0]);

			if (end != -1)
			{
				toRegexp = buff.substring(start,end);
				// m_tmpSpace is also used by getTag(), but the tag has already been copied into a
				// String by this point.
				m_tmpSpace.setLength(0);
				m_tmpSpace.ensureCapacity(toRegexp.length());
				m_tmpSpace.append(toRegexp);
				toModify = m_tmpSpace;

				// This comparison object only gets created once
				if (m_comp == null)
				{
					m_comp = Comparison.getInstance(getFindValue(),getReplaceValue());
					m_comp.setSecondaryProcessor( getSubstituter());
					m_comp.setMatchCase(getMatchCase());
					m_comp.setSubstituteFlag( getSubstituteFlag());
				}

				// Perform replacement on attribute value only
				m_comp.doReplacements(toModify);
				incrementMatchCount(m_comp.getMatchCount());

				// Finally replace attribute value in the main buffer
				buff.replace(start,end,toModify.toString());
			}
		}

		return toModify;
	}

	/**
	 * Gets the tag name from the buffer and returns it. Leading chars that are neither
	 * letters, digits nor '/' are skipped.
	 * Tag string is having a pipe char before and after the tag name (e.g. "|a|") -
	 * this way it will be easier to perform matching later.
	 * Returns the cached tag if one was set, or null when no tag name is found.
	 */
    protected String getTag( StringBuffer buff)
	{
			if (m_tmpTag != null)
				return m_tmpTag;
			
			String tag = null;
			int len = buff.length();

			if (len == 0)
			{
				return tag;
			}
			int t=0,s=0;
			char c = buff.charAt(t);

			// Leading non-name characters are skipped. For example, "<A href" yields "|A|", or
			// "|a|" when case is ignored. "</a>" yields "|/a|".
			while (t!=len && !Character.isLetterOrDigit(c) && c != '/')
				if (++t != len) c = buff.charAt(t);
				else ;

			s = t; // start of the tag name

			m_tmpSpace.setLength(0);
			m_tmpSpace.ensureCapacity(len+2);
			m_tmpSpace.append('|');

			while (t!=len && (Character.isLetterOrDigit(c) || c == '/'))
			{
				t++;
				m_tmpSpace.append(c);
				if (t!=len) c = buff.charAt(t);
			}
			
			m_tmpSpace.append('|');

			// s == t means no name characters were found, so null is returned.
			if (s != t) 
			{
				tag = m_tmpSpace.toString();
				if (!getMatchCase())
					tag = tag.toLowerCase();
			}
			return tag;
	}

	/*
	 * Sets a tag that getTag() returns instead of parsing the buffer.
	 */
	protected void setCachedTag( String t)
	{
		m_tmpTag = t;
	}

	public HTMLTagReplacementProcessorElement(String find, String repl, String tag, String attirbute)
	{
		this();
		setReplaceValue(repl);
		setFindValue(find);
		setFindTag(tag);
		setFindAttribute(attirbute);
	}
	
	public HTMLTagReplacementProcessorElement() 
	{
		super();
		m_tag = "";
		m_attribute = "";
		m_tmpSpace = new StringBuffer();
	}

	private String m_tag,m_replacedTag,m_attribute,m_replacedAttribute;
	private StringBuffer m_tmpSpace;
	private Comparison m_comp;
	private String m_tmpTag=null;

}
