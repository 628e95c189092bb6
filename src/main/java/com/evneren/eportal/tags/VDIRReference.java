/*
 * A JSP tag that prints a URI that URLUtil builds from the vdirPath attribute. It uses the full
 * form when absolute is true, and otherwise a form relative to the current request.
 */
package com.evneren.eportal.tags;

import com.evneren.eportal.util.URLUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class VDIRReference extends TagSupport {

    public VDIRReference() {
        super();
    }

    /**
     * Defaults to false, so pages that omit the attribute get the request-relative URI.
     */
    private boolean absolute = false;

    public void setAbsolute(boolean b) {
        absolute = b;
    }

    public boolean isAbsolute() {
        return absolute;
    }

    /**
     * Null when the attribute is omitted; both branches pass it to URLUtil unchanged.
     */
    private String vdirPath = null;
    public void setVdirPath(String path) {
        vdirPath = path;
    }

    public String getVdirPath() {
        return vdirPath;
    }

    public int doStartTag() throws JspException {
        try {
            String relativeURI;
            if (absolute) {
                relativeURI = URLUtil.getFullVDIRURI(vdirPath);
                JspWriter out = pageContext.getOut();
                out.print(relativeURI);
            } else {
                // Only the relative form needs the current request, which is cast to
                // HttpServletRequest here.
                relativeURI = URLUtil.getRelativeVDIRURI(
                    (HttpServletRequest) pageContext.getRequest(), this.vdirPath);
                JspWriter out = pageContext.getOut();
                out.print(relativeURI);
            }
        } catch (Exception e) {
            // Any failure in building or writing the URI becomes a JspTagException with the class
            // name and message, and the original exception is not attached.
            throw new JspTagException(this.getClass().getName() + ": "
                    + e.getMessage());
        }
        return SKIP_BODY;
    }

    public int doEndTag() {
        return EVAL_PAGE;
    }
}
