package com.evneren.eportal.redirection.data;

import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.util.Copyable;

/**
 * This class is the base class for all objects that process or apply
 * substituters.  The basic capabilities of this class are to create
 * a valid Comparison object to do substituter matches, and to give
 * each clone its own copy of that Comparison object.
 * @see com.evneren.eportal.redirection.replacement.Comparison
 *
 */
public abstract class SubstitutingDefinition
                        implements Copyable
{

    Comparison m_comp = null;
    /**
     * the substitution processor the current object is using 
     */
    SubstituterProcessor m_subs = null;
    private boolean m_matchCase = true;
    private boolean m_subsFlag = false;

    /**
     * A definition whose order is never set sorts after any order string lower than "zzz" under
     * SubstitutingDefinitionComparator. An order explicitly set to null sorts as "aaa" instead.
     */
    private String m_order = "zzz";

	/**
	 * @param matchCase The m_matchCase to set.
	 */
	public void setMatchCase( boolean matchCase )
	{        
		m_matchCase = matchCase;
	}

    /**
     * @param substituter the substituter used for doubt substitutions 
     */
    public void setSubstituter ( SubstituterProcessor substituter )
    {
        m_subs = substituter;
    }
    
    /**
     * @return the substituter, used for doing replacements
     */
    public SubstituterProcessor getSubstituter ()
    {
        return m_subs;
    }

	/**
	 * @return Returns the matchCase.
	 */
	public boolean getMatchCase()
	{
		return m_matchCase;
	}
	
	public Object clone()
	{
		SubstitutingDefinition temp = null;
        
		try
        {
			// super.clone() is shallow, so the copy shares this object's SubstituterProcessor.
			// Only the Comparison is replaced below.
			temp = (SubstitutingDefinition)super.clone();

		/*
		 * The Comparison object was only shallow-copied by super.clone(),
		 * so the copy gets its own Comparison object.
		 */
			temp.m_comp = (Comparison)m_comp.clone();
			// The case flag reaches the Comparison only here and in the constructor. setMatchCase
			// alone does not change an existing Comparison.
			temp.m_comp.setMatchCase ( m_matchCase );
		}
        catch( CloneNotSupportedException e )
        {
			// If cloning is refused, the caller receives null rather than an exception.
			temp = null;
		}

        return (Object)temp;
    }

    
    /**
     * Variable substitution
     * @param target  target to apply substitution to 
     * @param toMatch string to match on in string; also used as the replacement text
     * @param replace not used
     * @return the modified string
     */
    public String replace( String target, String toMatch, String replace )
    {
        String temp = target;

        // This object's single Comparison is reconfigured on every call, so its find text stays
        // set until the next call. toMatch serves as both the find and the replacement text.
        m_comp.setFindText( toMatch );
        m_comp.setReplaceText( toMatch );
        m_comp.setSecondaryProcessor( m_subs );
        temp = m_comp.doReplacements( target );
        return temp;
    }
    
    /**
     * Does substitution of variables in supplied field.
     * @param s string to be substituted
     * @param subProc SubstituterProcessor to do substitution 
     * @return substituted string
     */
    protected String substitute( String s, SubstituterProcessor subProc )
    {
        String out = s;
        // Substitution runs only when the flag is on and a processor is given. Otherwise the input
        // is returned unchanged, including null.
        if ( getSubstituteFlag() && subProc != null )
        {
            out = subProc.doSubstitution( s );
		}
        return out;
    }

    /**
     * Does substitution of variables in supplied field.  The member
     * variable m_subs is used as the SubstituterProcessor.
     *
     * @param s the string to be substituted
     * @return substituted string
     */
	protected String substitute( String s )
	{
		return substitute( s, m_subs );
	}

    /**
     * @param s order string to set to 
     */
    public void setOrder( String s )
    {
        m_order = s;
    }
    /**
     * @return the order string 
     */
    public String getOrder()
    {
        return m_order;
    }

    /**
     * @param b sets substitution flag
     */
    public void setSubstituteFlag ( boolean b )
    {
        m_subsFlag = b;
    }
    /**
     * @return substitution flag
     */
    public boolean getSubstituteFlag()
    {
        return m_subsFlag;
    }


    /**
     * Constructs an object of this class
     */
    public SubstitutingDefinition()
    {
        // Substitution is on by default for every subclass.
        setSubstituteFlag( true );
        m_comp = Comparison.getInstance();
        // The Comparison starts with the default case-sensitive setting.
        m_comp.setMatchCase( m_matchCase );
    }
}
