/*
 * A JSP tag that prints the uri attribute after URLUtil.getRelativePath rewrites it for the
 * current request. It passes the includesContext flag along, and it skips its body.
 */
package com.evneren.eportal.tags;

import com.evneren.eportal.util.URLUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class RelativeReference
    extends TagSupport
{
    private String uri;
    /**
     * Defaults to false, and that value is what reaches URLUtil when the page omits the attribute.
     */
    private boolean includesContext = false;

    public RelativeReference()
    {
        super();
    }

    public void setIncludesContext(boolean b)
    {
        includesContext = b;
    }
    public boolean isIncludesContext()
    {
        return includesContext;
    }

    public void setUri(String u)
    {
        uri = u;
    }
    public String getUri()
    {
        return uri;
    }

    public int doStartTag()
        throws JspException
    {
        try
        {
            // The uri field is passed as is, so an unset attribute reaches URLUtil as null.
            String uriReference = URLUtil.getRelativePath((HttpServletRequest)pageContext.getRequest(), uri, includesContext);
            JspWriter out = pageContext.getOut();
            out.print(uriReference);
        }
        catch( Exception e )
        {
            // Errors from the URL rewrite or the write surface as a JspTagException with only the
            // class name and message.
            throw new JspTagException( this.getClass().getName() + ": " + e.getMessage() );
        }
        return SKIP_BODY;
    }

    public int doEndTag()
    {
        return EVAL_PAGE;
    }
}
