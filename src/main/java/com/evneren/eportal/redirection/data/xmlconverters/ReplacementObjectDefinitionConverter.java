/*
 * Copies the converter's source into a ReplacementObjectDefinition and sets the definition's
 * fields from named XML attributes, after the superclass has handled each attribute. Attribute
 * names match case-insensitively; values are expected as strings.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;

public abstract class ReplacementObjectDefinitionConverter extends SubstitutingDefinitionConverter {
        private static final String ATT_TARGET = "target";

        //Class name of the handler for this definition
        private static final String ATT_HANDLERCLASS =
            "handler";

        //This is to consume an exception
        private static final String ATT_CONSUME = "consumeexception";

        //These are to redirect to an exception handler rule
        private static final String ATT_EXCEPTIONSUCCESS = "onsuccess";
        private static final String ATT_EXCEPTIONFAILURE = "onfailure";

        public void setAttributeByClass(String anName, Object anObject,
            ReplacementObjectDefinition aDef) throws ConversionException {
            // The superclass sees every attribute first; this method then applies its own names.
            super.setAttributeByClass(anName, anObject, aDef);

            // Runs on every attribute, so the source is set again on each call.
            aDef.setSource(getSource());

            boolean aVal = false;
            try {
                // Only the exact string "true" yields true, so "TRUE" gives false. A null value
                // throws NullPointerException here.
                if (((String)anObject).equals("true")) {
                    aVal = true;
                }

                // Names other than these five are left unchanged here.
                if (anName.equalsIgnoreCase(ATT_EXCEPTIONFAILURE)) {
                    aDef.setExceptionFailureClass((String)anObject);
                } else if (anName.equalsIgnoreCase(ATT_EXCEPTIONSUCCESS)) {
                    aDef.setExceptionSuccessClass((String)anObject);
                } else if (anName.equalsIgnoreCase(ATT_HANDLERCLASS)) {
                    // Only the handler class name is trimmed; the other values are stored as
                    // given.
                    aDef.setHandlerClass((((String)anObject).trim()));
                } else if (anName.equalsIgnoreCase(ATT_TARGET)) {
                    aDef.setTarget((String)anObject);
                } else if (anName.equalsIgnoreCase(ATT_CONSUME)) {
                    aDef.setConsume(aVal);
                }
            } catch (ClassCastException anException) {
                //non-string values are ignored here
            }
        }
}
