package com.evneren.eportal.redirection.data;

import java.util.ArrayList;

public class ContentDefinition extends ReplacementObjectDefinition
{

    /**
     * add the given content def as a child to the receiver
     * @param def the given content def
     * @return true if successfully added
     */
    public boolean addContentChild(ContentDefinition def)
    {
        // Children keep the order they were added in, and duplicates are not checked.
        return contentChildren.add(def);
    }

    /**
     * return the value to substitute for being sent to the handler, this includes
     * substituting the real values of any variables
     * @return the value to substitute for being sent to the handler
     */
    public String subsValue()
    {
        return getReplaceValue();
    }

    /**
     * get any ContentDefinitions who are children of the receiver
     * @return any ContentDefinitions who are children of the receiver
     */
    public ArrayList getContentChildren()
    {
        // This returns the live list, so changes made by the caller change the receiver's
        // children.
        return contentChildren;
    }

    /**
     * return the value to place in the content that came back from the source web server
     * @return the value to place in the content that came back from the source web server
     */
    public String getReplaceValue()
    {
        return substitute(replaceValue);
    }

    /**
     * get the value to find in the content that came back from the source web server
     * @return the value to find in the content that came back from the source web server
     */
    public String getFindValue()
    {
        return substitute(findValue);
    }

    /**
     * set the value to place in the content that came back from the source web server
     * @param replaceValue the value to place in the content that came back from the source web server
     */
    public void setReplaceValue(String replaceValue)
    {
    	// Until setFinalized(true), each call appends to the current value, so "ab" then "cd"
    	// gives "abcd". Once finalized, the value is replaced.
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
     * set the value to find in the content that came back from the source web server
     * @param findValue the value to find in the content that came back from the source web server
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
     * set the children of this content definition, should be a list of ContentDefinitions
     * @param contentChildren the children of this content definition
     */
    public void setContentChildren(ArrayList contentChildren)
    {
        // Keeps the given list itself rather than a copy.
        this.contentChildren = contentChildren;
    }

    /**
     * create a ContentDefinition
     */
    public ContentDefinition()
    {
        // Both fields must be "" before the setters run, because the unfinalized setters append
        // and null + "x" would give "nullx".
        findValue = replaceValue = "";
        setFindValue(findValue);
        setReplaceValue(replaceValue);
        contentChildren = new ArrayList(10);
    }

    private String findValue;
    private String replaceValue;
    private ArrayList contentChildren; // will be a list of ContentDefinitions
}
