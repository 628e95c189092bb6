package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.ExceptionDefinition;

/** Converter for the <b>Exception</b> elements. */
public class ExceptionDefinitionConverter extends ReplacementObjectDefinitionConverter {
    /** The name of the <b>Message</b> attribute. */
    private static final String ATT_MESSAGE        = "message";
    /** The name of the <b>classname</b> attribute. */
    private static final String ATT_EXCEPTIONCLASS = "classname";
    /** The type name for an <b>Exception</b> element. */
    private static final String TYPE_NAME          = "com.evneren.eportal.redirection.data.ExceptionDefinition";

    /** Create a new instance of ExceptionDefinitionConverter */
    public ExceptionDefinitionConverter() {
        super();
    }

    /**
     * Store a value for a child element of the current object.
     *
     * @exception ConversionException Something went wrong storing the attribute
     *                                value.
     */
    public void setAttributeByClass( String name, Object value, ExceptionDefinition find )
    throws ConversionException
    {
        // Base attributes are handled first. "classname" and "message" then match ignoring case,
        // and a null name throws NullPointerException.
        super.setAttributeByClass( name, value, find );
        if( name.equalsIgnoreCase( ATT_EXCEPTIONCLASS ) )
        {
            // The class name is stored as a plain String. It is not loaded or checked here.
            find.setExceptionClass( ( String )value );
        }
        else if( name.equalsIgnoreCase( ATT_MESSAGE ) )
        {
            find.setMessage( ( String )value );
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
        // The target must be an ExceptionDefinition, or the cast throws ClassCastException.
        setAttributeByClass( name, value, ( ExceptionDefinition )find );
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
        // an ExceptionDefinition.
        return ( ExceptionDefinition )toObject( new ExceptionDefinition() );
    }   // toObject


    public String producesType()
    {
        // TYPE_NAME is a literal string, so it does not follow renames of ExceptionDefinition.
        return TYPE_NAME;
    } // producesType
}
