/*
 * A Swing text document that rejects any insertion containing a character outside an allowed set,
 * folding case first for the uppercase and lowercase sets. For the float set, a dot is rejected
 * when the text already holds one. Once negatives are enabled, a minus is rejected unless the
 * insertion starts with it at offset zero.
 */
package com.evneren.eportal.util.hostconfiggui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JTextFilter extends PlainDocument
{
	protected String acceptedChars = null;
	protected boolean negativeAccepted = false;
	
	public final static String ALPHA_NUMERIC = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	public final static String FLOAT = "0123456789.";
	public final static String NUMERIC = "0123456789";
	public final static String ALPHA = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public final static String UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public final static String LOWERCASE = "abcdefghijklmnopqrstuvwxyz";
	
	private static final long serialVersionUID = 1L;

	@Override
	public void insertString( int offset, String  str, AttributeSet attr ) throws BadLocationException
	{
		if(str == null)
			return;

		// Case is folded before checking, so "abc" typed into an uppercase filter is stored as
		// "ABC" instead of being rejected.
		if (acceptedChars.equals(UPPERCASE))
			str = str.toUpperCase();
		else if (acceptedChars.equals(LOWERCASE))
			str = str.toLowerCase();

		// One disallowed character drops the whole insertion, e.g. pasting "12a" into a numeric
		// filter inserts nothing.
		for(int i = 0; i < str.length(); i++)
			if(acceptedChars.indexOf(String.valueOf(str.charAt(i))) == -1)
				return;
		
		if(acceptedChars.equals(FLOAT) || (acceptedChars.equals(FLOAT + "-") && negativeAccepted))
			if((str.indexOf(".") != -1) && (getText(0, getLength()).indexOf(".") != -1))
				return;
		
		if(negativeAccepted && str.indexOf("-") != -1 && (str.indexOf("-") != 0 || offset != 0))
			return;
		
		super.insertString(offset, str, attr);
	}
	
	public void setNegativeAccepted(boolean accepted)
	{
		// Once "-" is appended, the set no longer equals any of these constants, so later calls do
		// nothing.
		if(acceptedChars.equals(NUMERIC) || acceptedChars.equals(FLOAT) || acceptedChars.equals(ALPHA_NUMERIC))
		{
			negativeAccepted = accepted;
			acceptedChars += "-";
		}
	}
	
	public JTextFilter(String acceptedChars)
	{
		this.acceptedChars = acceptedChars;
	}
	
	public JTextFilter()
	{
		this(ALPHA_NUMERIC);
	}
}
