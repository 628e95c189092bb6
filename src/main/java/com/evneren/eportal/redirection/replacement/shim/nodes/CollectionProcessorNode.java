/*
 * Answers attribute queries on a Collection in a shim expression: its size, the element at an
 * index, or the class name of its first element. process casts the working object and hands the
 * token iterator to getCollectionAttribute. That method consumes one token, and a second one for
 * index. An unknown attribute name gives null.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimException;
import com.evneren.eportal.redirection.replacement.shim.ShimParseException;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CollectionProcessorNode implements ShimProcessorNode
{
    private static final String SIZE_ATT = "size";

    private static final String INDEX_ATT = "index";

    private static final String TYPE_ATT = "type";

    public Object process(ShimContext context, Iterator tokens, Object workingObject) throws ShimException
    {
        Object foo = null;
        Collection collection = (Collection) workingObject;

        foo = getCollectionAttribute(context, tokens, collection);

        return foo;
    }

    private Object getCollectionAttribute(ShimContext context, Iterator tokens, Collection collection) throws ShimParseException
    {
        ShimToken token = (ShimToken) tokens.next();
        Object value = null;
        String collectionToken = (String) token.getToken();
        if (collectionToken.equals(SIZE_ATT))
        {
            value = new Integer(collection.size());
        }
        else if (collectionToken.equals(INDEX_ATT))
        {
            // The index comes from the text of the following token, not from the index token's
            // arguments. So the tokens index then 2 select the third element.
            ShimToken tokenNumber = (ShimToken) tokens.next();
            // Non-numeric text throws NumberFormatException rather than the declared
            // ShimParseException.
            Integer number = new Integer((String) tokenNumber.getToken());
            if (collection instanceof List)
            {
                // Lists are read with get, so an index outside 0 to size-1 throws
                // IndexOutOfBoundsException.
                value = (((List) collection).get(number.intValue()));
            }
            else
            {
                // Other collections are walked in iterator order, counting from 0 as for lists. For
                // example, index 2 stops after three next() calls and returns the third element read.
                Iterator iterator = collection.iterator();
                // A negative index never enters the loop and leaves null. A collection shorter
                // than index+1 ends the loop early with value holding its last element.
                int i = 0;
                while (iterator.hasNext() && i <= number.intValue())
                {
                    value = iterator.next();
                    ++i;
                }
                if (i != number.intValue() + 1)
                {
                    // ToDo: What do we do with a bogus index?
                }
            }
        }
        else if (collectionToken.equals(TYPE_ATT))
        {
            Iterator iterator = collection.iterator();
            if (iterator.hasNext())
            {
                Object foo = iterator.next();
                // Only the first element in iterator order is examined, so a collection of mixed
                // types reports that element's class. A null first element throws
                // NullPointerException.
                value = foo.getClass().getName();
            }
            else
            {
                // An empty collection yields the literal "empty" rather than null.
                value = "empty";
            }
        }
        return value;
    }

    public boolean willService(Object workingObject)
    {
        // Any Collection implementation passes; a Map or a null working object does not.
        return this.willService().isInstance(workingObject);
    }

    public Class willService()
    {
        if (collectionClass == null)
        {
            collectionClass = lookupClass("java.util.Collection");
        }
        return collectionClass;
    }

    static Class collectionClass = null;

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
