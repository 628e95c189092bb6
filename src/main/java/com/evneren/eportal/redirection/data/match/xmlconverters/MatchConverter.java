package com.evneren.eportal.redirection.data.match.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.match.Match;
import com.evneren.eportal.redirection.data.xmlconverters.ReplacementObjectDefinitionConverter;

/**
 * Base converter for match elements. It reads the attributes shared by all match types, and
 * subclasses call it before handling their own.
 */
public abstract class MatchConverter extends ReplacementObjectDefinitionConverter {
    private static final String ATT_MATCHTYPE  = "type"; // used for matchtype
    private static final String ATT_ATTRIBUTE  = "attribute"; // used for
                                                              // matching
                                                              // attribute
                                                              // string
    private static final String ATT_MATCHTEXT  = "stringValue"; // used for
                                                                // matching
                                                                // pattern
    private static final String ATT_MATCHLOGIC = "logic"; // for match logic
                                                          // attribute
    private static final String ATT_NOTFLAG    = "not"; // inverts the
                                                        // pattern match
    private static final String ATT_MATCHCASE  = "matchCase"; // specifies
                                                              // whether to
                                                              // match the case
    private static final String ATT_SOURCE     = "source"; // specifies
                                                           // whether to
                                                           // match input or
                                                           // output

    /** The type name for a <b>Match</b> element. */
    private static final String TYPE_NAME      = Match.class.getName();

    /** Create a new instance of MatchConverter */
    public MatchConverter() {
        super();
    }

    /**
     * Attribute names compare ignoring case, and attName must not be null. Values are cast to
     * String, so any other type throws ClassCastException.
     */
    public void setAttributeByClass(String attName, Object attValue, Match def) throws ConversionException {
        super.setAttributeByClass(attName, attValue, def);
        if (attName.equalsIgnoreCase(ATT_MATCHTYPE)) {
            def.setMatchType((String) attValue);
        }
        else if (attName.equalsIgnoreCase(ATT_MATCHLOGIC)) {
            def.setMatchLogic((String) attValue);
        }
        else if (attName.equalsIgnoreCase(ATT_MATCHTEXT)) {
            // Appends instead of replacing, so repeated "stringValue" attributes concatenate: "ab"
            // then "cd" gives "abcd".
            String existingText = def.getMatchText();
            def.setMatchText(existingText + (String) attValue);
        }
        else if (attName.equalsIgnoreCase(ATT_NOTFLAG)) {
            // Only the exact lowercase "true" sets the flag. Any other value leaves it unchanged,
            // so this never clears a flag set earlier.
            if (((String) attValue).equals("true")) def.setNotFlag(true);
        }
        else if (attName.equalsIgnoreCase(ATT_MATCHCASE)) {
            // Unlike "not", any value other than exact "true" sets matchCase to false, for example
            // "TRUE" or "yes".
            if (((String) attValue).equals("true")) def.setMatchCase(true);
            else def.setMatchCase(false);

        }
        else if (attName.equalsIgnoreCase(ATT_SOURCE)) {
            // The raw string is passed to setMatchInput, and Match decides how to read it.
            def.setMatchInput((String) attValue);
        }
        else if (attName.equalsIgnoreCase(ATT_ATTRIBUTE)) {
            def.setAttribute((String) attValue);
        }
    }

    /**
     * Store a value for a child element of the current object.
     * 
     * @exception ConversionException
     *                Something went wrong storing the attribute value.
     */
    public void setAttribute(String attName, Object attValue, Object findValue) throws ConversionException {
        setAttributeByClass(attName, attValue, (Match) findValue);

    }



    public String producesType() {
        return TYPE_NAME;
    }

}
