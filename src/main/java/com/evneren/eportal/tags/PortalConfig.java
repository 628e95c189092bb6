/*
 * A JSP tag that prints the value of the configuration property named by its key attribute.
 */
package com.evneren.eportal.tags;

import com.evneren.eportal.config.Config;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class PortalConfig extends TagSupport {
    public PortalConfig() {
        super();
    }

    /**
     * Stays null until the page sets the key attribute; the lookup receives it as is.
     */
    private String key=null;

    public void setKey(String k) { key = k; }
    public String getKey() { return key; }

    public int doStartTag() throws JspException {
        try {
            String value = Config.getConfig().getProperty(key);
            JspWriter out = pageContext.getOut();
            // A property with no value writes nothing, so the page shows no text in place of the
            // tag.
            if(value!=null) {
              out.print(value);
            }
        } catch( Exception e ) {
            // Lookup or write errors become a JspTagException with the class name and message.
            throw new JspTagException( this.getClass().getName() + ": " + e.getMessage() );
        }
        return SKIP_BODY;
    }

    public int doEndTag() {
        return EVAL_PAGE;
    }
}
