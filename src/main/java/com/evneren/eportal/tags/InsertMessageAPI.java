/*
 * A JSP tag that writes script elements: one loading the messaging script, then a component call
 * when a component name can be found, and a debug-enabling call when the debug property is set.
 * The component name comes first from the portal request context. If that yields nothing, it falls
 * back to the part of the Referer header that follows a "/vdir" segment. escapeJS prepares the
 * name for a double-quoted script string.
 */
package com.evneren.eportal.tags;

import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.util.URLUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class InsertMessageAPI extends TagSupport{

    public static final String MESSAGING_JS = "/framework/js/message.js";
    public static final String DEBUG_KEY = "messageAPI.debug";
    /**
     * Read once when the class initialises, so later changes to the property do not change this
     * flag.
     */
    public static final boolean DEBUG = Config.isTrue(Config.getConfig().getProperty(DEBUG_KEY));

    public InsertMessageAPI() {
        super();
    }

    // escapes a value for use inside a double-quoted JavaScript string within a script block
    private static String escapeJS(String value) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '"') {
                buf.append('\\').append(c);
            } else if (c == '<' || c == '>' || c < ' ') {
                String hex = Integer.toHexString(c);
                buf.append("\\u00").append(hex.length() < 2 ? "0" : "").append(hex);
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    public int doStartTag() throws JspException {
        try {
            String component = null;

            HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();

            PWTRequestContext pwtReqCtx = PWTRequestContext.getRequestContextFrom(req);
            
            if(pwtReqCtx != null) {
                ReferencableComponent refComp = pwtReqCtx.getCurrentComponent();
                if(refComp != null) {
                    component = refComp.getReference().toString();
                }
            }
            // if we weren't able to pull the component from the PWTRequestContext
            // then lets try and grab it from the referer information
            if(component == null) {
                String referer = req.getHeader("Referer");
                // The check needs the segment somewhere after position 0; a Referer that begins
                // with "/vdir/" is ignored.
                if(referer != null && referer.indexOf("/vdir/") > 0) {
                    // split on the vdir
                    component = referer.substring(referer.indexOf("/vdir/")+5);

                    // remove anything after and including the query
                    if(component.indexOf('?') > 0) {
                        component = component.substring(0, component.indexOf('?'));
                    }
                }
            }

            // The messaging script is always loaded, whether or not a component was found.
            String pathToJSFolder = URLUtil.getRelativePath(req, MESSAGING_JS);

            pageContext.getOut().println(
                "<" + "script type=\"text/javascript\" src=\"" +
                pathToJSFolder + "\"" +
                ">" + "</script>");
            // The component name is inserted only through escapeJS, because it may come from the
            // request's Referer header.
            if(component != null) {
                pageContext.getOut().println(
                    "<" + "script type=\"text/javascript\"> " +
                    "PortalMessageAPI.setComponent(\"" + escapeJS(component) + "\"); " +
                    "</script>");
            }
            if(DEBUG) {
                pageContext.getOut().println(
                    "<" + "script type=\"text/javascript\"> " +
                    "pDebug.enable(); " +
                    "</script>");
            }
        } catch( Exception e ) {
            // Failures from the context lookup, the URL helper or the writes all surface as a
            // JspTagException with the class name and message.
            throw new JspTagException( this.getClass().getName() + ": " + e.getMessage() );
        }
        return SKIP_BODY;
    }

    public int doEndTag() {
        return EVAL_PAGE;
    }
}
