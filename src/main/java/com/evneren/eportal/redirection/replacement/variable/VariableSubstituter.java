/*
 * Resolves "var:" commands to the text of a named variable, with a fallback default.
 * getValue(String) takes the first comma-separated token as the variable name and reads scope= and
 * default= options from the rest. It then asks VariableDataOperatorFactory for that scope's
 * VariableData and returns the variable's toString; the StringBuffer overload wraps this result.
 */
package com.evneren.eportal.redirection.replacement.variable;

import com.evneren.eportal.redirection.replacement.Substituter;
import com.evneren.eportal.redirection.replacement.stream.Buffer;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.GenericErrorException;
import com.evneren.eportal.redirection.util.variableoperators.VariableDataOperatorFactory;

import java.util.StringTokenizer;

public class VariableSubstituter implements Substituter
{
	private final static String PREFIX = "var:";
	private final static String DEFAULT_LABEL = "default=";
	private final static String SCOPE_LABEL = "scope=";
	
	private final static String SCOPE_CHANNEL = "channel";
	private final static String SCOPE_SESSION = "session";
	
	private final static String DEFAULT_SCOPE = "request";
	/**
	 * This is literal text rather than a Java null, so an unresolved variable with no default= is
	 * substituted as "null".
	 */
	private final static String DEFAULT_VALUE = "null";
	private final static String DEFAULT_SEPPARATOR = ",";
	

	public Substituter getInstance()
	{
		return this;
	}
	
	public StringBuffer getValue( StringBuffer sb, SubstituterData parameterData )
			throws CRSException
	{
		StringBuffer ret = null;
		String temp = this.getValue(sb.toString(), parameterData);
		if(temp != null){
			ret = new StringBuffer(temp);
		}
		return ret;
	}
	
	public String getValue( String str, SubstituterData parameterData )
			throws CRSException
	{
		if (CRSDebug.getDebug().willLog())
			CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "getValue", "  Entering getValue");
		
		String def = DEFAULT_VALUE;
		String scope = DEFAULT_SCOPE;
		
		
		String varName = null;
		
		String argument = null;
		
		Object varData = null;


		// The first four characters are dropped without being checked, so the string is expected
		// to have passed canDo.
		StringTokenizer tokenizer = new StringTokenizer(str.substring(PREFIX.length()), DEFAULT_SEPPARATOR);

		// A command with nothing after the prefix, or only commas, has no tokens and is rejected.
		if ( tokenizer.hasMoreTokens())
		{
			varName = tokenizer.nextToken();
			if (CRSDebug.getDebug().willLog())
				CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "getValue" , "  Name of variable to return : {" + varName + "}");
		}
		else
		{
			throw new GenericErrorException("Variable substitution syntax incorrect {" + str + "}");
		}
		
		// Options may come in any order, and a repeated option keeps its last value, so
		// "var:user,default=a,default=b" falls back to b.
		while(tokenizer.hasMoreTokens()){
			argument = tokenizer.nextToken();
			if (argument.startsWith(SCOPE_LABEL))
			{
				argument = argument.substring(SCOPE_LABEL.length());
				scope = argument;
			}
			else if (argument.startsWith(DEFAULT_LABEL))
			{
				argument = argument.substring(DEFAULT_LABEL.length());
				def = argument;
			}
			else{
				if (CRSDebug.getDebug().willLog())
					CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "getValue" , "  Unknown argument in variable substitution line {" + str + "}");
			}
		}
		
		// parameterData must be a VariableData, or this cast throws ClassCastException; scope is
		// "request" unless a scope= option was given.
		VariableData variableData = new VariableDataOperatorFactory().produceObject(scope,(VariableData)parameterData).getVariableData();
		
		varData = variableData.get(varName);
		
		// For "var:user,default=guest" with no user in the scope's data, the result is guest.
		if (varData!=null)
		{
			def = varData.toString();
		}
		return def;
	}
	
	public boolean canDo( StringBuffer sb )
	{
		return Buffer.startsWith_sb(sb, PREFIX);
	}
	
	public boolean canDo( String str )
	{
		return str.startsWith(PREFIX);
	}
	
	public String getPrefix()
	{
		return PREFIX;
	}
}
