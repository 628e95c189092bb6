/*
 * A JSP tag that writes the request's extra path info, HTML-escaped, at its start and skips its
 * body.
 */
package com.evneren.eportal.tags;

import com.evneren.eportal.web.JSPUtilities;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class InsertCustomJS extends TagSupport {

    public InsertCustomJS() {
        super();
    }

    public int doStartTag() throws JspException {
        try {
            String path = ((HttpServletRequest)pageContext.getRequest()).getPathInfo();
            JspWriter out = pageContext.getOut();
            // A null path info is passed straight to print, which JspWriter writes as the text
            // "null".
            out.print(path != null ? JSPUtilities.toHTMLString(path) : path);
        } catch( Exception e ) {
            // Any failure, including a write error, becomes a JspTagException holding only the
            // class name and message; the original exception is not attached.
            throw new JspTagException( this.getClass().getName() + ": " + e.getMessage() );
        }
        return SKIP_BODY;
    }

    public int doEndTag() {
        return EVAL_PAGE;
    }
}
