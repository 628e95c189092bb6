/*
 * Evaluates arithmetic or logical expressions whose text starts with a prefix such as "logic:",
 * "equation:", "infix:" or "postfix:". The getValue and canDo overloads cut the text at the first
 * ':' and map that prefix to a mode through modeForPrefix. getValue then hands the rest of the
 * text to an ExpressionEvaluator built for that mode. A prefix outside the six known ones maps to
 * mode 0, so canDo rejects it and evaluation yields an empty string.
 */
package com.evneren.eportal.redirection.replacement.equation;

import com.evneren.eportal.redirection.replacement.Substituter;
import com.evneren.eportal.redirection.replacement.stream.Buffer;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

public class LogicSubstituter implements Substituter {
    /**
     * These mode codes are passed straight to the ExpressionEvaluator constructor; 0 marks a
     * prefix this class does not handle.
     */
    private static final int      POSTFIXMODE  = 2;
    private static final int      INFIXMODE    = 1;
    private static final int      NOOPMODE     = 0;
    /**
     * Each prefix keeps its trailing ':' because extractPrefix keeps the separator when it cuts,
     * and modeForPrefix compares against these exact strings.
     */
    private static final String   POSTFIXPREFIX = "postfix:";
    private static final String   INFIXPREFIX = "infix:";
    private static final String   LOGICPOSTFIXPREFIX = "logicpostfix:";
    private static final String   LOGICINFIXPREFIX = "logicinfix:";
    private static final String   EQUATIONPREFIX = "equation:";
    private static final String   LOGICPREFIX = "logic:";



    /**
     * Returns this same object, not a copy; that is workable because every field is a static
     * constant.
     */
    public Substituter getInstance() {
        return this;
    }

    /**
     * A null result, which arises only when an ArithmeticException carries no message, is returned
     * as null rather than wrapped.
     */
    public StringBuffer getValue(StringBuffer var, SubstituterData substituterData) throws CRSException {
        String result = getValue(var.toString(),substituterData);
        StringBuffer buff = null;
        if (result != null) {
            buff = new StringBuffer(result);
        }
        return buff;

    }

    /**
     * For "postfix:3 4 +" the prefix is "postfix:", the token is "3 4 +" and the mode is 2. Text
     * without a ':' gives an empty prefix, which indexOf finds at 0, so the whole text becomes the
     * token; the mode is then 0 and the result is "".
     */
    public String getValue(String var, SubstituterData substituterData) throws CRSException {
        //find end of first prefix..this might be the end
        String result = null;
        String prefix = extractPrefix(var);
        String token = null;
        // The first occurrence is used, so the token starts after the leading prefix,
        // e.g. "logic:x logic:y" evaluates "x logic:y".
        int index = var.indexOf(prefix);
        if (index != -1) {
            token = var.substring(index + prefix.length(),var.length());
        }else {
            token = var;
        }
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,getClass().getName(),"getValue","  Logical evaluation of '${"+prefix+token+"}'");
        }
        try {
            result = evaluateLogic(prefix,token);
        } catch (ArithmeticException ae) {
            result = ae.getMessage();
        }
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,getClass().getName(),"getValue","  Logical evaluation of '${"+prefix+token+"}' result is:'"+result+"'");
        }
        return result;
    }

    /**
     * A fresh evaluator is built on each call; for mode 0 none is created and the empty string is
     * returned.
     */
    private String evaluateInMode(int mode, String token) {
        String result = "";
        if (mode == INFIXMODE) {

            result = new ExpressionEvaluator(mode).evaluate(token);
        }else if (mode == POSTFIXMODE) {
            result = new ExpressionEvaluator(mode).evaluate(token);
        }
        return result;
    }

    private String evaluateLogic(String prefix,String token) {
            int mode = modeForPrefix(prefix);
            return evaluateInMode(mode,token);
    }

    public boolean canDo(StringBuffer term) {
        int mode = modeForPrefix(extractPrefixFromBuffer(term));
        boolean result = false;
        if (mode != NOOPMODE) {
            result = true;
        }
        return result;

    }


    public boolean canDo(String term) {
        int mode = modeForPrefix(extractPrefix(term));
        boolean result = false;
        if (mode != NOOPMODE) {
            result = true;
        }
        return result;
    }

    /**
     * Matching is exact and case-sensitive, so "Logic:" or "logic :" maps to 0.
     */
    private  int modeForPrefix(String prefix) {
        int result = 0;
        if (prefix.equals(EQUATIONPREFIX)) {
            result = INFIXMODE;
        } else if (prefix.equals(LOGICPREFIX)) {
            result = INFIXMODE;
        }else if (prefix.equals(LOGICINFIXPREFIX)) {
            result = INFIXMODE;
        }else if (prefix.equals(LOGICPOSTFIXPREFIX)) {
            result = POSTFIXMODE;
        }else if (prefix.equals(POSTFIXPREFIX)) {
            result = POSTFIXMODE;
        }else if (prefix.equals(INFIXPREFIX)) {
            result = INFIXMODE;
        }
        return result;
    }

    private String extractPrefixFromBuffer(StringBuffer term) {
        int firstIndexOf = Buffer.indexOf_sb(term, ":");
        //if no prefix then return empty string as prefix
        String result = "";
        if (firstIndexOf != -1) {
            //include separator :+1
           result = term.substring(0,firstIndexOf+1).trim();
        }

        return result;
    }

    /**
     * Cuts only at the first ':', so "logic: a?b:c" yields "logic:". Leading spaces are trimmed,
     * so " infix:1+2" yields "infix:".
     */
    private String extractPrefix(String term) {
        int firstIndexOf = term.indexOf(":");
        //if no prefix then return empty string as prefix
        String result = "";
        if (firstIndexOf != -1) {
            //include separator
           result = term.substring(0,firstIndexOf+1).trim();
        }

        return result;
    }



    /**
     * Only "logic:" is reported, although canDo accepts all six prefixes.
     */
    public String getPrefix() {
        return LOGICPREFIX;
    }
}
