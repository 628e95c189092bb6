/*
 * Reads a configuration property whose name is spelled out by the shim expression's tokens,
 * resolved through Config.getPropertyWithReplacements. Unlike an attribute lookup, it consumes
 * every remaining token in the iterator.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;

import java.util.Iterator;

public class ConfigShimProcessorNode implements ShimProcessorNode
{
    public Object process(ShimContext context, Iterator tokens, Object workingObject)
    {
        Object rval = null;
        ShimToken token = (ShimToken) tokens.next();
        Config config = (Config) workingObject;
        String propertyName = joinTokens(tokens);
        // The first token's text is joined by a dot to the other tokens' string forms. If only one
        // token exists, joinTokens returns an empty string and the name ends with a trailing dot,
        // e.g. "a.".
        rval = config.getPropertyWithReplacements(token.getToken() + "." + propertyName);

        return rval;
    }

    private String joinTokens(Iterator tokens)
    {
        String rval = "";
        while (tokens.hasNext())
        {
            // The dot is added only when another token follows, so three remaining tokens give
            // x.y.z with no trailing dot.
            rval += tokens.next();
            if (tokens.hasNext())
            {
                rval += ".";
            }
        }
        return rval;
    }

    public boolean willService(Object workingObject)
    {
        return this.willService().isInstance(workingObject);
    }

    static Class configClass = null;
    public Class willService()
    {
        if (configClass == null)
        {
            configClass = lookupClass("com.evneren.eportal.config.Config");
        }
        return configClass;
    }

    static Class lookupClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe)
        {
            NoClassDefFoundError e = new NoClassDefFoundError(cnfe.getMessage());
            throw e;
        }
    }
}
