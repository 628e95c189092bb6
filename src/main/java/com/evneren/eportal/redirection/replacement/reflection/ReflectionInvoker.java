/*
 * Evaluates a textual reference such as a.B.m('x') or a.B.F by reflection and returns the result.
 * run logs the text and hands it to runClass. runClass splits off the class name and calls
 * checkClassPermission on it. It then dispatches to runMethod when the text has a parenthesis, or
 * to runAttribute otherwise. runMethod breaks the argument text apart with splitAttributes and
 * asks the shared ClassConverterFactory for each argument's parameter type and converted value, so
 * converters added through addConverter decide which overload getMethod selects.
 */
package com.evneren.eportal.redirection.replacement.reflection;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSRuntimeException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ReflectionInvoker {
    private static final int NO_QUOTE_ALLOWED = 5;
    private static final int DONE_QUOTE = 4;
    private static final int IN_QUOTE = 3;
    private static final int POST_COMMA_PRE_QUOTE = 2;
    private static final int PRE_QUOTE = 1;
    private static final String BLANK_STRING = "";

    /**
     * Set by setConverterFactory, which substitutes a default ClassConverterFactory for null, so
     * both constructors leave it non-null.
     */
    private ClassConverterFactory m_converterFact = null;


    /**
     * Reads a public field. Instead of throwing, it returns BLANK_STRING when the class cannot be
     * loaded or the field cannot be read.
     */
    public Object runAttribute(String strClass, String strAttribute) {
        Object rtrn = BLANK_STRING;
        if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "runAttribute", "Class to run is " + strClass);
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "runAttribute", "Attribute to run is " + strAttribute);
        }

        Class targetClass;
        Object instance = null;
        try {
            targetClass = csg3ReflImpl.forName(strClass);
            try {
                // A null parameter array selects the no-argument constructor. If that constructor
                // is missing or fails, instance stays null and only a static field can be read;
                // Field.get on an instance field with a null target throws, and the catch below
                // handles it.
                Constructor construct = targetClass.getConstructor(null);
                instance = construct.newInstance(null);
            } catch (Exception e) {
                instance = null;
            }
        } catch (Exception e) {
            // The class could not be resolved, so the blank result is returned.
            e.printStackTrace();
            return rtrn;
        }
        try {
            return targetClass.getField(strAttribute).get(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtrn;
    }

    /**
     * Calls a public method whose parameter types come from the converter factory. An
     * InvocationTargetException from the target passes through unchanged, so callers see the
     * method's own failure; every other problem is wrapped in CRSRuntimeException.
     */
    public Object runMethod(String strClass, String strMethod, String strAttributes) throws InvocationTargetException {
        // An empty or all-whitespace argument string yields null. argumentTypes and argumentList
        // then stay null, and getMethod and invoke treat the call as having no parameters.
        String[] attributes = splitAttributes(strAttributes);

        if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "runMethod", "Class to run is " + strClass);
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "runMethod", "Method to run is " + strMethod);
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "runMethod", "Attributes to run is " + strAttributes);
        }

        try {
            Class targetClass = csg3ReflImpl.forName(strClass);
            Object instance = null;
            Class[] argumentTypes;
            argumentTypes = toClassArray(attributes);
            if (CRSDebug.getDebug().willLog()) {
                String strTypes = "";
                if (argumentTypes != null) {
                    for (int i = 0; i < argumentTypes.length; i++) {
                        strTypes += argumentTypes[i].getName() + ",";
                    }
                }
                CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "runMethod", "Invoking " + strClass + "." + strMethod + "(" + strTypes + ")");
            }
            // Method lookup and argument conversion happen before instantiation, so an unknown
            // method or an unconvertible argument fails without constructing the target.
            Method m = targetClass.getMethod(strMethod, argumentTypes);
            Object[] argumentList = convertArguments(attributes);
            try {
                // Only a missing no-argument constructor is tolerated here; other instantiation
                // errors go to the outer catch. With instance left null, invoke succeeds only for
                // a static method.
                Constructor c = targetClass.getConstructor(null);
                instance = c.newInstance(null);
            } catch (NoSuchMethodException nsme) {
                // no default constructor: invoke as a static method
            }
            return m.invoke(instance, argumentList);
        } catch (InvocationTargetException e) {
            throw e;
        } catch (Throwable e1) {
            throw new CRSRuntimeException(e1);
        }
    }

    /**
     * Returns null for null input so the no-argument case reaches getMethod unchanged. Element i
     * is the type the factory assigns to argument text i.
     */
    private Class[] toClassArray(String[] p_args) {
        Class[] rtrn = null;
        if (p_args != null) {
            rtrn = new Class[p_args.length];
            for (int i = 0; i < p_args.length; i++) {
                rtrn[i] = m_converterFact.getClass(p_args[i]);
            }
        }
        return rtrn;
    }

    /**
     * Parallel to toClassArray: element i must fit the type chosen for the same text, or invoke
     * rejects the arguments.
     */
    private Object[] convertArguments(String[] p_args) {
        Object[] rtrn = null;
        if (p_args != null) {
            rtrn = new Object[p_args.length];
            for (int i = 0; i < p_args.length; i++) {
                rtrn[i] = m_converterFact.fromString(p_args[i]);
            }
        }
        return rtrn;
    }

    private static final String OUTPUTVARSTR = "handlerOutput_";
    private static final String INPUTVARSTR = "handlerInput_";

    private static final String NULLCLASS = "char";
    private static final String BYTECLASS = "byte";
    private static final String CHARCLASS = "char";
    private static final String LONGCLASS = "long";
    private static final String FLOATCLASS = "float";
    private static final String INTCLASS = "int";
    private static final String BOOLEANCLASS = "boolean";
    private static final String PROXYDATACLASS = "ProxyData";


    /**
     * Splits on commas outside single quotes, trims each piece and keeps any quotes in the text.
     * The state records whether the current piece has seen nothing, an open quote, a closed quote
     * or unquoted text. For 'a,b', 5 the comma inside the quotes is skipped, giving 'a,b' and 5. A
     * trailing comma, as in a, adds an empty last piece, and an empty string returns null.
     */
    private static String[] splitAttributes(String strAttributes) {

        ArrayList retArray = new ArrayList(3);
        int i;
        int startIndex = 0;
        int state = PRE_QUOTE;

        for (i = 0; i < strAttributes.length(); i++) {
            char currentChar = strAttributes.charAt(i);
            switch (currentChar) {
                case ',':
                    if (state != IN_QUOTE) {
                        if (startIndex >= 0) {
                            retArray.add(strAttributes.substring(startIndex, i).trim());
                        } else {
                            retArray.add(BLANK_STRING);
                        }
                        startIndex = i + 1;
                        state = POST_COMMA_PRE_QUOTE;
                    }
                    break;
                case '\'':
                    switch (state) {
                        case PRE_QUOTE:
                        case POST_COMMA_PRE_QUOTE:
                            // A quote preceded by a backslash does not open a quoted piece.
                            if ((i == 0) || (strAttributes.charAt(i - 1) != '\\')) {
                                state = IN_QUOTE;
                            }
                            break;
                        case IN_QUOTE:
                            // A backslash-escaped quote inside a quoted piece stays part of the
                            // text instead of closing it.
                            if (i > 0 && strAttributes.charAt(i - 1) != '\\') {
                                state = DONE_QUOTE;
                            }
                            break;
                        case DONE_QUOTE:
                        case NO_QUOTE_ALLOWED:
                            // An unescaped quote in a piece that is already quoted or already
                            // started unquoted is rejected, so each piece is either one quoted
                            // string or plain text.
                            if (i > 0 && strAttributes.charAt(i - 1) != '\\') {
                                throw new RuntimeException("A previous string was encountered in the attribute.  No quoted strings allowed: " + strAttributes.substring(startIndex));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    if (!Character.isWhitespace(currentChar)) {
                        switch (state) {
                            case PRE_QUOTE:
                            case POST_COMMA_PRE_QUOTE:
                                state = NO_QUOTE_ALLOWED;
                                break;
                            case DONE_QUOTE:
                                // Only whitespace may follow a closing quote before the next
                                // comma.
                                throw new RuntimeException("A previous quoted string was encountered in the attribute.  No non-whitespace characters allowed after a quoted attribute: " + strAttributes.substring(startIndex));
                            default:
                                break;
                        }
                    }
                    break;
            }
        }

        // The final piece has no comma after it, so it is added here. PRE_QUOTE at this point
        // means the string held only whitespace, and nothing is added.
        switch (state) {
            case IN_QUOTE:
                throw new RuntimeException("Attribute string ended with unterminated quote: " + strAttributes.substring(startIndex));
            case DONE_QUOTE:
            case NO_QUOTE_ALLOWED:
                retArray.add(strAttributes.substring(startIndex).trim());
                break;
            case POST_COMMA_PRE_QUOTE:
                retArray.add(BLANK_STRING);
                break;
            default:
                break;
        }

        String[] rtrn = null;
        if (!retArray.isEmpty()) {
            rtrn = new String[retArray.size()];
            for (i = 0; i < retArray.size(); i++) {
                rtrn[i] = (String) retArray.get(i);
            }
        }
        return rtrn;
    }

    /**
     * The class is everything before the last period that precedes the first '(', so periods
     * inside the arguments are ignored. For a.B.m('x') the class is a.B, the method is m and the
     * argument text is 'x'; for a.B.F the field F is read. Text with no such period is returned
     * unchanged, with no permission check.
     */
    public Object runClass(String inString) throws ClassPermissionException, InvocationTargetException {
        String strClass = BLANK_STRING;
        String strMethod = BLANK_STRING;

        int startBracketPos = -1;
        int endBracketPos = -1;
        boolean isMethod = true;
        Object strRtrnValue = inString;

        startBracketPos = inString.indexOf("(", 0);
        if (startBracketPos == -1) {
            startBracketPos = inString.length();
            isMethod = false;
        }

        int lastPeriod = inString.lastIndexOf(".", startBracketPos);
        if (lastPeriod == -1) {
        } else {
            strClass = inString.substring(0, lastPeriod);
            // check the class
            checkClassPermission(strClass);
            // The permission check runs before runMethod or runAttribute loads the class, and a
            // ClassPermissionException stops both.
            if (isMethod) {
                strMethod = inString.substring(lastPeriod + 1, startBracketPos);
                // The last ')' closes the argument list. If there is none, the argument text runs
                // to the end of the input.
                endBracketPos = inString.lastIndexOf(")");
                if (endBracketPos == -1) {
                    endBracketPos = inString.length();
                }
                strRtrnValue = runMethod(strClass, strMethod, inString.substring(startBracketPos + 1, endBracketPos));
            } else {
                strRtrnValue = runAttribute(strClass, inString.substring(lastPeriod + 1, startBracketPos));
            }
        }
        return strRtrnValue;
    }

    /**
     * Delegates to the ClassSecurityChecker singleton; its ClassPermissionException propagates out
     * of runClass.
     */
    private void checkClassPermission(String strClass) throws ClassPermissionException {
        ClassSecurityChecker.getInstance().checkPermission(strClass);
    }

    public Object run(String strFull) throws InvocationTargetException, ClassPermissionException {
        Object retValue;

        if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Running reflection " + strFull);
        }

        retValue = runClass(strFull);

        if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Output is " + retValue);
        }
        return retValue;
    }

    /**
     * Registers the converter with the current factory. A later setConverterFactory replaces the
     * factory and with it any converters added here.
     */
    public void addConverter(ClassConverter converter) {
        m_converterFact.addConverter(converter);
    }

    public void setConverterFactory(ClassConverterFactory factory) {
        if (factory == null) {
            factory = new ClassConverterFactory();
        }
        m_converterFact = factory;
    }

    /**
     * Starts with a fresh default ClassConverterFactory.
     */
    public ReflectionInvoker() {
        this(null);
    }

    public ReflectionInvoker(ClassConverterFactory factory) {
        setConverterFactory(factory);
    }


}
