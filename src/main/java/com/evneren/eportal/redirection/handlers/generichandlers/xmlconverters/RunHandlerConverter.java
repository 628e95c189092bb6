package com.evneren.eportal.redirection.handlers.generichandlers.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.control.IProcess;
import com.evneren.eportal.redirection.handlers.generichandlers.RunHandlerHandler;

/**
 * Converter for RunHandlerHandler objects.
 */
public class RunHandlerConverter
    extends com.evneren.eportal.redirection.handlers.generichandlers.xmlconverters.GenericHandlerConverter {
    private final static String ATT_CLASS = "classname";

    private final static String ATT_REQUESTMODE = "requestMode";

    private final static String TYPE_NAME = "com.evneren.eportal.redirection.handlers.generichandlers.RunHandlerHandler";

    public RunHandlerConverter() {
        super();
    }

    /**
     * Sets the named attribute on the given handler.
     * 
     * @param name
     *                  java.lang.String
     * @param value
     *                  java.lang.Object
     * @param obj
     *                  com.evneren.eportal.redirection.handlers.generichandlers.RunHandlerHandler
     * @exception ConversionException
     *                      The exception description.
     */
    public void setAttributeByClass(String name, Object value, RunHandlerHandler obj) throws ConversionException {
        // Call super
        super.setAttributeByClass(name, value, obj);

        if (name.equalsIgnoreCase(ATT_CLASS)) {
            obj.setClassToRun((String) value);
        } else if (name.equalsIgnoreCase(ATT_REQUESTMODE)) {
            obj.setRequestMode((String) value);
        } else {
            try {
                obj.addProcess((IProcess) value);
            } catch (ClassCastException e) {
                // Ignore
            }
        }
    }

    /**
     * Sets the named attribute on obj, which must be a RunHandlerHandler.
     *
     * @param name
     *                  java.lang.String
     * @param value
     *                  java.lang.Object
     * @exception ConversionException
     *                      The exception description.
     */
    public void setAttribute(String name, Object value, Object obj) throws ConversionException {
        RunHandlerHandler thisObj = (RunHandlerHandler) obj;
        setAttributeByClass(name, value, thisObj);
    }

    /**
     * @return java.lang.Object
     */
    public Object toObject() throws ConversionException {
        return (RunHandlerHandler) this.toObject(new RunHandlerHandler());
    }

    /**
     * @return java.lang.String
     */
    public String producesType() {
        return RunHandlerConverter.TYPE_NAME;
    }
}
