/*
 * Caches three forwarded executive calls and returns stored results while they are still fresh.
 * isUserSelfProvisioning and isUserRestricted are keyed by the User in the first call parameter,
 * and getViewSet by the Actor. A missing or stale entry leads to a forward, and the returned value
 * is stored. Stale entries are removed when they are looked up, and flushCache empties all three
 * maps. setPreferredLAFRef caches nothing: it flushes the session's component cache and then
 * forwards the call.
 */
package com.evneren.eportal.customization.impl;

import com.evneren.eportal.component.impl.ComponentCache;
import com.evneren.eportal.component.impl.PWTComponentServiceAdapter;
import com.evneren.eportal.executive.Executive;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveException;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.impl.BaseServiceCache;
import com.evneren.eportal.executive.impl.CacheEntry;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.User;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the UserCustomization cache.
 *
 * All it will do is cache the three types of info that the User Customization
 * does NOT want to go back to the database for again.
 *
 * updateViewSet and updateAdminViewSet flush the whole cache;
 * setPreferredLAFRef flushes the ComponentCache.
 *
 */
public class UserCustomizationCache extends BaseServiceCache
{
	/**
	 * Method names reported to the base cache through getCacheFlushingMethods.
	 */
	private static final String FLUSHING_METHODS[] =
				{ "updateAdminViewSet", "updateViewSet" };

	/**
	 * Method names reported to the base cache through getHandledMethods, each matching a public
	 * method below.
	 */
	private static final String HANDLED_METHODS[] =
				{ "isUserSelfProvisioning", "isUserRestricted", "getViewSet",
				  "setPreferredLAFRef" };

	private Map m_isUserRestricted = new HashMap ( 5 );
	private Map m_isUserSelfProvisioning  = new HashMap ( 5 );
	/**
	 * Keyed by Actor, so one user acting in different roles gets separate entries.
	 */
	private Map m_viewSets;

	public ExecutiveReturnBundle isUserSelfProvisioning (
				ExecutiveCallBundle a_bundle ) throws ExecutiveException
	{
		ExecutiveReturnBundle result = null;
		// The first call parameter must be the User; any other type throws ClassCastException.
		User user = ( User ) a_bundle.getParams()[ 0 ];
		CacheEntry cEntry;

		cEntry = getFreshSelfProvisioningEntry ( user );
		if ( cEntry != null )
		{
			result = ExecutiveReturnBundle.makeObjectBundle (
								cEntry.getValue() );
		}
		else
		{
			result = forward ( a_bundle );
			// The returned value is stored as it came back, null included.
			m_isUserSelfProvisioning.put ( user, new CacheEntry (
							result.getReturnValue() ) );
		}
		return result;
	}

	/**
	 * Returns the entry only if isCacheEntryFresh accepts it; a stale entry is removed so the next
	 * call forwards and stores a new one.
	 */
	private CacheEntry getFreshSelfProvisioningEntry ( User a_key )
	{
		CacheEntry cEntry = ( CacheEntry ) m_isUserSelfProvisioning.get (
				a_key );
		if ( cEntry != null )
		{
			if ( isCacheEntryFresh ( cEntry ) )
				return cEntry;
			else
				m_isUserSelfProvisioning.remove ( a_key );
		}
		return null;
	}


	public ExecutiveReturnBundle isUserRestricted (
				ExecutiveCallBundle a_bundle ) throws ExecutiveException
	{
		ExecutiveReturnBundle result = null;
		User user = ( User ) a_bundle.getParams()[ 0 ];
		CacheEntry cEntry;

		cEntry = getFreshRestrictedEntry ( user );
		if ( cEntry != null )
		{
			result = ExecutiveReturnBundle.makeObjectBundle (
								cEntry.getValue() );
		}
		else
		{
			result = forward ( a_bundle );
			m_isUserRestricted.put ( user, new CacheEntry (
							( Boolean ) result.getReturnValue() ) );
		}
		return result;
	}

	private CacheEntry getFreshRestrictedEntry ( User a_key )
	{
		CacheEntry cEntry = ( CacheEntry ) m_isUserRestricted.get (
				a_key );
		if ( cEntry != null )
		{
			if ( isCacheEntryFresh ( cEntry ) )
				return cEntry;
			else
				m_isUserRestricted.remove ( a_key );
		}
		return null;
	}


	public ExecutiveReturnBundle setPreferredLAFRef (
				ExecutiveCallBundle a_bundle ) throws ExecutiveException
	{
		AuthenticationToken token = a_bundle.getAuthToken();
		// Looks up the caller's session from the auth token and takes the service wrapped by that
		// session's component service adapter.
		Executive comp = ( ( PWTComponentServiceAdapter )
						ServiceRegistry.getSessionService().lookupSession
									( token ).getComponentService()
									).getBaseService();
		// The flush runs only when the wrapped service is a ComponentCache; otherwise the call is
		// simply forwarded.
		if ( comp instanceof ComponentCache )
			( ( ComponentCache ) comp ).flushCache();

		// The flush happens before the forward, so nothing from the component cache survives the
		// change of look-and-feel setting.
		return forward ( a_bundle );
	}


	public ExecutiveReturnBundle getViewSet ( ExecutiveCallBundle a_bundle )
				throws ExecutiveException
	{
		ExecutiveReturnBundle result = null;
		Actor actor = ( Actor ) a_bundle.getParams()[ 0 ];
		CacheEntry cEntry;

		cEntry = getFreshViewSetEntry ( actor );
		if ( cEntry != null )
		{
			result = ExecutiveReturnBundle.makeObjectBundle (
							cEntry.getValue() );
		}
		else
		{
			result = forward ( a_bundle );
			// Stored under the Actor key; the cached value is the same object later calls receive.
			m_viewSets.put ( actor, new CacheEntry ( result.getReturnValue() ) );
		}
		return result;
	}


	private CacheEntry getFreshViewSetEntry ( Actor a_key )
	{
		CacheEntry cEntry = ( CacheEntry ) m_viewSets.get (
				a_key );
		if ( cEntry != null )
		{
			if ( isCacheEntryFresh ( cEntry ) )
				return cEntry;
			else
				m_viewSets.remove ( a_key );
		}
		return null;
	}


	/**
	 * Empties all three maps, so every later handled call forwards at least once.
	 */
	protected void flushCache()
	{
		m_isUserRestricted.clear();
		m_isUserSelfProvisioning.clear();
		m_viewSets.clear();
	}

	protected String[] getCacheFlushingMethods()
	{
		return FLUSHING_METHODS;
	}

	protected String[] getHandledMethods()
	{
		return HANDLED_METHODS;
	}

	public  UserCustomizationCache()
	{
		// Created here while the other two maps are created at their declarations; getViewSet
		// needs this map to be non-null.
		m_viewSets = new HashMap ( 5 );
	}
}
