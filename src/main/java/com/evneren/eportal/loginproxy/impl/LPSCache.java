package com.evneren.eportal.loginproxy.impl;

import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveException;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.executive.impl.BaseServiceCache;
import com.evneren.eportal.executive.impl.CacheEntry;
import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.LPSAuthenticationWrapper;
import com.evneren.eportal.user.Actor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 *	Implementation of a LPS Cache for use with the ExecutiveService.  
 *	You hook up this as a frontloaded layer to the executive service when 
 *	you want to use the Authentication Definition caching and returning of
 *	wrapped authentications.
 */
public class LPSCache extends BaseServiceCache
{
	/**
	 * These lists reach BaseServiceCache through getHandledMethods and getCacheFlushingMethods.
	 * Calls in the flushing list end in flushCache.
	 */
	private static final String[] HANDLED_METHODS = new String[]{"getAuthentication", "setAuthentication", "getAuthenticationDefinition"};
	private static final String[] FLUSHING_METHODS = new String[]{"registerAuthenticationDefinition", "removeAuthentication", "newAuthentication"};
	private Map m_cache = new HashMap(10);

	private void putAuthentication(Object[] params, LPSAuthentication target)
	{
		// Keys are Arrays.asList views of the call parameters, so the same parameters in the same
		// order map to the same entry.
		m_cache.put(Arrays.asList(params), new CacheEntry(target, null));
	}

	/**
	 *	Returns a Cache entry, or null if it is not in the Cache
	 */
	private CacheEntry getCachedAuthenticationEntry(Object[] params)
	{
		// A stale entry is removed when it is read and reported as a miss.
		CacheEntry retval = (CacheEntry) m_cache.get(Arrays.asList(params) );

		if (retval != null)
		{
			if (isCacheEntryFresh(retval))
			{
				return retval;
			}
			m_cache.remove(Arrays.asList(params));
		}
		return null;
	}

	private void putAuthDefinition(Object[] params, AuthDefinition target)
	{
		m_authDefCache.put(Arrays.asList(params), new CacheEntry(target, null));
	}
	
	/**
	 *	Returns a Cache entry, or null if it is not in the Cache
	 */
	private CacheEntry getCachedAuthDefinitionEntry(Object[] params)
	{
		CacheEntry retval = (CacheEntry) m_authDefCache.get(Arrays.asList(params));
		if (retval != null)
		{
			if (isCacheEntryFresh(retval))
			{
				return retval;
			}
			m_authDefCache.remove(Arrays.asList(params));
		}
		return null;
	}

	/**
	 *	Defines the way I flush cache entries
	 */
	protected void flushCache()
	{
		// Both the authentication cache and the definition cache are emptied together.
		m_cache.clear();
		m_authDefCache.clear();
	}

	public ExecutiveReturnBundle setAuthentication( ExecutiveCallBundle bundle) throws ExecutiveException
	{
		ExecutiveReturnBundle retval = null;
		
		Object[] params = bundle.getParams();
		LPSAuthentication auth = (LPSAuthentication) params[0];
		// An unmodified authentication with a user is cached under its actor, type and resource,
		// and null is returned without reaching the service.
		if ( !auth.getLPSAuthenticationWrapper().isModified() && auth.getValidForUser()!= null)
		{
			// unmodified user authentication: only cached, not forwarded
			Actor actor = new Actor(auth.getValidForRole(), auth.getValidForUser() );
			Object[] nuParams = new Object[]{actor, auth.getAuthenticationType(), auth.getResource()};
			putAuthentication(nuParams, auth);
			return null;
		}
		else
		{
			// Any other save empties the authentication cache before the call is forwarded.
			m_cache.clear();
		}

		retval = forward(bundle);

		if (auth != null)
		{
			// The caller gets a wrapper around the passed authentication, and that wrapper is also
			// cached under the same parameters.
			LPSAuthentication temp = new LPSAuthenticationWrapper(auth);
            retval = ExecutiveReturnBundle.makeObjectBundle(temp);

			if (temp != null)
			{
				putAuthentication(params, temp);
			}
		}
		return retval;
	}

	public ExecutiveReturnBundle getAuthentication(ExecutiveCallBundle bundle) throws ExecutiveException
	{
		ExecutiveReturnBundle retval = null;
		Object[] params = bundle.getParams();
		retval = getCachedAuthenticationBundle(params);
		if (retval == null )
		{
			// On a miss, the service result is wrapped, and the wrapper is both returned and
			// cached.
			retval = forward(bundle);
		
			LPSAuthentication temp = (LPSAuthentication) retval.getReturnValue();

			if (temp != null)
			{
				LPSAuthenticationWrapper wrapper = new LPSAuthenticationWrapper(temp);
               	retval = ExecutiveReturnBundle.makeObjectBundle(wrapper);
				if (wrapper != null)
				{
					putAuthentication(params, wrapper);
				}
			}
		}

		return retval;
	}

	/**
	 *	Internal method which returns a bundle from the cache (builds it).
	 *	If it is not there or is expired, returns null
	 */
	private ExecutiveReturnBundle getCachedAuthenticationBundle(Object[] params)
	{
		ExecutiveReturnBundle retval = null; 
		CacheEntry entry = getCachedAuthenticationEntry(params);
		if (entry != null)
		{
			LPSAuthentication temp =(LPSAuthentication )entry.getValue(); 
			if (temp != null)
			{
				retval = ExecutiveReturnBundle.makeObjectBundle( temp );
			}
		}
		return retval;
	}

	/**
	 * This map is created in the constructor and must exist before any definition lookup or flush.
	 */
	private Map m_authDefCache = null;
	
	public ExecutiveReturnBundle getAuthenticationDefinition( ExecutiveCallBundle bundle) throws ExecutiveException
	{
		ExecutiveReturnBundle retval = null;
		Object[] params = bundle.getParams();
		CacheEntry entry = getCachedAuthDefinitionEntry(params);

		if ( entry != null)
		{
			AuthDefinition temp = (AuthDefinition) entry.getValue();
			if (temp != null)
			{
				// If cloning fails, retval stays null and the call is forwarded as on a miss.
				try
				{
					// return a copy of the cached definition
					retval = ExecutiveReturnBundle.makeObjectBundle((AuthDefinition)temp.clone());
				}
				catch (Exception e)
				{
					// falls through to forwarding the call
				}
			}
		}
		// nothing usable in the cache
		if (retval == null)
		{	
			// forward the call
			retval = forward(bundle);
			AuthDefinition temp = (AuthDefinition) retval.getReturnValue();
			if (temp != null)
			{
				// customize the bundle to what we want and add it to the cache
				retval = ExecutiveReturnBundle.makeObjectBundle(temp);

				if (temp != null)
				{
					// The forwarded definition itself is cached, while later hits return clones of
					// it.
					putAuthDefinition(params, temp);
				}
			}
		}
		return retval;
	}

// BaseServiceCache abstracts
	protected String[] getCacheFlushingMethods()
	{
		return FLUSHING_METHODS;
	}

	protected String[] getHandledMethods()
	{
		return HANDLED_METHODS;
	}


	public LPSCache()
	{
		m_authDefCache = new HashMap(5);
	}

}
