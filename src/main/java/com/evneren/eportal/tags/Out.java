package com.evneren.eportal.tags;

import com.evneren.eportal.web.JSPUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>Description:
 * This tag is used to replace JSP expression tag (<%= %>).
 * The expression tag does not convert user input to an HTML string,
 * which makes pages susceptible to XSS attacks.</p>
 *
 * <p>Behavior
 * <br>By default the value is converted to an HTML string. If a developer
 * trusts the source of the input value, they can set the escape attribute
 * to false, and the value is then written as is.
 * </p>
 *
 * <p>Attributes:
 * <br>Value:            Data to display
 * <br>escape:           (True|False) Whether we will convert String to HTML or
 * <br>                  keep the String as is. (By default this is set to True.)
 * </p>
 *
 * @see com.evneren.eportal.web.JSPUtilities#toHTMLString(java.lang.String)
 */
public class Out extends TagSupport {

    public Out() {
        super();
    }

    //////////////////////////////
    // HTML string
    //////////////////////////////
    /**
     * Static method that we can use in the JSP pages that wish to use
     * expressions like <%= %> but need XSS encoding
     *
     * @param value HTTP GET/POST parameter passed by user. HTML string will be
     *              encoded.
     * @param displayIfValueIsNull String to be displayed if parameter passed
     *                             by user value was NULL.
     * @param escapeHTML Whether we should display the String value after a
     *                   Xss encoding or not.
     */
    public static String format(String value,
                                String displayIfValueIsNull,
                                boolean escapeHTML) {
        /*
         * Get value from JSP, if the value is null, use displayIfValueIsNull
         */
        String text;
        // The fallback replaces a null value before escaping, so the fallback is escaped too when
        // escapeHTML is true.
        if (value != null) {
            text = value;
        } else {
            text = displayIfValueIsNull;
        }

        /*
         * Finally, we will convert this HTML text if escapeHTML is True and
         * not convert them and return the raw value if escapeHTML is False
         */
        String result;
        if (escapeHTML) {
            result = JSPUtilities.toHTMLString(text);
        } else {
            result = text;
        }
        return result;
    }

    /**
     * Escapes by default.
     */
    public static String format(String value, String displayIfValueIsNull) {
        return format(value, displayIfValueIsNull, true);
    }

    /**
     * A null value becomes the empty string.
     */
    public static String format(String value, boolean escapeHTML) {
        return format(value, "", escapeHTML);
    }

    /**
     * A null value becomes the empty string, and the result is HTML-escaped.
     */
    public static String format(String value) {
        return format(value, "");
    }

    //////////////////////////////
    // Accessor
    //////////////////////////////

    public void setEscape(boolean escape) {
        // False makes doStartTag write the value exactly as given.
        m_escape = escape;
    }

    public boolean isEscape() {
        return m_escape;
    }

    //////////////////////////////
    // Java Bean Method
    //////////////////////////////

    public void setValue(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }

    //////////////////////////////
    // JSP Tag Method
    //////////////////////////////

    public int doStartTag() throws JspException {
        String query = null;

        try {
            // A null value prints nothing, because the fallback here is the empty string.
            query = format(value, m_escape);

            JspWriter out = pageContext.getOut();
            out.print(query);

        } catch( Exception e ) {
            throw new JspTagException( this.getClass().getName() + ": " + e.getMessage() );
        }
        return SKIP_BODY;
    }

    public int doEndTag() {
        return EVAL_PAGE;
    }

    //////////////////////////////
    // private members
    //////////////////////////////
    private String value;
    /**
     * Escaping stays on unless the tag sets escape to false.
     */
    private boolean m_escape = true;
}
