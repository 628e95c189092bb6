package com.evneren.eportal.user;

import gnu.regexp.RE;
import gnu.regexp.REException;

import java.io.Serializable;

/**
 ** This class is a wrapper class for storing a regular expression and the message that will
 ** be used if the regular expression does not process.  A List of PasswordPolicyRule is used
 ** to wrap all rules needed to be applied to the global password policy.
 */
public class PasswordPolicyRule
    implements Serializable
{
    /*
     ** Validate evaluates a password against the rule defined for this object
     ** if it matches the expression, then the password is accepted
     ** if it does not match the expression then it is denied as set by the match flag
     ** If a password fails a rule, it throws a PasswordPolicyException
     ** @param expr - the parameter needing to be validated.
     ** @throws PasswordPolicyException if the expression is not compiled correctly
     ** or the passed expression does not match the rule
     */
    public void validate(String expr)
        throws PasswordPolicyException
    {
        try
        {
            // The expression is compiled on every call, so a malformed expression is reported only
            // when a password is validated, not when it is set.
            RE reg = new RE(m_regularExpr);
            // With the match flag true the password must match; with it false the password must
            // not match. Both failures report the same message.
            if ( isMatch() && !reg.isMatch(expr) )
                throw new PasswordPolicyException(m_message);
            else if ( !isMatch() && reg.isMatch(expr) )
                throw new PasswordPolicyException(m_message);
        }
        catch (REException e)
        {
            // The failing expression is written to standard output before the compile error is
            // wrapped and rethrown.
            System.out.println("Failed rule: "+m_regularExpr);
            throw new PasswordPolicyException(e);
        }
    }
    /**
     ** if this is true, then the expression needs to match the passed in string
     ** if false, then the expression must not match the passed in string
     */
    public boolean isMatch()
    {
        return m_match;
    }
    /**
     ** if this is true, then the expression needs to match the passed in string
     ** if false, then the expression must not match the passed in string
     */
    public void setMatch(boolean match)
    {
        m_match = match;
    }
    /**
     ** return the message that is displayed when a password entry does not match this rule
     */
    public String getMessage()
    {
        return m_message;
    }
    /**
     ** set the message that is displayed when a password entry does not match this rule
     */
    public void setMessage(String message)
    {
        m_message = message;
    }
    /**
     ** return the regular expression used in the validation of password
     */
    public String getRegularExpr()
    {
        return m_regularExpr;
    }
    /**
     ** set the regular expression used in the validation of password
     */
    public void setRegularExpr(String regularExpr)
    {
        m_regularExpr = regularExpr;
    }
    /*
     ** return the description to be used by the UI
     */
    public String getDescription()
    {
        return m_description;
    }
    /*
     ** set the description that will be used by the UI
     */
    public void setDescription(String description)
    {
        m_description = description;
    }
    /**
     ** Constructor requiring a regular expression
     ** when a password is evaluated, this object's rule will be compared for validation
     */
    public PasswordPolicyRule(String regularExpr, String message, String description)
    {
        m_regularExpr = null;
        m_message = null;
        // New rules default to must-match. The description and expression are taken exactly as
        // passed, nulls included.
        m_match = true;
        m_description = description;
        m_regularExpr = regularExpr;
        m_message = message;
    }
    /**
     ** empty constructor defaulting to a regularExpr expression of null
     */
    public PasswordPolicyRule()
    {
        // The expression and message stay null until their setters are called.
        m_regularExpr = null;
        m_message = null;
        m_match = true;
    }
    /**
     ** The Description of this rule
     */
    private String m_description = null;
    /**
     ** The regular expression used as the rule to apply
     */
    private String m_regularExpr = null;
    /*
     ** the message that is to be displayed when a valid password
     ** is not entered
     */
    private String m_message = null;
    /**
     ** flag indicating if the the Regular expression should match a string
     ** or should not match it if matches == true
     */
    private boolean m_match = true;
}
