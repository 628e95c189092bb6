package com.evneren.eportal.redirection.data;

public class RemoveVariableDefinition extends ReplacementObjectDefinition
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
    	// Appends while not finalized and replaces afterwards, the same as setFindValue.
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
    
    /**
     * create a RemoveVariableDefinition
     */
    public RemoveVariableDefinition()
    {
        // Values start as "" so that the appending setters do not produce values beginning with
        // "null".
        findValue = "";
        replaceValue = "";
        name = "";
        // Scope is "request" unless setScope is called.
        scope = "request";
        setFindValue(findValue);
        setReplaceValue(replaceValue);
    }

    private String name;
    private String scope;
    private String findValue;
    private String replaceValue;

	public String getName() {
		// Unlike the find and replace values, name and scope are returned without variable
		// substitution.
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScope(String scope)
	{
	    this.scope = scope;
	}
	
	public String getScope()
	{
	    return scope;
	}
}
