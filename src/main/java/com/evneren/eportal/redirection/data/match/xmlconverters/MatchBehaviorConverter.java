package com.evneren.eportal.redirection.data.match.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.match.MatchBehavior;

/**
 * Adds the "behavior" attribute to the common match attributes. Its value selects one redirect
 * flag on the MatchBehavior.
 */
public class MatchBehaviorConverter extends MatchConverter {
    /**
     * The constants after this one are compared with the attribute value, not the attribute name.
     */
    private static final String ATT_BEHAVIOR   = "behavior"; // for match
                                                             // behavior
    private static final String ATT_USEJS      = "useJsRedirect"; // if match
                                                                  // behavior is
                                                                  // selected
    private static final String ATT_USE301     = "use301Redirect"; // if match
                                                                   // behavior
                                                                   // is
                                                                   // selected
    private static final String ATT_USECOOKIE  = "useCookie"; // if match
                                                              // behavior is
                                                              // selected
    private static final String ATT_USEDIRECT  = "useDirect"; // if match
                                                              // behavior is
                                                              // selected

    /** The type name for a <b>MatchBehavior</b> element. */
    private static final String TYPE_NAME = MatchBehavior.class.getName();

    /** Create a new instance of MatchBehaviorConverter */
    public MatchBehaviorConverter() {
        super();
    }

    public void setAttributeByClass(String attName, Object attValue, MatchBehavior def) throws ConversionException {
        // Common match attributes are handled first, so the base converter also sees "behavior"
        // before it is checked here.
        super.setAttributeByClass(attName, attValue, def);

        if (!attName.equalsIgnoreCase(ATT_BEHAVIOR)) {
            return;
        }
        // The value must be a String, or the cast throws ClassCastException. The comparison
        // ignores case, so "usejsredirect" selects setUseJsRedirect.
        String value = (String) attValue;
        // Each call sets one flag to true and never clears the others, so two "behavior"
        // attributes leave both flags set. An unrecognized value sets nothing.
        if (value.equalsIgnoreCase(ATT_USEJS)) {
            def.setUseJsRedirect(true);
        }
        else if (value.equalsIgnoreCase(ATT_USE301)) {
            def.setUse301Redirect(true);
        }
        else if (value.equalsIgnoreCase(ATT_USECOOKIE)) {
            def.setUseCookie(true);
        }
        else if (value.equalsIgnoreCase(ATT_USEDIRECT)) {
            def.setUseDirect(true);
        }
    }

    /**
     * Store a value for a child element of the current object.
     * 
     * @exception ConversionException
     *                Something went wrong storing the attribute value.
     */
    public void setAttribute(String attName, Object attValue, Object findValue) throws ConversionException {
        setAttributeByClass(attName, attValue, (MatchBehavior) findValue);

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
        // Starts from a fresh MatchBehavior. The cast requires the inherited toObject to hand back
        // that type.
        return (MatchBehavior) toObject(new MatchBehavior());
    }

    public String producesType() {
        return TYPE_NAME;
    }

}
