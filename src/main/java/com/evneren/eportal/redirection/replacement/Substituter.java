package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * The Substituter is a way to grab replacement values in string formats.
 */
public interface Substituter
{
	/**
	 * Get a version of THIS substituter. 
	 * @return the instance.
	 */
	public Substituter getInstance();
	
	/**
	 * StringBuffer version
	 */
	public StringBuffer getValue( StringBuffer valueToSub,
								  SubstituterData params ) throws CRSException;
	
	/**
	 * String version
	 */
	public String getValue( String valueToSub,
	                        SubstituterData params ) throws CRSException;
	
	/**
	 * The prefix of this substituter.
	 * @return the prefix
	 */
	public String getPrefix();	
	
	/**
	 * Boolean to see if this substituter can do this substitution.
	 */
	public boolean canDo( StringBuffer valueToBeSubstituted );
	
	/**
	 * Boolean to see if this substituter can do this substitution.
	 */
	public boolean canDo( String valueToBeSubstituted );
}
