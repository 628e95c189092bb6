package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.CookieDefinition;

/** Converter for the <b>Cookie</b> elements. */
public class CookieDefinitionConverter extends ReplacementObjectDefinitionConverter {
    /** The name of the <b>findValue</b> attribute. */
    private static final String ATT_FINDVALUE     = "findValue";
    /** The name of the <b>replaceValue</b> attribute. */
    private static final String ATT_REPLACEVALUE  = "replaceValue";
    /** The name of the <b>name</b> attribute. */
    private static final String ATT_NAME          = "name"; // The name of the cookie to match
    /** The name of the <b>attribute</b> attribute. */
    private static final String ATT_ATTRIBUTE     = "attribute"; // The name of the cookie attribute to match
    /** The name of the <b>transformFlag</b> attribute. */
    private static final String ATT_TRANSFORMFLAG = "transformFlag";
    /** The type name for a <b>Cookie</b> element. */
    private static final String TYPE_NAME         = "com.evneren.eportal.redirection.data.CookieDefinition";

    /** Create a new instance of CookieDefinitionConverter */
    public CookieDefinitionConverter() {
        super();
    }

    /**
     * Store a value for a child element of the current object.
     *
     * @param name The name of the attribute, from user configuration.
     * @param value The string value number of the attribute value.
     *
     * @exception ConversionException Something went wrong storing the attribute
     *                                value.
     */
    public void setAttributeByClass( String name, Object value, CookieDefinition find ) throws ConversionException {
        // Base attributes are handled first. Names compare ignoring case, and a null name throws
        // NullPointerException.
        super.setAttributeByClass( name, value, find );
        if( name.equalsIgnoreCase( ATT_FINDVALUE ) )
        {
            // String attributes are cast without checks, so a non-String value throws
            // ClassCastException.
            find.setFindValue( ( String )value );
        }
        else if( name.equalsIgnoreCase( ATT_REPLACEVALUE ) )
        {
            find.setReplaceValue( ( String )value );
        }
        else if( name.equalsIgnoreCase( ATT_NAME ) )
        {
            find.setName( ( String )value );
        }
        else if( name.equalsIgnoreCase( ATT_ATTRIBUTE ) )
        {
            find.setAttribute( ( String )value );
        }
        else if( name.equalsIgnoreCase( ATT_TRANSFORMFLAG ) )
        {
            // Boolean.valueOf accepts "true" in any case and gives false for anything else,
            // including null. So "TRUE" sets the flag here, unlike matchCase in MatchConverter.
            find.setTransformFlag( Boolean.valueOf( ( String )value ).booleanValue() );
        }

    }

    /**
     * Store a value for a child element of the current object.
     *
     * @exception ConversionException Something went wrong storing the attribute
     *                                value.
     */
    public void setAttribute( String name, Object value, Object find )
    throws ConversionException {
        // The target must be a CookieDefinition, or the cast throws ClassCastException.
        setAttributeByClass( name, value, ( CookieDefinition )find );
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
        // a CookieDefinition.
        return ( CookieDefinition )toObject( new CookieDefinition() );
    }   // toObject

    public String producesType()
    {
        // TYPE_NAME is a literal string, so it does not follow renames of CookieDefinition.
        return TYPE_NAME;
    } // producesType
}
