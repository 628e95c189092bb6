/*
 * Splits a command-line string into tokens at whitespace, keeping whitespace inside matching
 * quotes part of one token, and then serves the tokens through an iterator. All the parsing
 * happens in the constructor, which rejects unbalanced quotes. nextToken strips one pair of
 * surrounding double quotes, while nextRawToken returns each token as split.
 */
package com.evneren.eportal.activation;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class CommandLineTokenizer
{
	Iterator m_iter = null;
	List m_list = null;

	public int getTokenCount()
	{
		return m_list.size();
	}

	public String nextRawToken()
	{
		return (String) (m_iter.next());
	}

	public String nextToken()
	{
		String next = nextRawToken();
		// Strips only when the first double quote is at 0 and the next one is the last character:
		// "a b" in quotes becomes a b, while "a"b" is returned unchanged.
		if ((next.indexOf('\"') == 0) && (next.indexOf('\"', 1) == (next.length() - 1)))
		{
			return next.substring(1, next.length() - 1);
		}
		else
		{
			return next;
		}
	}

	public boolean hasNext()
	{
		return m_iter.hasNext();
	}

	public CommandLineTokenizer(String wholeString)
	{
		char c = '\0';
		char prevC = '\0';

		Stack quoteStack = null;
		boolean inSubstring = false;
		int startPos = 0;

		quoteStack = new Stack();
		m_list = new LinkedList();
		inSubstring = false;
		startPos = 0;

		for (int i = 0; i < wholeString.length(); i++)
		{
			// Same backslash bookkeeping as CommandLineConcatenationPropertyAlterer.addQuotes, so
			// \\ escapes only itself and a quote after it still counts.
			if ((c == '\\') && (prevC == '\\'))
				c = '\0';
			prevC = c;
			c = wholeString.charAt(i);

			if (Character.isWhitespace(c))
			{
				// Whitespace ends a token only outside quotes. startPos then points at that
				// whitespace, which is why each token is trimmed.
				if (inSubstring && quoteStack.empty())
				{
					m_list.add(wholeString.substring(startPos, i).trim());
					inSubstring = false;
					startPos = i;
				}
			}
			else
			{
				inSubstring = true;
				if ((c == '\"' || c == '\'' || c == '`') && prevC != '\\')
				{
					// A quote of the same kind as the innermost open one closes it, while other
					// kinds nest, so 'a "b" c' stays a single token.
					if (!quoteStack.empty() && new Character(c).equals(quoteStack.peek()))
					{
						quoteStack.pop();
					}
					else
					{
						quoteStack.push(new Character(c));
					}
				}
			}
		}

		// Flushes the last token, which has no trailing whitespace to end it.
		if (inSubstring)
			m_list.add(wholeString.substring(startPos, wholeString.length()).trim());

		if (!quoteStack.empty())
		{
			throw new RuntimeException("Quotes don't match in command line string: " + wholeString);
		}

		m_iter = m_list.iterator();
	}
}
