package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.FileDefinition;

/** Converter for the <b>FileDefinition</b> elements. */
public class FileDefinitionConverter extends ReplacementObjectDefinitionConverter {
    /** The name of the <b>file</b> attribute. */
    private static final String ATT_FILE = "filename";
    /** The type name for a <b>FileDefinition</b> element. */
    private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.FileDefinition";

    /** Create a new instance of FileDefinitionConverter */
    public FileDefinitionConverter() {
        super();
    }

    /**
     * Store a value for a child element of the current object.
     *
     * @exception ConversionException Something went wrong storing the attribute
     *                                value.
     */
    public void setAttributeByClass( String name, Object value, FileDefinition find )
    throws ConversionException
    {
        // Base attributes are handled first. "filename" then matches ignoring case, and a null
        // name throws NullPointerException.
        super.setAttributeByClass( name, value, find );
        if( name.equalsIgnoreCase( ATT_FILE ) )
        {
            // The file name is stored as given. It is not opened or checked here.
            find.setFilename( ( String )value );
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
        // The target must be a FileDefinition, or the cast throws ClassCastException.
        setAttributeByClass( name, value, ( FileDefinition )find );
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
        // a FileDefinition.
        return ( FileDefinition )toObject( new FileDefinition() );
    }   // toObject


    public String producesType()
    {
        // TYPE_NAME is a literal string, so it does not follow renames of FileDefinition.
        return TYPE_NAME;
    } // producesType

}
