package com.evneren.eportal.redirection.cookie;

import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.cookie.worker.CacheCookieWorker;
import com.evneren.eportal.redirection.cookie.worker.CookieWorker;
import com.evneren.eportal.redirection.cookie.worker.NoCacheCookieWorker;
import com.evneren.eportal.redirection.cookie.worker.SessionCacheCookieWorker;
import com.evneren.eportal.session.SessionContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Factory access to all cookie workers usable within CRS or ePortal.
 * This class allows Pages, channels or portals to retrieve a worker with a known
 * scope level which can be used to set or retrieve a cookie.  The scope defines
 * the applicability of the cookie ex. only the specified channel or a portal can
 * retrieve this cookie.
 * 
 */
public class CookieService
{
	/**
	 * Created lazily on the first getInstance call and then reused for every later caller.
	 */
	private static CookieService c_instance = null;
	
	public static final String CACHE_NO_CACHE_CW_KEY = "CookieCache.channel.nccookieworker";
	public static final String CACHE_TOTAL_CW_KEY = "CookieCache.channel.totalcookieworker";
 	public static final String CACHE_CHANNEL_CW_KEY = "CookieCache.channel.cookieworker";
	public static final String CACHE_SESSION_CW_KEY = "CookieCache.session.cookieworker";
    public static final String TOTAL_SCOPE = "total";
    public static final String CHANNEL_SCOPE = "channel";
    public static final String SESSION_SCOPE = "session";
    public static final String NO_CACHE = "none";
    
    public static final String CACHE_CHANNEL_KEY = "CookieCache.channel";
    public static final String CACHE_SESSION_KEY = "CookieCache.session";
    public static final String COOKIEMANAGER_MODE = "cookieManagerMode";
    
    private CookieService()
    {
    	super();
    }
    
    
	/**
	 * Get the cookie worker specific to the Page specified by the ProxyRequest.
	 * @param pRequest 
	 * @return the cookie worker.
	 */
	public CookieWorker getWorker(ProxyRequest pRequest)
	{
		PWTChannel channel = (PWTChannel)pRequest.getSubstituter().getContext().getValue("enportalchannel");
		SessionContext sesctx = pRequest.getSession();
		return getWorker(channel,sesctx);
	}
	
	/**
	 * Get the cookie worker scoped to the provided channel within the portal.
	 * @param channel
	 * @param session
	 * @return the cookie worker.
	 */
	public CookieWorker getWorker(PWTChannel channel, SessionContext session)
	{	
		//get the scope to be used.
		String scope = this.getChannelMode(channel);
		//refid for channel.
		String refId = (channel == null) ? null : channel.getReference().getRefID();
		//get a worker for that scope.
		return this.getWorker(scope,refId,session);
	}	
	
	
	/*
	 * Get the cookie worker mode/scope for the given channel.
	 */
	private String getChannelMode(PWTChannel channel)
	{
		// A null channel gets the total scope, but a channel with no mode set gets the no-cache
		// scope (see the default below).
		if ( null == channel )
		{
			//default to total
			return TOTAL_SCOPE;
		}
		// Any value that is not one of the known scopes, including "none", ends in the no-cache
		// branch of getWorker.
		String mode = CookieService.NO_CACHE;
		try
		{
			if (channel.getValue(COOKIEMANAGER_MODE) != null)
			{
				// Lowercased so a configured "Session" or "CHANNEL" matches the lowercase scope
				// constants. A non-String value throws ClassCastException, which is caught below,
				// and the mode stays "none".
				mode = ((String) channel.getValue(COOKIEMANAGER_MODE))
						.toLowerCase();
			}
		}
		catch(Exception e)
		{
			// The error is only printed; the caller still gets the no-cache mode.
			System.err.println(e);
		}
		
		return mode;
	}
	
    
	/**
	 * Get the cookie worker mode/scope of the channel defined in the request.
	 * @param request 
	 * @return The mode.
	 */
	public String getMode(ProxyRequest request)
	{
		PWTChannel channel = (PWTChannel)request.getSubstituter().getContext().getValue("enportalchannel");
		return getChannelMode(channel);
	}
	
	/*
	 * The Scope defines the applicability of the cookies that will be retrieved.
	 * The refId defines the specific cookie worker to be used within a scope.
	 */
	public CookieWorker getWorker(String scope, String refId, SessionContext session)
	{
		Map sessionCache;
		Map channelCache;
		synchronized (CookieService.class)
		{
		//each session will have one cache.
		sessionCache = (Map)session.getAttribute(CACHE_SESSION_KEY);
		// Both caches are created before the scope is checked, so the total worker built later
		// gets the same map instances the session and channel workers use.
		if ( sessionCache == null )
		{
			sessionCache = Collections.synchronizedMap(new HashMap());
			session.setAttribute(CACHE_SESSION_KEY,sessionCache);	
		}
		
		// a channel cache stores all the maps cache by channelid.
		channelCache  = (Map)session.getAttribute(CACHE_CHANNEL_KEY);
		if ( channelCache == null )
		{
			channelCache = Collections.synchronizedMap(new HashMap());
			session.setAttribute(CACHE_CHANNEL_KEY,channelCache);
		}
		
		// scope must not be null. The comparison is case-sensitive, so callers outside
		// getChannelMode must pass lowercase values.
		if ( scope.equals(SESSION_SCOPE) )
		{
			//worker for session
			CookieWorker worker = (CookieWorker)session.getAttribute(CACHE_SESSION_CW_KEY);
			if ( worker == null )
			{
				//instantiate with cache shared across session.
				worker = new CacheCookieWorker(sessionCache);
				session.setAttribute(CACHE_SESSION_CW_KEY,worker);
			}
			return worker;
		}

		if ( scope.equals(CHANNEL_SCOPE) )
		{
			//get the cache of all the channels info for this session
			Map channel = (Map)channelCache.get(refId);
			if ( channel == null)
			{
				channel = Collections.synchronizedMap(new HashMap());
				channelCache.put(refId,channel);
			}
			
			//now the actual worker
			Map channelWorkers = (Map)session.getAttribute(CACHE_CHANNEL_CW_KEY);
			if ( channelWorkers == null )
			{
				channelWorkers = Collections.synchronizedMap(new HashMap());
				session.setAttribute(CACHE_CHANNEL_CW_KEY,channelWorkers);
			}
			CookieWorker worker = (CookieWorker)channelWorkers.get(refId);
			if ( worker == null)
			{
				worker = new CacheCookieWorker(channel);
				channelWorkers.put(refId,worker);
			}
			return worker;
		}
		
		// The total worker is given both the session map and the whole per-channel cache.
		if ( scope.equals(TOTAL_SCOPE) )
		{
			CookieWorker worker = (CookieWorker)session.getAttribute(CACHE_TOTAL_CW_KEY);
			if ( worker == null )
			{
				worker = new SessionCacheCookieWorker(sessionCache, channelCache);
				session.setAttribute(CACHE_TOTAL_CW_KEY,worker);
			}
			return worker;
		}
		else //default to no cache
		{
			// The no-cache scope and every unrecognized scope share one worker per session.
			CookieWorker worker = (CookieWorker)session.getAttribute(CACHE_NO_CACHE_CW_KEY);
			if ( worker == null )
			{
				worker = new NoCacheCookieWorker();
				session.setAttribute(CACHE_NO_CACHE_CW_KEY,worker);
			}
			return worker;
		}
		}
	}
	
	public static CookieService getInstance()
	{
		if ( c_instance == null )
		{
			c_instance = new CookieService();
		}
		
		return c_instance;
	}
	
}
