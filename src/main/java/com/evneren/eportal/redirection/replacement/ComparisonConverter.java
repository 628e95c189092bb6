/*
 * Builds a Comparison from XML attributes. toObject passes a fresh Comparison.getInstance() to the
 * inherited XMLConverterNode conversion. Each attribute then reaches setAttribute by name, matched
 * without regard to case: findText and replaceText set strings, comparison adds a nested child
 * Comparison, and any other name is ignored without error.
 */
package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

/**
* ComparisonConverter.java - converts XML attributes into a Comparison
*/
public class ComparisonConverter extends XMLConverterNode
{
    private static final String ATT_COMPARISON = "comparison";
    private static final String ATT_REPLACETEXT = "replaceText";
    private static final String ATT_FINDTEXT = "findText";
    private static final String TYPE_NAME = "com.evneren.eportal.redirection.replacement.Comparison";
    /**
     * The value is cast to String for the text attributes and to Comparison for a child, so a
     * value of the wrong type throws ClassCastException.
     */
    public void setAttribute(String name, Object value, Comparison context) throws ConversionException
    {
        if(name.equalsIgnoreCase(ATT_FINDTEXT))
            context.setFindText((String)value);
        else if(name.equalsIgnoreCase(ATT_REPLACETEXT))
            context.setReplaceText((String)value);
        else if(name.equalsIgnoreCase(ATT_COMPARISON))
            context.addChildComparison((Comparison)value);
    }
    /**
     * The context must be a Comparison, or the cast throws before any attribute is set.
     */
    public void setAttribute(String name, Object value, Object context) throws ConversionException
    {
        Comparison cmp = (Comparison)context;
        setAttribute(name,value,cmp);
    }
    public Object toObject() throws ConversionException
    {
        return (Comparison)toObject(Comparison.getInstance());
    }
    public String producesType()
    {
        return TYPE_NAME;
    }
}
