/*
 * Builds MatchProxyData objects from configuration: toObject hands a new MatchProxyData to the
 * inherited toObject, and attribute names are handled only by MatchConverter's shared Match
 * attributes.
 */
package com.evneren.eportal.redirection.data.match.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.match.Match;
import com.evneren.eportal.redirection.data.match.MatchProxyData;

public class MatchProxyDataConverter extends MatchConverter {
    private static final String TYPE_NAME = MatchProxyData.class.getName();

    /** Create a new instance of MatchProxyDataConverter */
    public MatchProxyDataConverter() {
        super();
    }

    /**
     * Adds nothing of its own, so a name that MatchConverter does not recognise is ignored.
     */
    public void setAttributeByClass(String attName, Object attValue, Match def) throws ConversionException {
        super.setAttributeByClass(attName, attValue, def);
    }

    /**
     * Casting to Match throws ClassCastException if the target is of another type.
     */
    public void setAttribute(String attName, Object attValue, Object findValue) throws ConversionException {
        setAttributeByClass(attName, attValue, (Match) findValue);
    }

    public Object toObject() throws ConversionException {
        return (MatchProxyData) toObject(new MatchProxyData());
    }

    /**
     * Reports MatchProxyData's class name instead of the Match name that MatchConverter reports.
     */
    public String producesType() {
        return TYPE_NAME;
    }

}
