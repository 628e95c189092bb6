package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.HTTPHeaderDefinition;

/** Converter for the <b>HTTPHeader</b> elements. */
public class HTTPHeaderDefinitionConverter extends ReplacementObjectDefinitionConverter {
    /** The name of the <b>findValue</b> attribute. */
    private static final String ATT_FINDVALUE    = "findValue";
    /** The name of the <b>replaceValue</b> attribute. */
    private static final String ATT_REPLACEVALUE = "replaceValue";
    /** The name of the <b>name</b> attribute. */
    private static final String ATT_NAME         = "name"; // The name of the HTTPHeader to match.
    /** The type name for an <b>HTTPHeader</b> element. */
    private static final String TYPE_NAME        = "com.evneren.eportal.redirection.data.HTTPHeaderDefinition";

    /** Create a new instance of HTTPHeaderDefinitionConverter */
    public HTTPHeaderDefinitionConverter() {
        super();
    }

    /**
     * Store a value for a child element of the current object.
     *
     * @param attName The name of the attribute, from user configuration.
     * @param attValue The string value number of the attribute value.
     *
     * @exception ConversionException Something went wrong storing the attribute
     *                                value.
     */
    public void setAttributeByClass( String attName, Object attValue, HTTPHeaderDefinition find )
    throws ConversionException
    {
        // Base attributes are handled first. Names compare ignoring case, and a null attName
        // throws NullPointerException.
        super.setAttributeByClass( attName, attValue, find );
        if( attName.equalsIgnoreCase( ATT_FINDVALUE ) )
        {
            // Values are cast to String without checks, so a non-String value throws
            // ClassCastException.
            find.setFindValue( ( String )attValue );
        }
        else if( attName.equalsIgnoreCase( ATT_REPLACEVALUE ) )
        {
            find.setReplaceValue( ( String )attValue );
        }
        else if( attName.equalsIgnoreCase( ATT_NAME ) )
        {
            // The header name is stored as given, with no change to its case.
            find.setName( ( String )attValue );
        }
    }

    /**
     * Store a value for a child element of the current object.
     *
     * @exception ConversionException Something went wrong storing the attribute
     *                                value.
     */
    public void setAttribute( String attName, Object attValue, Object findValue )
    throws ConversionException
    {
        // The target must be an HTTPHeaderDefinition, or the cast throws ClassCastException.
        setAttributeByClass( attName, attValue, ( HTTPHeaderDefinition )findValue );

    }

    /**
     * Create the mapped object and store all the attributes in the instance
     * variables.
     *
     * @return The new configuration object.
     *
     * @exception ConversionException Something went wrong creating the mapped
     *                                object.
     */
    public Object toObject() throws ConversionException {
        // A fresh definition is made per call. The cast requires the inherited toObject to return
        // an HTTPHeaderDefinition.
        return ( HTTPHeaderDefinition )toObject( new HTTPHeaderDefinition() );
    }

    public String producesType()
    {
        // TYPE_NAME is a literal string, so it does not follow renames of HTTPHeaderDefinition.
        return TYPE_NAME;
    }

}
