/*
 * Resolves one shim token against a ShimUtilityFactory by asking the factory for the utility named
 * by the token's text. process consumes one token. willService lets the caller check the object
 * type first, either directly with instanceof or through a Class that is loaded lazily and cached
 * statically.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.redirection.replacement.shim.ShimConfigException;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;
import com.evneren.eportal.redirection.replacement.shim.ShimUtilityFactory;

import java.util.Iterator;

public class ShimUtilityFactoryProcessorNode implements ShimProcessorNode
{
    public Object process(ShimContext context, Iterator tokens, Object obj)
        throws ShimConfigException
    {
        // Exactly one token is consumed; the cast assumes willService returned true.
        ShimToken token = (ShimToken)tokens.next();
        ShimUtilityFactory suf = (ShimUtilityFactory)obj;
        return getFactoryUtility(context, token, suf);
    }

    public boolean willService(Object obj)
    {
        boolean returnValue = false;
        // instanceof is false for null, so a null object is never serviced.
        if (obj instanceof ShimUtilityFactory)
            returnValue = true;
        return returnValue;
    }

    public Class willService()
    {
        if (shimUtilityFactoryClass == null)
            shimUtilityFactoryClass = loadClass("com.evneren.eportal.redirection.replacement.shim.ShimUtilityFactory");
        return shimUtilityFactoryClass;
    }

    private Object getFactoryUtility(ShimContext context, ShimToken token,
        ShimUtilityFactory suf)
    throws ShimConfigException
    {
        String param = (String)token.getToken();
        // Any ShimConfigException from the factory propagates unchanged to the caller.
        return suf.getUtility(param);
    }
    
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException interableToLoadTheClass)
        {
            // A missing class is reported as a linkage error.
            throw new NoClassDefFoundError(interableToLoadTheClass.getMessage());
        }
    }
    /**
     * Shared by all instances, and null until willService() first runs.
     */
    static Class shimUtilityFactoryClass;
}
