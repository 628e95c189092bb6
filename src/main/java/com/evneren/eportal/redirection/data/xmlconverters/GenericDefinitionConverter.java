package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.GenericDefinition;

/** Converter for the <b>GenericDefinition</b> elements. */
public class GenericDefinitionConverter extends ReplacementObjectDefinitionConverter {
    /** The name of the <b>field</b> attribute. */
    private static final String ATT_FIELD = "Field";
    /** The type name for a <b>GenericDefinition</b> element. */
    private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.GenericDefinition";

    /** Create a new instance of GenericDefinitionConverter */
    public GenericDefinitionConverter() {
        super();
    }

    /**
     * Store a value for a child element of the current object.
     *
     * @exception ConversionException Something went wrong storing the attribute
     *                                value.
     */
    public void setAttributeByClass( String name, Object value, GenericDefinition find )
    throws ConversionException
    {
        // Base attributes are handled first. A null name throws NullPointerException.
        super.setAttributeByClass( name, value, find );
        // The comparison ignores case, so "field" and "FIELD" also set the field.
        if( name.equalsIgnoreCase( ATT_FIELD ) )
        {
            find.setField( ( String )value );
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
        // The target must be a GenericDefinition, or the cast throws ClassCastException.
        setAttributeByClass( name, value, ( GenericDefinition )find );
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
        // a GenericDefinition.
        return ( GenericDefinition )toObject( new GenericDefinition() );
    }   // toObject


    public String producesType()
    {
        // TYPE_NAME is a literal string, so it does not follow renames of GenericDefinition.
        return TYPE_NAME;
    } // producesType

}
