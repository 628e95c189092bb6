package com.evneren.eportal.redirection.data;

/**
 * Unlike the other definitions, these setters always overwrite, whether or not the definition is
 * finalized.
 */
public class ResponseCodeDefinition extends ReplacementObjectDefinition
{

    String m_replaceValue;

    String m_findValue;

    /**
     * getReplaceValue
     * @return String
     */
    public String getReplaceValue()
    {
        // Substitution runs on every get, so the stored value keeps its placeholders.
        return substitute(m_replaceValue);
    }

    /**
     * setReplaceValue
     * @param value
     */
    public void setReplaceValue(String value)
    {
            m_replaceValue = value;
    }
    
    /**
     * getFindValue
     * @return String
     */
    public String getFindValue()
    {
        // substitute on get, not on set.
        return substitute(m_findValue);
    }

    /**
     * setFindValue
     * @param value
     */
    public void setFindValue(String value)
    {
            m_findValue = value;
    }
    
    /**
     * ResponseCodeDefinition
     */
    public ResponseCodeDefinition()
    {
        super();
        // Empty strings, not null, so a get before any set substitutes "".
        m_findValue = "";
        m_replaceValue = "";
        this.setFindValue("");
        this.setReplaceValue("");
    }

}
