/*
 * Builds a ReplacementObject from XML through the XMLConverterNode framework. toObject creates an
 * empty instance and hands it to the inherited toObject(Object). Each named child value is routed
 * by setAttribute to setName, addComparison, addComponentEntry or addUrlEntry. producesType
 * reports TYPE_NAME.
 */
package com.evneren.eportal.redirection.replacement.variable;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;
import com.evneren.eportal.redirection.replacement.Comparison;

public class ReplacementObjectConverter
    extends XMLConverterNode
{
    static private final String ATT_NAME = "name";
    static private final String ATT_COMPARISON = "comparison";
    static private final String ATT_COMPONENTENTRY = "componententry";
    static private final String ATT_URLENTRY = "urlentry";
    /**
     * Type identifier returned by producesType.
     */
    static private final String TYPE_NAME = "com.evneren.eportal.redirection.ReplacementObject";

    public void setAttribute(String name, Object child, ReplacementObject replacementObject)
        throws ConversionException
    {
        // Names match case-insensitively; "name" is applied only when the child is exactly a
        // String, and unrecognised names are ignored.
        if (name.equalsIgnoreCase(ATT_NAME)
            && child.getClass().getName().equals("java.lang.String")
            )
        {
            replacementObject.setName((String) child);
        }
        else if (name.equalsIgnoreCase(ATT_COMPARISON))
        {
            replacementObject.addComparison((Comparison) child);
        }
        else if (name.equalsIgnoreCase(ATT_COMPONENTENTRY))
        {
            replacementObject.addComponentEntry((String) child);
        }
        else if (name.equalsIgnoreCase(ATT_URLENTRY))
        {
            replacementObject.addUrlEntry((String) child);
        }

    }

    public void setAttribute(String name, Object child, Object obj)
        throws ConversionException
    {
        // The generic overload casts to ReplacementObject; any other target type throws
        // ClassCastException.
        ReplacementObject object = (ReplacementObject)obj;
        setAttribute(name, child, object);
    }

    public Object toObject()
        throws ConversionException
    {
        return (ReplacementObject) toObject(new ReplacementObject());
    }

    public String producesType()
    {
        return TYPE_NAME;
    }

}
