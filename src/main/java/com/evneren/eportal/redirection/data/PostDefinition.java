package com.evneren.eportal.redirection.data;

public class PostDefinition extends ReplacementObjectDefinition
{
    /**
     * return the value to find, with variables substituted
     * @return the value to find, with variables substituted
     */
    public String getFindValue()
    {
        return substitute(findValue);
    }

    /**
     * return the replacement value, with variables substituted
     * @return the replacement value, with variables substituted
     */
    public String getReplaceValue()
    {
        return substitute(replaceValue);
    }

    /**
     * set the value of the replace expression
     * @param replaceValue the value the current value is replaced with
     */
    public void setReplaceValue(String replaceValue)
    {
    	// While not finalized, each call appends to the current value. After setFinalized(true),
    	// the value is replaced.
    	if (isFinalized())
    	{
        	this.replaceValue = replaceValue;
    	}
    	else
    	{
    		this.replaceValue = this.replaceValue + replaceValue;
    	}
    }

    /**
     * set the value of the match expression
     * @param findValue the expression to try and find within the current value
     * if found, the current value is replaced with the replace string
     */
    public void setFindValue(String findValue)
    {
    	if (isFinalized())
    	{
        	this.findValue = findValue;
    	}
    	else
    	{
    		this.findValue = this.findValue + findValue;
    	}
    }

    public void setReplaceMime(String replaceMime)
    {
        m_replaceMime = replaceMime;
    }

    public void setFindMime(String findMime)
    {
        m_findMime = findMime;
    }

    public String getReplaceMime()
    {
        // The MIME values are substituted when read, but their setters always overwrite regardless
        // of the finalized state.
        return substitute(m_replaceMime);
    }

    public String getFindMime()
    {
        return substitute(m_findMime);
    }

    /**
     * create a PostDefinition
     */
    public PostDefinition()
    {
        // Fields start as "" so that the appending setters below do not produce values beginning
        // with "null".
        findValue = "";
        replaceValue = "";
        m_findMime = DEFAULT_FINDMIME;
        m_replaceMime = DEFAULT_REPLACEMIME;
        setFindValue(findValue);
        setReplaceValue(replaceValue);
    }

    private String findValue;
    private String replaceValue;
    private String m_findMime;
    private String m_replaceMime;
    /**
     * These defaults apply until the MIME setters are called: a find value of "(.*)" and a replace
     * value of application/x-www-form-urlencoded.
     */
    private static String DEFAULT_FINDMIME = "(.*)";
    private static String DEFAULT_REPLACEMIME = "application/x-www-form-urlencoded";
}
