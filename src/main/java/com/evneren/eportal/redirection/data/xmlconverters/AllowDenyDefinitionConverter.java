package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.AllowDenyDefinition;

/** Converter for the <b>AllowDeny</b> elements. */
public class AllowDenyDefinitionConverter extends ReplacementObjectDefinitionConverter {
    /** The name of the <b>mode</b> attribute. */
    private static final String ATT_MODE       = "mode";
    /** The name of the <b>type</b> attribute. */
    private static final String ATT_TYPE       = "type";     // the type of matching
    /** The name of the <b>Expression</b> attribute. */
    private static final String ATT_EXPRESSION = "expression"; // the Expression to match

    /** The type name for an <b>AllowDeny</b> element. */
    private static final String TYPE_NAME      = AllowDenyDefinition.class.getName();

    /** Create a new instance of AllowDenyDefinitionConverter */
    public AllowDenyDefinitionConverter() {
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
    public void setAttributeByClass( String name, Object value, AllowDenyDefinition find ) throws ConversionException {
        // Base attributes are handled first, then mode, type and expression. Names match ignoring
        // case, and a null name throws NullPointerException.
        super.setAttributeByClass( name, value, find );
        if( name.equalsIgnoreCase( ATT_MODE ) )
        {
            // Values are cast to String without checks, so a non-String value throws
            // ClassCastException.
            find.setMode( ( String )value );
        }
        else if( name.equalsIgnoreCase( ATT_TYPE ) )
        {
            find.setType( ( String )value );
        }
        else if( name.equalsIgnoreCase( ATT_EXPRESSION ) )
        {
            find.setExpression( ( String )value );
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
        // Narrows the target so the typed overload runs. The cast fails unless findValue is an
        // AllowDenyDefinition.
        setAttributeByClass( attName, attValue, ( AllowDenyDefinition )findValue );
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
        // A fresh definition is made per call and filled by the inherited toObject. The cast
        // requires that same type back.
        return ( AllowDenyDefinition )toObject( new AllowDenyDefinition() );
    }

    public String producesType()
    {
        return TYPE_NAME;
    } // producesType

}
