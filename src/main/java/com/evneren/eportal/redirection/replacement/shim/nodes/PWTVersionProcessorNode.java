package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.component.ptm.PWTVersion;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;

import java.util.Iterator;
import java.util.Locale;

/**
 * A processor node that returns data from the PWTVersion item.
 *
 */
public class PWTVersionProcessorNode implements ShimProcessorNode
{
    private static final String PRODUCT = "product";
    private static final String OSVER = "os";
    private static final String OPERATINGSYS = "oper";
    private static final String LOCALE = "locale";
    private static final String INTERNATIONALIZATION = "international";

    /**
     *  Method implemented from the ShimProcessorNode definition.
     */
    public boolean willService(Object obj)
    {
        // Accepts PWTVersion and any subclass of it.
        return willService().isInstance(obj);
    }
    
    /**
     *  Method implemented from the ShimProcessorNode definition.
     */
    public Class willService()
    {
        // The class is resolved on the first call and reused after that.
        if (pwtVersionClass == null)
            pwtVersionClass = loadClass("com.evneren.eportal.component.ptm.PWTVersion");
        return pwtVersionClass;
    }
    
    /**
     * Retrieve the version data based on the content of the ShimToken.
     *
     * @param context ShimContext for this redirection.
     * @param tokens iterator over the tokens.
     * @param obj Object that is being processed at this level of processing.
     * @return Object of the processed data.
     */
    public Object process(ShimContext context, Iterator tokens, Object obj)
    {
        // Version expressions consume exactly one token.
        ShimToken token = (ShimToken)tokens.next();
        PWTVersion version = (PWTVersion)obj;
        return getVersionProperty(context, token, version);
    }
    
    /**
     * Returns null when the token names no known property.
     */
    private Object getVersionProperty(ShimContext context, ShimToken token,
            PWTVersion version)
    {
        Object value = null;
        String param = (String)token.getToken();
        if (param.equals(INTERNATIONALIZATION))
        {
            value = version.getInternationalization();
        }
        else if (param.equals(LOCALE))
        {
            // Expects the internationalization string as "language,country". For example, "en,US"
            // gives Locale("en", "US"). With no comma, the whole string becomes the language and
            // the country is empty.
            String loc = version.getInternationalization();
            String lang = loc;
            String ext = "";
            int cindex = lang.indexOf(',');
            if (cindex != -1)
            {
                cindex = lang.indexOf(',');
                lang = loc.substring(0, cindex);
                // Everything after the first comma becomes the country, including any further
                // commas.
                ext = loc.substring(cindex + 1, loc.length());
            }
            value = new Locale(lang, ext);
        }
        else if (param.equals(OPERATINGSYS))
        {
            value = version.getOperatingSystem();
        }
        else if (param.equals(OSVER))
        {
            value = version.getOSVersion();
        }
        else if (param.equals(PRODUCT))
        {
            value = version.getProductVersion();
        }
        return value;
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
    static Class pwtVersionClass;
}
