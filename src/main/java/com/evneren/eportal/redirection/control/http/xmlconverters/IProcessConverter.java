/*
 * Base step for turning parsed XML child values into parts of an IProcess. Each call stamps the
 * converter's source on the process and then files the value by its runtime type. Matches and
 * replacement definitions are tagged with the attribute name, while handlers go in as actions
 * untagged. Plain String attributes are left for subclasses.
 */
package com.evneren.eportal.redirection.control.http.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;
import com.evneren.eportal.redirection.control.IProcess;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.data.match.Match;
import com.evneren.eportal.redirection.handlers.Handler;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

public abstract class IProcessConverter extends XMLConverterNode
{
    public void setAttributeByClass(String name, Object value, IProcess crs)
        throws ConversionException
    {
        // This runs for every attribute, before the type checks, so the source is set even when
        // the value is ignored.
        crs.setSource(getSource());

        if (value instanceof Match)
        {
            Match m = (Match) value;
            // The attribute name becomes the XML tag, so a Match arriving under a given attribute
            // name keeps that name.
            m.setXMLTag(name);
            crs.addMatch(m);
        }
        else if (value instanceof ReplacementObjectDefinition)
        {
            ReplacementObjectDefinition match = (ReplacementObjectDefinition) value;
            match.setXMLTag(name);
            crs.addAction(match);
        }
        else if (value instanceof Handler)
        {
            Handler crsaction = (Handler) value;
            crs.addAction(crsaction);
        }
        else if (
            !(value instanceof String) && CRSDebug.getDebug().willLog(DebugError.MAJOR))
        {
            CRSDebug.getDebug().logMessage(
                16,
                getClass().getName(),
                "setAttributeByClass",
                "Attribute: "
                    + name
                    + " was not handled");
        }
    }

    public void setAttribute(String name, Object value, Object obj)
        throws ConversionException
    {
        IProcess crs = (IProcess) obj;
        setAttributeByClass(name, value, crs);
    }
}
