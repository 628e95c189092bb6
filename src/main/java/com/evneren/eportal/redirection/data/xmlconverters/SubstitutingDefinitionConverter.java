/*
 * Copies the order, substitute flag and match case XML attributes onto a SubstitutingDefinition,
 * matching attribute names without regard to case; the class is abstract, so a subclass must
 * supply the rest of the conversion.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;
import com.evneren.eportal.redirection.data.SubstitutingDefinition;

/**
* Convert Xml into SubstitutingDefinition objects
*/
public abstract class SubstitutingDefinitionConverter extends XMLConverterNode
{
    private static final String ATT_MATCHCASE = "matchCase";
    private static final String ATT_SUBSTITUTEFLAG = "substituteFlag";
    private static final String ATT_ORDER = "order";

    /**
   *
   * Default constructor
   */
    public SubstitutingDefinitionConverter()
    {
        super();
    }

    /**
    * Sets the order, substitute flag and match case attributes shared by all substituting definitions.
    */
    public void setAttributeByClass(
        String attr,
        Object value,
        SubstitutingDefinition substitutingDefinition)
        throws ConversionException
    {
        // The flag is worked out before the name is checked, and only the exact string "true" sets
        // it, so "TRUE" or "yes" give false.
        boolean boolValue = false;
        try
        {
            // A non-String value throws ClassCastException here, so no setter runs; a null value
            // throws NullPointerException, which the catch does not handle.
            if (((String)value).equals("true"))
            {
                boolValue = true;
            }
            if (attr.equalsIgnoreCase(ATT_ORDER))
            {
                // Order is passed on as the raw string, without parsing.
                substitutingDefinition.setOrder((String)value);
            }
            else if (attr.equalsIgnoreCase(ATT_SUBSTITUTEFLAG))
            {
                substitutingDefinition.setSubstituteFlag(boolValue);
            }
            else if (attr.equalsIgnoreCase(ATT_MATCHCASE))
            {
                substitutingDefinition.setMatchCase(boolValue);
            }
        }
        catch (ClassCastException e)
        {
            // non-string values are ignored
        }
    }

}
