/*
 * Resolves "reflection:" variables by evaluating the text after the prefix with a
 * ReflectionInvoker and returning the result as text. The StringBuffer getValue delegates to the
 * String getValue, which builds a new invoker per call with a variable converter and a primitive
 * converter. canDo decides whether a variable is handled; getValue itself accepts the prefix
 * anywhere in its input.
 */
package com.evneren.eportal.redirection.replacement.reflection;

import com.evneren.eportal.redirection.replacement.Substituter;
import com.evneren.eportal.redirection.replacement.stream.Buffer;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.GenericErrorException;

import java.lang.reflect.InvocationTargetException;

/**
 * Handles "reflection:" variables. The text after the first occurrence of the prefix is evaluated
 * by ReflectionInvoker.
 */
public class ReflectionSubstituter implements Substituter {


    /**
     * canDo requires this at the start of the text, while getValue looks for its first occurrence
     * anywhere.
     */
    private static final String PREFIX = "reflection:";

    /**
     * Constructor for ReflectionSubstituter.
     */
    public ReflectionSubstituter() {
        super();
    }

    public Substituter getInstance() {
        return this;
    }

    /**
     * @see com.evneren.eportal.redirection.replacement.Substituter#getValue(StringBuffer, SubstituterData)
     */
    public StringBuffer getValue(StringBuffer buf, SubstituterData variableData)
            throws CRSException {

        // Null here means the prefix was absent, and it is passed on as a null buffer rather than
        // an empty one.
        String strValue = getValue(buf.toString(), variableData);
        StringBuffer modified = null;
        if (strValue != null) {
            modified = new StringBuffer(strValue);
        }
        return modified;
    }

    /**
     * @see com.evneren.eportal.redirection.replacement.Substituter#getValue(String, SubstituterData)
     */
    public String getValue(String buf, SubstituterData variableData)
            throws CRSException {
        try {

            String retString = null;
            // A new invoker is made on each call, so its VariableClassConverter holds only this
            // call's variableData.
            ReflectionInvoker invoker = new ReflectionInvoker();
            invoker.addConverter(new VariableClassConverter(variableData));
            invoker.addConverter(new PrimitiveClassConverter());
            int jlength = PREFIX.length();
            int jpos = buf.indexOf(PREFIX);
            // Without the prefix, retString stays null, and the StringBuffer overload then returns
            // null.
            if (jpos == -1) {
            } else {
                // Example: "reflection:a.b.C.f(1)" leaves "a.b.C.f(1)" for the invoker.
                buf = buf.substring(jpos + jlength, buf.length());
                try {
                    Object retObj = invoker.run(buf);
                    // A null result becomes "", so the variable is still replaced.
                    if (retObj != null) {
                        retString = retObj.toString();
                    } else {
                        retString = "";
                    }
                } catch (InvocationTargetException exc) {
                    // The target's own CRSException is rethrown as is. Any other cause is wrapped
                    // in GenericErrorException, so the caller sees a CRSException either way.
                    exc.printStackTrace();
                    Throwable t = exc.getTargetException();
                    if (t instanceof CRSException) {
                        throw (CRSException) t;
                    }
                    throw new GenericErrorException(t);
                }
            }


            if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
                // buf now holds only the text after the prefix, so the message rebuilds the
                // variable's written form.
                CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "getValue", "  Reflection evaluation of '${reflection:" + buf + "}' result is:'" + retString + "'");
            }
            return retString;
        } catch (CRSException ce) {
            throw ce;

        }
    }

    /**
     * @see com.evneren.eportal.redirection.replacement.Substituter#getPrefix()
     */
    public String getPrefix() {
        return PREFIX;
    }

    /**
     * @see com.evneren.eportal.redirection.replacement.Substituter#canDo(StringBuffer)
     */
    public boolean canDo(StringBuffer buf) {
        // Unlike the String overload, this one does not reject text that contains "${".
        return Buffer.startsWith_sb(buf, PREFIX);
    }

    /**
     * @see com.evneren.eportal.redirection.replacement.Substituter#canDo(String)
     */
    public boolean canDo(String buf) {
        boolean b = buf.startsWith(PREFIX);
        if (b) {
            // Text with a nested "${" is refused, so "reflection:a.B.f(${x})" gives false and is
            // not evaluated while it still holds that marker.
            if (buf.indexOf("${") != -1) {
                b = false;
            }
        }
        return b;
    }

}
