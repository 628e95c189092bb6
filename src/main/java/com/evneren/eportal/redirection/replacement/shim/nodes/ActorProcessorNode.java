/*
 * Resolves one attribute of an Actor for a shim expression. process casts the working object to
 * Actor and consumes one token, whose text selects the user, the role, the actor's string form, or
 * a public customization value. For var, the token's arguments become a PublicKey. The public
 * customization service, found through the session token stored in the context under
 * "enportalsession", is then asked for that key's value for the actor's user in the actor's role.
 * willService tests the working object against an Actor class loaded once and shared by all
 * instances.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimException;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.customization.PublicCustomizationService;
import com.evneren.eportal.user.customization.PublicKey;
import com.evneren.type.TypeConversionException;

import java.util.Collection;
import java.util.Iterator;

public class ActorProcessorNode implements ShimProcessorNode
{
    private static final String NAME = "name";

    private static final String USER = "user";

    private static final String ROLE = "role";

    private static final String VARIABLE = "var";

    public Object process(ShimContext context, Iterator tokens, Object workingObject) throws ShimException
    {
        Object foo = null;
        Actor actor = (Actor) workingObject;
        foo = getActorField(context, tokens, actor);

        return foo;
    }

    /**
     * Reads exactly one token and leaves any later tokens for the caller. An empty iterator throws
     * NoSuchElementException, and token text matching none of the four names gives null.
     */
    private Object getActorField(ShimContext context, Iterator tokens, Actor actor) throws ShimException
    {
        Object value = null;
        ShimToken token = (ShimToken) tokens.next();
        String actorToken = (String) token.getToken();

        if (actorToken.equals(VARIABLE))
        {
            value = getValueForActor(context,token,actor);
        }
        else if (actorToken.equals(USER))
        {
            value = actor.getUser();
        }
        else if (actorToken.equals(ROLE))
        {
            value = actor.getRole();
        }
        else if (actorToken.equals(NAME))
        {
            value = actor.toString();
        }
        return value;
    }

    /**
     * Arguments are read in collection order, so their order fixes the key's parts. With zero or
     * more than seven arguments no branch matches, and the null key is still passed to the
     * service.
     */
    private Object getValueForActor(ShimContext context, ShimToken token, Actor actor) {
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

        // The service is fetched on every call from the session's token. A context with no
        // "enportalsession" value makes getToken() throw NullPointerException.
        PublicCustomizationService pub = ServiceRegistry.getPublicCustomizationService(((SessionContext)context.getValue("enportalsession")).getToken());
        try {
            PortalValueHolder h = pub.getValueForUserInRole(actor.getUser(),actor.getRole(),publicKey);
            // A null holder leaves the result null.
            if (h != null) {
                customizationValue = h.stringValue();
            }
        } catch(TypeConversionException tce) {
            // Conversion and role-lookup failures are only printed, so the caller gets null
            // exactly as when no value is found.
            tce.printStackTrace();
        } catch(RoleNotFoundException rnfe) {
            rnfe.printStackTrace();
        }
        return customizationValue;
    }

    /**
     * isInstance accepts Actor and any subtype, and returns false for a null working object.
     */
    public boolean willService(Object workingObject)
    {
        return this.willService().isInstance(workingObject);
    }

    /**
     * Cached across all instances; it is filled by name on the first willService() call.
     */
    static Class actorClass = null;
    public Class willService()
    {
        if(actorClass ==null)
        {
            actorClass = lookupClass("com.evneren.eportal.user.Actor");
        }
        return actorClass;
    }

    /**
     * A ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked Error, so
     * willService() declares no checked exception.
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
