/*
 * Resolves a path of shim tokens against a PWTTarget and returns one of its properties. process
 * takes the next token, and getTargetProperty matches its text against the keyword constants. The
 * proxy and var keywords take one more token from the same iterator and pass it to
 * getProxyProperty or getTargetVariable. willService lets the caller check that an object is a
 * PWTTarget before calling process, using a Class loaded by name once and cached in a static
 * field. A keyword that matches nothing yields null rather than an error.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.component.ptm.PWTTarget;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimSyntaxException;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.TypeConversionException;

import java.util.Iterator;

/**
 * A processor node that returns data from the PWTTarget item.
 *
 */
public class PWTTargetProcessorNode implements ShimProcessorNode
{
    /**
     * Keywords are compared with equals against the token text, so matching is case-sensitive.
     * HOST, PORT and PROTOCOL are also used for the proxy sub-properties.
     */
    private static final String PROXYCONNECT = "connect";
    private static final String PROXY = "proxy";
    private static final String PROXYENABLED = "enabled";
    private static final String VAR = "var";
    private static final String HOMEFOLDER = "homefolder";
    private static final String URL = "url";
    private static final String BASEURL = "baseurl";
    private static final String PROTOCOL = "protocol";
    private static final String PORT = "port";
    private static final String HOST = "host";
    private static final String NAME = "name";
    
    /**
     *  Method implemented from the ShimProcessorNode definition.
     */
    public boolean willService(Object obj)
    {
        // isInstance returns false for null, so a null object is never serviced.
        return willService().isInstance(obj);
    }
    
    /**
     *  Method implemented from the ShimProcessorNode definition.
     */
    public Class willService()
    {
        // The Class is loaded on first use and then reused by every instance, since the field is
        // static.
        if (pwtTargetClass == null)
            pwtTargetClass = loadClass("com.evneren.eportal.component.ptm.PWTTarget");
        return pwtTargetClass;
    }

    /**
     * Retrieve the target data based on the content of the ShimToken.
     *
     * @param context ShimContext for this redirection.
     * @param tokens iterator over the tokens.
     * @param obj Object that is being processed at this level of processing.
     * @return Object of the processed data.
     * @exception ShimSyntaxException thrown from handling objects
     */
    public Object process(ShimContext context, Iterator tokens, Object obj)
    throws ShimSyntaxException
    {
        // One token is consumed here, and the proxy and var keywords take a second from the same
        // iterator. The cast assumes willService returned true for obj.
        ShimToken token = (ShimToken)tokens.next();
        PWTTarget pwt = (PWTTarget)obj;
        return getTargetProperty(context, token, pwt, tokens);
    }
    
    private Object getTargetProperty(ShimContext context, ShimToken token, 
            PWTTarget pwt, Iterator tokens)
    throws ShimSyntaxException
    {
        Object value = null;
        String param = (String)token.getToken();
        // Branches are tested in order and the first match wins; an unmatched keyword leaves value
        // null.
        if (param.equals(NAME))
        {
            value = pwt.getTargetName();
        }
        else if (param.equals(HOST))
        {
            value = pwt.getHostname();
        }
        else if (param.equals(BASEURL))
        {
            value = pwt.getBasePath();
        }
        else if (param.equals(PROTOCOL))
        {
            value = pwt.getProtocol();
        }
        else if (param.equals(HOMEFOLDER))
        {
            value = pwt.getHomeFolder();
        }
        else if (param.equals(PORT))
        {
            // The port is returned as a String here, while the proxy port is returned as an
            // Integer.
            value = String.valueOf(pwt.getPort());
        }
        else if (param.equals(PROXY) && tokens.hasNext())
        {
            value = getProxyProperty(context, (ShimToken)tokens.next(), pwt);
        }
        else if (param.equals(VAR) && tokens.hasNext())
        {
            value = getTargetVariable(context, (ShimToken)tokens.next(), pwt);
        }
        else if (param.equals(URL))
        {
            value = pwt.getProtocol() + "://" + pwt.getHostname() + ":" +
                pwt.getPort() + pwt.getBasePath();
        }
        return value;
    }
    
    private Object getTargetVariable(ShimContext context, ShimToken token,
            PWTTarget pwt)
    throws ShimSyntaxException
    {
        String result = null;
        String param = (String)token.getToken();
        // A null token text returns null without looking up any meta value.
        if (param != null)
        {
            PortalValueHolder vh = pwt.getTargetMetaValue(param);
            try
            {
                result = vh.stringValue();
            }
            catch (TypeConversionException tce)
            {
                // A conversion failure is wrapped so that callers only handle ShimSyntaxException.
                throw new ShimSyntaxException("Type Conversion exception", tce);
            }
        }
        return result;
    }
    
    private Object getProxyProperty(ShimContext context, ShimToken token,
            PWTTarget pwt)
    {
        Object value = null;
        String param = (String)token.getToken();
        if (param.equals(PORT))
        {
            value = new Integer(pwt.getProxyServerPort());
        }
        else if (param.equals(PROXYENABLED))
        {
            value = new Boolean(pwt.isProxyServerEnabled());
        }
        else if (param.equals(HOST))
        {
            value = pwt.getProxyServerHost();
        }
        else if (param.equals(PROTOCOL))
        {
            value = pwt.getProxyServerProtocol();
        }
        else if (param.equals(PROXYCONNECT))
        {
            // Joins the proxy host and port, so host p and port 3128 give p:3128.
            value = pwt.getProxyServerHost() + ":" + pwt.getProxyServerPort();
        }
        return value;
    }
    static Class loadClass(String className)
    {
        try
        {
            // Class.forName uses the caller's class loader and initializes the class if it is not
            // yet initialized.
            return Class.forName(className);
        }
        catch (ClassNotFoundException interableToLoadTheClass)
        {
            // A missing class is reported as a linkage error.
            throw new NoClassDefFoundError(interableToLoadTheClass.getMessage());
        }
    }
    /** Class definition for this shim processor node. */
    static Class pwtTargetClass;
}
