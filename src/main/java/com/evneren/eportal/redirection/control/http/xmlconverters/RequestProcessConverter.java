/*
 * Converts XML into a RequestProcess: toObject seeds the conversion with a fresh RequestProcess,
 * and setAttribute casts each target so attributes flow through the CRSProcessConverter and
 * IProcessConverter overloads.
 */
package com.evneren.eportal.redirection.control.http.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.control.http.RequestProcess;

public class RequestProcessConverter extends CRSProcessConverter
{
    private static final String TYPE_NAME =
        "com.evneren.eportal.redirection.data.RequestProcess";

    public void setAttributeByClass(
        String name,
        Object value,
        RequestProcess crs)
        throws ConversionException
    {
        super.setAttributeByClass(name, value, crs);
    }

    public void setAttribute(String name, Object value, Object obj)
        throws ConversionException
    {
        // A target that is not a RequestProcess throws ClassCastException here.
        RequestProcess crs = (RequestProcess) obj;
        setAttributeByClass(name, value, crs);
    }

    public Object toObject() throws ConversionException
    {
        // The inherited toObject(Object) fills the new instance, and its result is cast back to
        // RequestProcess.
        return (RequestProcess)toObject(new RequestProcess());
    }

    public String producesType()
    {
        return TYPE_NAME;
    }
}
