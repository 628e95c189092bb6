package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.replacement.SubstitutionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <P>
 * CompositeContext holds multiple contexts and looks up values inside them. Think of it as the Composite
 * pattern on a context, with extra overriding methods.
 * <p>
 * When searching for the matching context for a class, the result is first looked up in a cache; if it is not
 * there, the contained contexts are searched and any result is cached.
 * <p>
 * Note when adding a context to the CompositeContext or changing the class used to hold, the CompositeContext
 * will not release the hash it held from the old class. Instead it will recache results for the same class
 * request in the future. It is up to the developer to discard the CompositeContext if this is not desired.
 */
public class CompositeContext extends ShimSubstitutionContext {
    // cache of contexts found per requested class
    private Map m_results;

    /**
     * This is set from getClass, so it is the runtime class, which may be a subclass of
     * CompositeContext.
     */
    Class m_myClass;

    private static final String ANY_CONTEXT = "any";

    private static final String THIS_CONTEXT = "this";

    /**
     * Never null after construction, since setContainedContexts replaces null with an empty list.
     */
    private Collection m_containedContexts = null;

    /**
     * find a context that matches the class that you found. If this context itself matches, it is returned; else the
     * cache is checked, and if that doesn't work, the contained contexts are compared and the results cached.
     * 
     * @param clazz the context to find
     * @return the Context
     */
    public SubstitutionContext findContext(Class clazz) {

        Iterator iter = m_containedContexts.iterator();
        SubstitutionContext context = null;

        // check to see if the requested class is my class or a subclass of it
        if (m_myClass.isAssignableFrom(clazz)) {

            context = this;

        } else

        {
            // try to find it in my hash
            context = (SubstitutionContext) m_results.get(clazz);

            // not there, I must compute
            if (context == null) {

                while (iter.hasNext()) {
                    // Every element must be a ShimContext or the cast throws ClassCastException,
                    // although addContext takes any SubstitutionContext.
                    ShimContext shContext = (ShimContext) iter.next();

                    // This matches when the contained context's class is clazz or a superclass of
                    // it. The loop does not stop, so the last matching context wins and replaces
                    // the cache entry.
                    if ((shContext.getClass().isAssignableFrom(clazz))) {
                        context = shContext;
                    }

                    // cache this context for the next go around
                    if (context != null) {
                        m_results.put(clazz, context);
                    }
                }

            }

        }

        return context;
    }

    /**
     * Set the associated value for the given context. This method can be used to bypass the default SubstitutionContext
     * behavior.
     * 
     * @param contextPrefix the prefix for the context name
     * @param key the key to use
     * @param value the value to set
     */
    public void setValue(String contextPrefix, String key, Object value) {

        Iterator iter = m_containedContexts.iterator();
        ShimContext shContext = null;

        // CompositeContext special cases
        if (contextPrefix.equals(THIS_CONTEXT))

        {
            // wants itself
            this.setValue(key, value);
            return;
        }

        // "any" writes where the key already lives; see setValueInContained.
        if (contextPrefix.equals(ANY_CONTEXT))

        {
            // sets the result in a contained context
            setValueInContained(key, value);
            return;

        }

        // Only the first context with a matching name is written. An unknown name writes nothing
        // and reports nothing.
        while (iter.hasNext()) {

            // we set it in the one we found and only one. short circuit the loop.
            if (shContext != null) {
                return;
            }

            ShimContext candidate = (ShimContext) iter.next();
            // found it, go in and set the value
            if (contextPrefix.equals(candidate.getName())) {
                shContext = candidate;
                shContext.setValue(key, value);
            }

        }
    }

