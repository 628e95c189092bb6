/*
 * Converts XML into an OutputProcess: toObject seeds the conversion with a fresh OutputProcess,
 * and setAttribute casts each target so the narrow overload runs and defers all handling to the
 * CRSProcessConverter chain.
 */
package com.evneren.eportal.redirection.control.http.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.control.http.OutputProcess;

public class OutputProcessConverter extends CRSProcessConverter
{
    private static final String TYPE_NAME =
        "com.evneren.eportal.redirection.data.OutputProcess";

    public void setAttributeByClass(
        String name,
        Object value,
        OutputProcess crs)
        throws ConversionException
    {
        super.setAttributeByClass(name, value, crs);
    }

    public void setAttribute(String name, Object value, Object obj)
        throws ConversionException
    {
        // A target that is not an OutputProcess throws ClassCastException here.
        OutputProcess crs = (OutputProcess) obj;
        setAttributeByClass(name, value, crs);
    }

    public Object toObject() throws ConversionException
    {
        // The inherited toObject(Object) fills the new instance, and its result is cast back to
        // OutputProcess.
        return (OutputProcess)toObject(new OutputProcess());
    }

    public String producesType()
    {
        return TYPE_NAME;
    }
}
