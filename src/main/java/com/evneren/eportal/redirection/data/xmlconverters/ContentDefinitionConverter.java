package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.ContentDefinition;

/** Converter for the <b>ContentDefinition</b> elements. */
public class ContentDefinitionConverter extends ReplacementObjectDefinitionConverter {
    /** The name of the <b>findValue</b> attribute. */
    private static final String ATT_FINDVALUE     = "findValue";
    /** The name of the <b>replaceValue</b> attribute. */
    private static final String ATT_REPLACEVALUE  = "replaceValue"; // The replace value to use.
    /** The name of the <b>HandleContent</b> child element. */
    private static final String ATT_HANDLECONTENT = "HandleContent";
    /** The type name for a <b>ContentDefinition</b> element. */
    private static final String TYPE_NAME         = "com.evneren.eportal.redirection.data.ContentDefinition";

    /** Create a new instance of ContentDefinitionConverter */
    public ContentDefinitionConverter() {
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
    public void setAttributeByClass( String name, Object value, ContentDefinition find ) throws ConversionException {
        // Base attributes are handled first. Names compare ignoring case, and a null name throws
        // NullPointerException.
        super.setAttributeByClass( name, value, find );

        if( name.equalsIgnoreCase( ATT_FINDVALUE ) )
        {
            // findValue and replaceValue are cast to String, so any other type throws
            // ClassCastException.
            find.setFindValue( ( String )value );
        }
        else if( name.equalsIgnoreCase( ATT_REPLACEVALUE ) )
        {
            find.setReplaceValue( ( String )value );
        }
        else if( name.equalsIgnoreCase( ATT_HANDLECONTENT ) )
        {
            // "HandleContent" carries an already converted ContentDefinition child, not a String.
            // Each occurrence adds another child.
            find.addContentChild( ( ContentDefinition )value );
        }

    }

    /**
     * Store a value for a child element of the current object.
     *
     * @exception ConversionException Something went wrong storing the attribute
     *                                value.
     */
    public void setAttribute( String name, Object value, Object find )
    throws ConversionException
    {
        // The target must be a ContentDefinition, or the cast throws ClassCastException.
        setAttributeByClass( name, value, ( ContentDefinition )find );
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
        // a ContentDefinition.
        return ( ContentDefinition )toObject( new ContentDefinition() );
    }

    public String producesType()
    {
        return TYPE_NAME;
    } // producesType
}
