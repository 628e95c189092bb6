package com.evneren.eportal.redirection.replacement;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The default Comparison, on java.util.regex. isMatch is a match of the whole input; replacements
 * go over every match from the offset on. In the replacement text ${0}..${n} stand for the groups
 * of each match (through MatchResultJavaImpl); when the substitute flag is set, the replacement
 * text first goes through the secondary processor for its other ${...} tokens.
 */
public class ComparisonJavaxReg extends Comparison
{
	private boolean m_matchCase = true;
	private boolean m_multiline = false;
	private boolean m_dotNewline = false;

	/** the compiled find text and the text and flags it was compiled from */
	private Pattern m_pattern = null;
	private String m_patternText = null;
	private int m_patternFlags = 0;

	public void setMultiline(boolean isMultiline)
	{
		m_multiline = isMultiline;
	}

	public void setMatchCase(boolean matchCase)
	{
		m_matchCase = matchCase;
	}

	public void setDotNewline(boolean dotNewline)
	{
		m_dotNewline = dotNewline;
	}

	private Pattern getPattern(String findStr)
	{
		int flags = 0;
		if (!m_matchCase)
		{
			flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
		}
		if (m_multiline)
		{
			flags |= Pattern.MULTILINE;
		}
		if (m_dotNewline)
		{
			flags |= Pattern.DOTALL;
		}
		if (m_pattern == null || flags != m_patternFlags || !findStr.equals(m_patternText))
		{
			m_pattern = Pattern.compile(findStr, flags);
			m_patternText = findStr;
			m_patternFlags = flags;
		}
		return m_pattern;
	}

	/**
	 * Replaces every match of findStr at or after offset; the result is left in input.
	 */
	protected StringBuffer replaceString(StringBuffer input, StringBuffer output, String findStr, String replaceStr, int offset)
	{
		setMatchCount(0);
		setReplaceFlag(false);
		if (findStr == null || replaceStr == null || offset > input.length())
		{
			return input;
		}
		String target = input.toString();
		Matcher matcher = getPattern(findStr).matcher(target);
		if (!matcher.find(offset))
		{
			return input;
		}
		String template = replaceStr;
		if (getSubstituteFlag() && getSecondaryProcessor() != null)
		{
			template = getSecondaryProcessor().doSubstitution(replaceStr);
		}
		int count = 0;
		int last = 0;
		output.setLength(0);
		do
		{
			count++;
			output.append(target, last, matcher.start());
			appendReplacement(output, template, new MatchResultJavaImpl(target, matcher));
			last = matcher.end();
			if (matcher.end() == matcher.start())
			{
				// an empty match: step over one character so the search moves on
				if (last < target.length())
				{
					output.append(target.charAt(last));
				}
				last++;
				if (last > target.length() || !matcher.find(last))
				{
					break;
				}
			}
			else if (!matcher.find())
			{
				break;
			}
		}
		while (true);
		if (last < target.length())
		{
			output.append(target, last, target.length());
		}
		input.setLength(0);
		input.append(output);
		setMatchCount(count);
		setReplaceFlag(true);
		return input;
	}

	/**
	 * Appends the template with each ${n} replaced by group n of the match; a group number past the
	 * last group is kept as written.
	 */
	private void appendReplacement(StringBuffer output, String template, MatchResultJavaImpl match)
	{
		int pos = 0;
		int start;
		while ((start = template.indexOf(DOLLARCURLY, pos)) != -1)
		{
			int end = template.indexOf('}', start);
			if (end == -1)
			{
				break;
			}
			String number = template.substring(start + DOLLARCURLY.length(), end);
			int group = -1;
			if (number.length() > 0 && number.length() < 4)
			{
				try
				{
					group = Integer.parseInt(number);
				}
				catch (NumberFormatException e)
				{
				}
			}
			output.append(template, pos, start);
			if (group >= 0 && group < match.getGroupCount())
			{
				output.append(match.getGroup(group));
			}
			else
			{
				output.append(template, start, end + 1);
			}
			pos = end + 1;
		}
		output.append(template.substring(pos));
	}

	public boolean isMatch(StringBuffer matchThis)
	{
		String find = getFindText();
		if (matchThis == null || find == null)
		{
			return false;
		}
		return getPattern(find).matcher(matchThis).matches();
	}

	/**
	 * @return the text of every match of the pattern in the input, in order
	 */
	public List getMatches(StringBuffer matchThis, String pattern)
	{
		List matches = new ArrayList();
		Matcher matcher = getPattern(pattern).matcher(matchThis);
		while (matcher.find())
		{
			matches.add(matcher.group());
		}
		return matches;
	}

	/**
	 * @return the first match of the find text in the input, or null when there is none
	 */
	public StringBuffer getMatches(String matchThis)
	{
		Matcher matcher = getPattern(getFindText()).matcher(matchThis);
		if (matcher.find())
		{
			return new StringBuffer(matcher.group());
		}
		return null;
	}

	public ComparisonJavaxReg()
	{
		super();
	}
}
