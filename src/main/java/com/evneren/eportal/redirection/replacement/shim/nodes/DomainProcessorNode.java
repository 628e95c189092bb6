/*
 * Resolves one attribute of a Domain for a shim expression. process casts the working object to
 * Domain and consumes one token: name returns the domain's name, and var returns a public
 * customization value. For var, the token's arguments form a PublicKey. The public customization
 * service, obtained from the session token stored in the context under "enportalsession", then
 * looks up that key's value for the domain. willService tests the working object against a Domain
 * class loaded once and shared by all instances.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimException;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.customization.PublicCustomizationService;
import com.evneren.eportal.user.customization.PublicKey;
import com.evneren.type.TypeConversionException;

import java.util.Collection;
import java.util.Iterator;

public class DomainProcessorNode implements ShimProcessorNode
{
    private static final String NAME = "name";

    private static final String REF = "ref";

    private static final String VARIABLE = "var";

    public Object process(ShimContext context, Iterator tokens, Object workingObject) throws ShimException
    {
        Object foo = null;
        Domain domain = (Domain) workingObject;
        foo = getDomainAttribute(context, tokens, domain);

        return foo;
    }

    /**
     * Reads exactly one token and leaves later tokens in the iterator. Any text other than var or
     * name gives null, and an empty iterator throws NoSuchElementException.
     */
    private Object getDomainAttribute(ShimContext context, Iterator tokens, Domain domain) throws ShimException
    {
        Object value = null;
        ShimToken token = (ShimToken) tokens.next();
        String domainToken = (String) token.getToken();

        if (domainToken.equals(VARIABLE))
        {
            value = getDomainValue(context, token, domain);
        }
        else if (domainToken.equals(NAME))
        {
            value = domain.getName();
        }
        return value;
    }

    /**
     * Arguments are consumed in collection order to build the key, one to seven of them. For zero
     * or eight arguments the key stays null but is still passed on.
     */
    private Object getDomainValue(ShimContext context, ShimToken token, Domain domain) {
        Collection arguments = token.getArguments();
        Iterator argumentIterator = arguments.iterator();
        String customizationValue = null;

        PublicKey publicKey = null;
        if (arguments.size() == 1) {
            publicKey = new PublicKey((String)argumentIterator.next());
        } else if (arguments.size() == 2) {
            publicKey = new PublicKey((String)argumentIterator.next(),(String)argumentIterator.next());
        } else if(arguments.size() == 3) {
            publicKey = new PublicKey((String)argumentIterator.next(),(String)argumentIterator.next(),(String)argumentIterator.next());
        } else if (arguments.size() == 4) {
            publicKey = new PublicKey((String)argumentIterator.next(),(String)argumentIterator.next(),(String)argumentIterator.next(),(String)argumentIterator.next());
        } else if (arguments.size() == 5) {
            publicKey = new PublicKey((String)argumentIterator.next(),(String)argumentIterator.next(),(String)argumentIterator.next(),(String)argumentIterator.next(),(String)argumentIterator.next());
        } else if (arguments.size() == 6) {
            publicKey = new PublicKey((String)argumentIterator.next(),(String)argumentIterator.next(),(String)argumentIterator.next(),(String)argumentIterator.next(),(String)argumentIterator.next(),(String)argumentIterator.next());
        } else if (arguments.size() == 7) {
            publicKey = new PublicKey((String)argumentIterator.next(),(String)argumentIterator.next(),(String)argumentIterator.next(),(String)argumentIterator.next(),(String)argumentIterator.next(),(String)argumentIterator.next(),(String)argumentIterator.next());
        }

        // The service is fetched per call; a context with no "enportalsession" value makes
        // getToken() throw NullPointerException.
        PublicCustomizationService pub = ServiceRegistry.getPublicCustomizationService(((SessionContext)context.getValue("enportalsession")).getToken());
        try {
            // Unlike the actor lookup, this needs only the domain and key, so no role can be
            // missing here.
            PortalValueHolder h = pub.getValueForDomain(domain,publicKey);
            if (h != null) {
                // A null holder leaves the result null.
                customizationValue = h.stringValue();
            }
        } catch(TypeConversionException tce) {
            // A conversion failure is printed and swallowed, so the caller gets null exactly as
            // for an absent value.
            tce.printStackTrace();
        }
        return customizationValue;
    }

    public boolean willService(Object workingObject)
    {
        // isInstance accepts Domain and its subtypes, and rejects a null working object.
        return this.willService().isInstance(workingObject);
    }

    /**
     * Cached across all instances; it is filled by name on the first willService() call.
     */
    static Class domainClass = null;
    public Class willService()
    {
        if(domainClass ==null)
        {
            domainClass = lookupClass("com.evneren.eportal.user.Domain");
        }
        return domainClass;
    }

    /**
     * A ClassNotFoundException becomes an unchecked NoClassDefFoundError, so willService() needs
     * no throws clause.
     */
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
