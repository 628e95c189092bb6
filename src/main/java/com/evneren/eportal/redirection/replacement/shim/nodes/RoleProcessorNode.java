/*
 * Resolves shim tokens against a user Role and returns its name, its string reference or a
 * per-role customization value. process passes the iterator to getRoleProperty, which consumes one
 * token. For var, getRoleVariable builds a PublicKey from that same token's arguments. It then
 * asks the public customization service for the role's value, finding the service through the
 * session stored in the ShimContext under enportalsession. willService checks objects against the
 * Role class, which is loaded by name once and cached statically.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimException;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.customization.PublicCustomizationService;
import com.evneren.eportal.user.customization.PublicKey;
import com.evneren.type.TypeConversionException;

import java.util.Collection;
import java.util.Iterator;

/**
 * A processor node that returns data from the Role item.
 *
 */
public class RoleProcessorNode implements ShimProcessorNode
{
    /**
     * Keywords are matched case-sensitively with equals against the token text.
     */
    private static final String REF = "ref";
    private static final String NAME = "name";
    private static final String VARIABLE = "var";

    
    /**
     * Retrieve the role data based on the content of the ShimToken.
     *
     * @param context ShimContext for this redirection.
     * @param tokens iterator over the tokens.
     * @param obj Object that is being processed at this level of processing.
     * @return Object of the processed data.
     * @exception ShimException thrown from handling objects
     */
    public Object process(ShimContext context, Iterator tokens, Object obj)
    throws ShimException
    {
        // The cast assumes willService returned true for obj.
        Role r = (Role)obj;
        return getRoleProperty(context, tokens, r);
    }
    
    /**
     *  Method implemented from the ShimProcessorNode definition.
     */
    public boolean willService(Object obj)
    {
        return willService().isInstance(obj);
    }
    
    /**
     *  Method implemented from the ShimProcessorNode definition.
     */
    public Class willService()
    {
        // The Role class is loaded on first call and shared by all instances through the static
        // field.
        if (roleClass == null)
            roleClass = loadClass("com.evneren.eportal.user.Role");
        return roleClass;
    }

    
    private Object getRoleProperty(ShimContext context, Iterator tokens,
            Role  r)
    throws ShimException
    {
        Object o = null;
        // Only one token is consumed. The var lookup reads its key from this token's arguments,
        // not from a following token.
        ShimToken token = (ShimToken)tokens.next();
        String param = (String)token.getToken();
        if (param.equals(VARIABLE))
        {
            o = getRoleVariable(context, token, r);
        }
        else if (param.equals(NAME))
        {
            o = r.getName();
        }
        else if (param.equals(REF))
        {
            o = r.getStringRef();
        }
        // An unrecognised keyword returns null.
        return o;
    }
    
    private Object getRoleVariable(ShimContext context, ShimToken token,
            Role r)
    {
        String result = null;
        // Each argument becomes one part of the PublicKey, in iteration order, so arguments a and
        // b give new PublicKey(a, b).
        Collection args = token.getArguments();
        Iterator it = args.iterator();
        PublicKey pk = null;
        // One to seven arguments are handled; with zero or more than seven, no branch matches and
        // pk is still null when it reaches getValueForRole.
        if (args.size() == 1)
        {
            String k1 = (String)it.next();
            pk = new PublicKey(k1);
        }
        else if (args.size() == 2)
        {
            String k1 = (String)it.next();
            String k2 = (String)it.next();
            pk = new PublicKey(k1, k2);
        }
        else if (args.size() == 3)
        {
            String k1 = (String)it.next();
            String k2 = (String)it.next();
            String k3 = (String)it.next();
            pk = new PublicKey(k1, k2, k3);
        }
        else if (args.size() == 4)
        {
            String k1 = (String)it.next();
            String k2 = (String)it.next();
            String k3 = (String)it.next();
            String k4 = (String)it.next();
            pk = new PublicKey(k1, k2, k3, k4);
        }
        else if (args.size() == 5)
        {
            String k1 = (String)it.next();
            String k2 = (String)it.next();
            String k3 = (String)it.next();
            String k4 = (String)it.next();
            String k5 = (String)it.next();
            pk = new PublicKey(k1, k2, k3, k4, k5);
        }
        else if (args.size() == 6)
        {
            String k1 = (String)it.next();
            String k2 = (String)it.next();
            String k3 = (String)it.next();
            String k4 = (String)it.next();
            String k5 = (String)it.next();
            String k6 = (String)it.next();
            pk = new PublicKey(k1, k2, k3, k4, k5, k6);
        }
        else if (args.size() == 7)
        {
            String k1 = (String)it.next();
            String k2 = (String)it.next();
            String k3 = (String)it.next();
            String k4 = (String)it.next();
            String k5 = (String)it.next();
            String k6 = (String)it.next();
            String k7 = (String)it.next();
            pk = new PublicKey(k1, k2, k3, k4, k5, k6, k7);
        }
        // The session must already be stored in the context under enportalsession; its token
        // selects the customization service.
        SessionContext sc = (SessionContext)
                context.getValue("enportalsession");
        PublicCustomizationService pcs = ServiceRegistry.
                getPublicCustomizationService(sc.getToken());
        try
        {
            PortalValueHolder pvh = pcs.getValueForRole(r, pk);
            // When no value is stored for the role and key, result stays null.
            if (pvh != null)
                result =  pvh.stringValue();
        }
        catch (TypeConversionException tce)
        {
            // Conversion and missing-role failures are printed and not rethrown, so the caller
            // gets null as if no value existed.
            tce.printStackTrace();
        }
        catch (RoleNotFoundException rnfe)
        {
            rnfe.printStackTrace();
        }
        return result;
    }
    
    
    
    
    static Class loadClass(String className)
    {
        try
        {
            // Class.forName uses the caller's class loader and initializes the class if needed.
            return Class.forName(className);
        }
        catch (ClassNotFoundException interableToLoadTheClass)
        {
            // A missing class is reported as a linkage error.
            throw new NoClassDefFoundError(interableToLoadTheClass.getMessage());
        }
    }
    
    /** Class definition for this shim processor node. */
    static Class roleClass;

}
