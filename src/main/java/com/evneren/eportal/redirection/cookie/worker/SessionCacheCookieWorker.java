/*
 * Builds Cookie header values from caches it is handed rather than from Set-Cookie responses: a
 * session map from domain to cookie list, and a channel map from a key to another such map.
 * getCookie joins the session part with one part per channel, each produced by doGetCookie's
 * domain and path matching, and getACookie picks one value out of that joined string. Setters and
 * removers are empty, so cookies read from a server are dropped and the maps change only through
 * whoever owns them.
 */
package com.evneren.eportal.redirection.cookie.worker;

import com.evneren.eportal.redirection.cookie.Cookie;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * this implementation is for session
 * 
 */
public class SessionCacheCookieWorker extends CookieWorker{

    /**
     * Both maps are kept by reference, so changes made by their owner show up in later lookups.
     */
    public SessionCacheCookieWorker(Map sessionCache,Map ChannelCache){
        m_sessionCache=sessionCache;
        m_channelCache=ChannelCache;
    }
    
    @Override
    public List getCookieByDomain(String domain) {
        // Every map must hold a list for the domain: a missing entry gives null, which the
        // LinkedList constructor and addAll reject with NullPointerException.
        LinkedList value = new LinkedList((Collection)m_sessionCache.get(domain));
        Set keys = m_channelCache.keySet();
        Iterator  iter = keys.iterator();
        Object key = null;
        while(iter.hasNext()){
            key = iter.next();
            value.addAll((Collection) ((Map) m_channelCache.get(key)).get(domain));
        }
        return value;
    }

    @Override
    public Set getDomains() {
        // Copying keeps the session map's key set untouched, and the set drops domains found in
        // several maps.
        Set allSet = new HashSet(m_sessionCache.keySet());
        Set keys = m_channelCache.keySet();
        Iterator  iter = keys.iterator();
        Object channel = null;
        while(iter.hasNext()){
            channel = iter.next();
            Set channelDomains = ((Map) m_channelCache.get(channel)).keySet();
            Iterator domainIter = channelDomains.iterator();
            while( domainIter.hasNext()){
                allSet.add(domainIter.next());
            }
        }
        return allSet;
    }
	
    @Override
    public void setACookie(URI uri, String cookie) {
   
    }

    @Override
    public void setACookie(Cookie cookie) {
      
    }
    
    /**
     * Get the value of the named cookie from the CookieWorker
     */
    public String getACookie(URI url,String cookieName){
        // First match wins, so a session cookie shadows a channel cookie of the same name; an
        // entry without '=' gets an empty name, and the name test ignores case.
        String cookies=this.getCookie(url);
        String[] cs=cookies.split("; ");
        for(int i=0;i<cs.length;i++){
            String temp=cs[i];
            String name=(temp.indexOf('=')==-1?"":temp.substring(0,temp.indexOf('=')));
            String cookie=(temp.indexOf('=')==-1?temp:temp.substring(temp.indexOf('=')+1));
            if(name.equalsIgnoreCase(cookieName)){
                return cookie;
            }
        }
        return null;
    }

    @Override
    public String getCookie(String uri) throws URISyntaxException {
        URI url=new URI(uri);
        return this.getCookie(url);
    }

    @Override
    public void removeACookie(URI url, String cookieName) {
        
    }

    @Override
    public void removeACookie(String url, String cookieName) throws URISyntaxException {
    }

    /**
     * Set some cookies specified by uri and header in the cookie worker.
     * @param uri The uri which indicates where the cookie is set.
     * @param cookie The value of some Set-Cookie header,separated by  '\n'.
     */
    @Override
    public void setCookie(URI uri, String cookie) {
    }

    @Override
    public void setCookie(String uri, String cookie) throws URISyntaxException {
    }
    
    private Map m_sessionCache;
    private Map m_channelCache = null;
	
	@Override
	public String getCookie(URI uri){
		StringBuilder sb = new StringBuilder(doGetCookie(uri,m_sessionCache));

		Set keys = m_channelCache.keySet();
		Object[] channelKeys = keys.toArray();
		for(int i =0;i<keys.size();i++){
			String part = doGetCookie(uri,(Map)m_channelCache.get(channelKeys[i]));
			// Adds the separator only between two non-empty parts, e.g. session "a=1", an empty
			// channel and "b=2" give "a=1; b=2".
			if(sb.length() > 0 && part.length() > 0){
				sb.append("; ");
			}
			sb.append(part);
			
		}
		return sb.toString();
		
	}
	@Override
	public String getACookie(String uri,String cookieName) throws URISyntaxException{
		URI myUrl=new URI(uri);
		return this.getACookie(myUrl,cookieName);
	}
	
	/**
	 * Get all the cookie of a specified uri from target map.
	 * @param uri The uri of the resource for which to get cookie.
	 * @return A long string concated by cookie name value pairs.
	 */
	public String doGetCookie(URI uri,Map map){
		// A null map contributes nothing rather than failing.
		if(map == null){
			return "";
		}
		String host = uri.getHost();
        String path = uri.getPath();
        if (path == null || path.equals(""))
            path = "/";
        
        String jump = this.trimEndDots(host).toLowerCase();
        String temp = "." + jump;
        String temp1 = temp.substring(1);        
        ArrayList list = new ArrayList();
        do{
            List sessList = (List) map.get(temp);
            if (sessList != null){
                for (Iterator it = sessList.iterator();it.hasNext();){
                    Cookie now = (Cookie) it.next();
                    int pathLength = now.getPath().length();
                    // A trailing slash is dropped before matching, so cookie path "/a/" needs
                    // request path "/a" exactly or "/a" followed by a delimiter: "/a/b" matches,
                    // "/ab" does not; cookie path "/" matches any path starting with '/'.
                    if ( pathLength > 0 && now.getPath().charAt(pathLength - 1) == '/')
                        pathLength --;
                    // Expired matches are skipped but left in the map.
                    if (path.startsWith(now.getPath().substring(0,pathLength)) && 
                            (path.length() == pathLength || path.length() > pathLength && this.ispathdelimiter(path.charAt(pathLength)))
                            ) 
                        if (!now.hasExpired())
                            list.add(now);
                 }
            }
            temp = temp1;
            if (!temp.equals("")) {
                int i = temp.indexOf('.',1);
                if (i > 0) {
                    temp1 = temp.substring(i);
                } else {
                    temp1 = "";
                }
            }                
        }while (!temp.equals(""));
        
        // Longest path first, ties by creation order, per CookieCompareForSending.
        Collections.sort(list,new CookieCompareForSending());
        
        StringBuilder cookie = new StringBuilder();
        for (int ii = 0;ii < list.size();ii ++)
            cookie.append(ii == list.size() - 1 ? ((Cookie) list.get(ii)).toString() : ((Cookie) list.get(ii)).toString() + "; ");
        return cookie.toString();
	}
	
}
