package com.evneren.eportal.redirection.data.match.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.match.MatchVariable;

/**
 * Adds the "name" attribute, the variable that MatchVariable looks up, to the common match
 * attributes.
 */
public class MatchVariableConverter extends MatchConverter {
    private static final String ATT_MATCHNAME = "name"; // name of variable
    /** The type name for a <b>MatchVariable</b> element. */
    private static final String TYPE_NAME     = MatchVariable.class.getName();

    /** Create a new instance of MatchVariableConverter */
    public MatchVariableConverter() {
        super();
    }

    public void setAttributeByClass(String attName, Object attValue, MatchVariable def) throws ConversionException {
        // Common attributes go first, so an attribute named "name" also reaches the base converter
        // before it is stored here.
        super.setAttributeByClass(attName, attValue, def);
        if (!attName.equalsIgnoreCase(ATT_MATCHNAME)) {
            return;
        }
        // Stored as given. MatchVariable substitutes only when the name is read back through
        // getName.
        def.setName((String) attValue);
    }

    /**
     * Store a value for a child element of the current object.
     * 
     * @exception ConversionException
     *                Something went wrong storing the attribute value.
     */
    public void setAttribute(String attName, Object attValue, Object findValue) throws ConversionException {
        // The target must be a MatchVariable, or the cast throws ClassCastException.
        setAttributeByClass(attName, attValue, (MatchVariable) findValue);

    }

    /**
     * Create the mapped object and store all the attributes in the instance
     * variables.
     * 
     * @return The new configuration object.
     * @exception ConversionException
     *                Something went wrong creating the mapped object.
     */
    public Object toObject() throws ConversionException {
        // Starts from a fresh MatchVariable. The cast requires the inherited toObject to return
        // that type.
        return (MatchVariable) toObject(new MatchVariable());
    }

    public String producesType() {
        return TYPE_NAME;
    }

}
