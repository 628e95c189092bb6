/*
 * Holds one parsed piece of an expression: a value, an optional collection of argument strings and
 * the expression text it came from. toString rebuilds call syntax from the value and the
 * arguments.
 */
package com.evneren.eportal.redirection.replacement.shim;

import java.util.Collection;
import java.util.Iterator;

public class ShimToken {
    String m_expression = "";
    Object m_var;
    Collection m_args;

    /**
     * The value "method" with arguments val1 and val2 gives "method(val1,val2)". An empty non-null
     * collection gives "method()", and null arguments give just "method". Each argument must be a
     * String, or the cast fails.
     */
    public String toString() {
        
            String result = "";
            if (m_var != null) {
                result = new StringBuffer().append(result).append(m_var.toString()).toString();
            }

            if (m_args != null) {
                result = new StringBuffer().append(result).append("(").toString();
                Iterator i = m_args.iterator();

                while (i.hasNext()) {
                    String sval = (String)i.next();
                    result = new StringBuffer().append(result).append(sval).toString();
                    if (i.hasNext()) {
                        result = new StringBuffer().append(result).append(",").toString();
                    }
                }

                result = new StringBuffer().append(result).append(")").toString();
            }

            return result;
        
    }

    public Object getToken() {
        return m_var;
    }

    public void setToken(Object token) {
        m_var = token;
    }

    public void setExpression(String expression) {
        m_expression = expression;
    }

    public String getExpression() {
        return m_expression;
    }

    public void setArguments(Collection arguments) {
        m_args = arguments;
    }

    public Collection getArguments() {
        return m_args;
    }

    /**
     * expression is stored as given; the shorter constructors pass an empty string.
     */
    public ShimToken(Object var, Collection args, String expression) {
        m_args = null;
        this.setToken(var);
        this.setArguments(args);
        this.setExpression(expression);
    }

    public ShimToken(Object var, Collection args) {
        this(var, args, "");
    }

    public ShimToken(Object var) {
        this(var, (Collection)null);
    }

    /**
     * The value defaults to an empty string, so toString returns an empty string.
     */
    public ShimToken() {
        this("", (Collection)null);
    }
}
