package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.replacement.Comparison;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class takes a string and converts it into a list of tokens.
 * The tokens can then be used to help process a string.
 * The String is delimited by the period ("."). If the token contains
 * parameters then these are indicated by parenthesis.
 */
class ShimParser {
	/**
	 * Separates the chained steps of an expression; a step's arguments are split further on
	 * parentheses and commas.
	 */
	public static final String DELIM = ".";

	/**
	 * This takes the particular string and parses it into a list or tokens.
	 * The String is delimited by the period ('.') and arguments are
	 * given in parenthesis.
	 * @param s the string to tokenize
	 * @return the list of tokens that represent the string
	 * @exception the shim error that occurred during parsing
	 */
	List parse(String s) throws ShimParseException {
		// Returns one token per period-separated step. Every token carries the whole input as its
		// expression.
		EscapingStringTokenizer stk = new EscapingStringTokenizer(s,DELIM,false);
		List list = new ArrayList();

		String temp = "";
		ShimToken st;
		// Seeds the first token, so the list is never empty. Input that yields no steps returns
		// one token whose token is the empty string.
		if(list.isEmpty()) {
			st = new ShimToken();
			st.setExpression(s);
			list.add(st);
		}
		st = (ShimToken)list.get(list.size() -1);

		while(stk.hasMoreTokens()) {
			temp = stk.nextToken();
			EscapingStringTokenizer parenStk = new EscapingStringTokenizer(temp,"(),",false);
			// More than one piece means the first is the step name and the rest are its arguments.
			// Otherwise the arguments stay null.
			if(parenStk.countTokens() > 1) {
				st.setToken(unescape(parenStk.nextToken()));
				Collection args = new ArrayList(10);
				while(parenStk.hasMoreTokens()) {
					args.add(unescape(parenStk.nextToken()));
				}
				st.setArguments(args);
			} else {
				st.setToken(unescape(temp));
			}
			// Stops before the last step so that no empty trailing token is appended.
			if(!stk.hasMoreTokens())
				break;
			st = new ShimToken();
			st.setExpression(s);
			list.add(st);
		}
		return list;
	}

	/**
	 * This takes a string and unescapes certain characters defined in the protocol, namely
	 * a '\\' will be turned into a '\', a '\'' will turned into a single quote (')
	 * all other '\' will be removed
	 * @param s the string to unescape
	 * @return the unescaped string
	 */
	private String unescape(String s) {
		// The order matters. A literal '#' is first made "#p" so that text like "#x" cannot be
		// mistaken for a placeholder. For example, a\\b becomes a\b, it\'s becomes it's and 'x'
		// becomes x.
		String str = s.trim();
		str = Comparison.simpleReplaceString(str,"#","#p");
		str = Comparison.simpleReplaceString(str,"\\\\","#x");
		str = Comparison.simpleReplaceString(str,"\\'","#y");
		str = Comparison.simpleReplaceString(str,"\\","");
		str = Comparison.simpleReplaceString(str,"'","");
		str = Comparison.simpleReplaceString(str,"#x","\\");
		str = Comparison.simpleReplaceString(str,"#y","'");
		str = Comparison.simpleReplaceString(str,"#p","#");
		return str;
	}
}
