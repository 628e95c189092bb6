/*
 * Caches the component service's getComponent and getPreferredLookAndFeel results. When a fresh
 * entry exists the answer comes from memory; otherwise the call is passed on with forward and the
 * reply is stored. Components live in a map keyed by ComponentReference, and each entry carries
 * the load level it was fetched at. The preferred look and feel is a single separate entry. Stale
 * entries are dropped when a lookup finds them not fresh, and flushCache empties both stores
 * together.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.ocm.IOCMCapable;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMObjectReference;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveException;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.executive.impl.BaseServiceCache;
import com.evneren.eportal.executive.impl.CacheEntry;

import java.util.HashMap;
import java.util.Map;

public class ComponentCache extends BaseServiceCache
{
    /**
     * Single cached look and feel; null means nothing is cached, and it goes back to null when
     * found stale or on flushCache.
     */
    private CacheEntry m_cachedPreferredLAF = null;
    private Map m_cachedComponents;

    /**
     * Returned by getHandledMethods; each name matches a method below that takes an
     * ExecutiveCallBundle.
     */
    private static final String HANDLED_METHODS[] = {
	"getComponent",
	"getPreferredLookAndFeel"
    };
    /**
     * Returned by getCacheFlushingMethods; none of these names is handled by this class.
     */
    private static final String FLUSHING_METHODS[] = {
	"setComponent",
	"setComponentWithoutActorScoping",
	"saveComponentAs",
	"setContainer",
	"setContainerForceDefaultLayout",
	"revertToBaseLayout",
	"setLayout",
	"setLookAndFeel"
    };
    private static final Integer DEPTH_ONE = new Integer(1);

    public ComponentCache()
    {
	m_cachedComponents = new HashMap(20);
    }

    /**
     * Only stores components whose transient data object has a non-null reference that is not
     * local. The entry is keyed by the component's own reference, with the load level in slot 0 of
     * its params. The cast requires component to implement IOCMCapable.
     */
    private void cacheComponent(PWTComponent component, Integer loadLevel)
    {
	if (component != null)
	{
	    IOCMObject ocmObject = 
		((IOCMCapable)component).getTransientDataObject();
	    if (ocmObject != null)
	    {
		OCMObjectReference ref = 
		    ocmObject.getObjectReference ();
		if (ref != null && ! ref.isLocalObject())
		{
		    m_cachedComponents.put(
                        component.getReference(),
			new CacheEntry(
                            component, new Object[]{loadLevel}));
		}
	    }
	}
    }

    private PWTComponent getCachedComponent(
        ComponentReference compRef, Integer loadLevel)
    {
	PWTComponent returnMe = null;

	CacheEntry entry = getCacheEntry(compRef);
	if (entry != null)
	{
	    Object[] data = entry.getParams();
	    Integer storedLevel = (Integer)data[0];
	    // A hit needs the stored level to be at least the requested one: stored 2 serves a request
	    // for 1, but stored 1 with a request for 3 returns null and forces a forward.
	    if (storedLevel.compareTo(loadLevel) >=0)
	    {
		returnMe = (PWTComponent)entry.getValue();
	    }
	}
	return returnMe;
    }

    private CacheEntry getCacheEntry(ComponentReference ref)
    {
	CacheEntry cachedComponent = (CacheEntry)m_cachedComponents.get(ref);

	if (cachedComponent != null)
	{
	    // A stale entry is removed at lookup time and reported as a miss.
	    if (! isCacheEntryFresh(cachedComponent))
	    {
		m_cachedComponents.remove(ref);
		cachedComponent = null;
	    }
	}
	else
	    cachedComponent = null;

	return cachedComponent;
    }

    private void removeCacheEntry(ComponentReference ref)
    {
	m_cachedComponents.remove(ref);
    }

    public void flushCache ()
    {
	m_cachedComponents.clear();
	m_cachedPreferredLAF = null;
    }

    public ExecutiveReturnBundle getComponent(ExecutiveCallBundle call)
	throws ExecutiveException
    {
	Object[] params = call.getParams();
	ComponentReference ref = (ComponentReference)params[0];
	Integer loadLevel = null;
	// One parameter means depth 1; with two, params[1] gives the caller's level.
	if (params.length == 1)
	    loadLevel = DEPTH_ONE;
	else if (params.length == 2)
	    loadLevel = (Integer)params[1];
					       
	PWTComponent component = getCachedComponent(ref, loadLevel);
	ExecutiveReturnBundle returnMe = null;
	if (component == null)
	{
	    returnMe = forward(call);

	    PWTComponent retrievedComp = null;
	    retrievedComp = (PWTComponent)	returnMe.getReturnValue();
	    // The component is stored under the level that was asked for, so a later request for a
	    // deeper level still misses and forwards.
	    cacheComponent(retrievedComp, loadLevel);

	}
	else
	    returnMe = ExecutiveReturnBundle.makeObjectBundle(component);
	return returnMe;
    }

    public ExecutiveReturnBundle getPreferredLookAndFeel(
	ExecutiveCallBundle call)
	throws ExecutiveException
    {
	ExecutiveReturnBundle returnMe = null;

	PWTLookAndFeel laf = null;
	laf = getCachedPreferredLookAndFeel();
	if (laf != null)
	    returnMe = ExecutiveReturnBundle.makeObjectBundle(laf);
	else
	{
	    returnMe = forward(call);

	    laf = (PWTLookAndFeel)returnMe.getReturnValue();

	    // A null result is cached too; getCachedPreferredLookAndFeel then returns null, so the
	    // next call forwards again.
	    m_cachedPreferredLAF = new CacheEntry(laf);
	}

	return returnMe;
    }

    private PWTLookAndFeel getCachedPreferredLookAndFeel()
    {
	CacheEntry cachedLAF = m_cachedPreferredLAF;

	if (cachedLAF != null)
	{
	    if (! isCacheEntryFresh(cachedLAF))
		cachedLAF = m_cachedPreferredLAF = null;
	    else
		return (PWTLookAndFeel)cachedLAF.getValue();
	}
	return null;
    }

    protected String[] getCacheFlushingMethods()
    {
	return FLUSHING_METHODS;
    }

    protected String[] getHandledMethods()
    {
	return HANDLED_METHODS;
    }
}