    /*
     * Sets the value in this context if it already holds the key, else in the first contained context that
     * holds it, otherwise in this context.
     */
    private void setValueInContained(String key, Object value) {

        // this context's own value is consulted first, matching the "any" read order
        if (super.getValue(key) != null) {
            this.setValue(key, value);
            return;
        }

        boolean wasSet = false;
        Iterator iter = m_containedContexts.iterator();
        ShimContext shContext;

        // Contained contexts are then checked in order. A key absent everywhere lands in this context.
        while ((iter.hasNext()) && (!wasSet)) {

            // look in each context for a non-null value
            shContext = (ShimContext) iter.next();
            if (shContext.getValue(key) != null) {
                wasSet = true;
                shContext.setValue(key, value);
            }

        }

        // didn't find, so we place it in me
        if (!wasSet) {
            this.setValue(key, value);
        }

    }

    /**
     * Returns an object for the given Hash object
     * 
     * @param keyvalue the key to look up
     * @return the value for the given key, or null if it isn't found.
     */
    public Object getValue(Object keyvalue) {
        // "any" reads this context first, then the contained ones.
        return getValue(ANY_CONTEXT, keyvalue);
    }

    /**
     * Get a value from this context. If no key is found, try to find it in the other contained ShimContext classes.
     * Note that we cannot pass it through the chain. Rather, this Composite context may be the last of many
     * substitution context. This context may not find the key, so we have to look in contained context
     * <p>
     * 
     * @param contextPrefix the prefix for the context
     * @param keyvalue the key of the key to value pair
     * @return the value found, or null
     */
    public Object getValue(String contextPrefix, Object keyvalue) {
        ShimContext shContext;

        // check self first
        if (contextPrefix.equals(THIS_CONTEXT))

        {

            return super.getValue(keyvalue);

        } else if (contextPrefix.equals(ANY_CONTEXT))

        {

            // The first non-null value wins, in collection order; a stored null counts as absent.
            Object value = super.getValue(keyvalue);
            // don't have it, try the contained contexts
            if (value == null) {

                Iterator iter = m_containedContexts.iterator();
                while ((iter.hasNext()) && (value == null)) {
                    shContext = (ShimContext) iter.next();
                    value = shContext.getValue(keyvalue);
                }

            }

            return value;

        } else

        {
            // With two contexts of one name, setValue writes to the first while this branch reads
            // from the last.
            Object value = null;
            Iterator iter = m_containedContexts.iterator();

            // iterate through all contexts; the last one with a matching name wins
            while ((iter.hasNext())) {

                shContext = (ShimContext) iter.next();

                if (contextPrefix.equals(shContext.getName())) {
                    value = shContext.getValue(keyvalue);
                }

            }
            return value;
        }

    }

    /**
     * Add a context to the collection. We don't want duplicate objects in there, so make sure they don't happen
     * 
     * @param context the context to add to the list.
     * 
     */
    public void addContext(SubstitutionContext context) {

        // Duplicates are judged by equals.
        if (!m_containedContexts.contains(context)) {
            m_containedContexts.add(context);
        }
    }

    /**
     * Set the contexts directly. If we cannot find anything, we refer to a new empty ArrayList.
     * 
     * @param contexts a collection of contexts
     */
    public void setContainedContexts(Collection contexts) {

        if (contexts == null) {
            contexts = new ArrayList();
        }

        // The collection is stored as given, so later changes the caller makes to it show up here.
        // Cached findContext results are kept.
        m_containedContexts = contexts;
    }

    public Collection getContainedContexts() {

        // This returns the live collection; edits to it change what this context searches.
        if (m_containedContexts == null) {
            m_containedContexts = new ArrayList();
        }

        return m_containedContexts;
    }

    /**
     * set the name and prefixes of the contexts
     * 
     * @param name the name of the context
     * @param meons passed on to the superclass constructor
     * @param set the contained contexts
     */
    public CompositeContext(String name, String meons, Collection set) {
        super(name, meons);
        m_myClass = super.getClass();
        m_results = new HashMap();
        setContainedContexts(set);
    }

    public CompositeContext(String name, String meons) {
        // The context starts with an empty ArrayList of contained contexts.
        this(name, meons, new ArrayList());
    }
}
