package com.evneren.eportal.redirection.cookie.worker;

import com.evneren.eportal.redirection.cookie.Cookie;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Cookie store backed by a caller-supplied map from a domain key to a List of Cookie. Keys are
 * lowercase and take two forms: the bare request host for cookies without a domain attribute, or a
 * dotted form such as ".b.c" when a domain attribute was given.
 */
public class CacheCookieWorker extends CookieWorker {
    private static String ATTR_SECURE="secure";
    private static String ATTR_MAXAGE="max-age";
    private static String ATTR_EXPIRES="expires";
    private static String ATTR_DOMAIN="domain";
    private static String ATTR_PATH="path";
    /**
     * Map cache:domain --> list of cookie whose host is domain.
     */
    private Map m_cache;
    /**
     * Parses the dash-separated day-month-year form of the expires attribute. It is tried only
     * after expiresFormat1 fails.
     */
    private static DateFormat expiresFormat2 = new SimpleDateFormat("E, dd-MMM-yyyy k:m:s 'GMT'", Locale.US);
    private static DateFormat expiresFormat1 = new SimpleDateFormat("E, dd MMM yyyy k:m:s 'GMT'", Locale.US);
    static {
        expiresFormat1.setTimeZone(TimeZone.getTimeZone("GMT"));
        expiresFormat2.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    /**
     * Incremented once per createCookie call and shared by every instance. The value fixes
     * creation order, which CookieCompareForSending uses to break ties.
     */
    public static int creationTime = 0;
    
    @Override
    public List getCookieByDomain(String domain) {
        // Returns null when the key is absent. The key must match the stored form exactly, so
        // ".b.c" and "b.c" are different entries.
        return (List) m_cache.get(domain);
    }

    @Override
    public Set getDomains() {
        // This is the backing map's own key set, so later changes to the map show through it.
        return m_cache.keySet();
    }
    /**
     * Get whether or not a domain and host combination is valid.
     * @param domain 
     * @param host
     */
    private boolean domainMatches(String domain,String host){
        
            // The domain is expected to carry a leading dot. With j = host length - domain length:
            // for ".b.c" and "a.b.c", j is 1 and the last 4 characters ".b.c" match. For j == -1
            // the host equals the domain without its dot ("b.c"). Any other shorter host gives
            // false.
            int i=domain.length();
            int j=host.length()-i;
            if (j==0)
                return domain.equals(host);
            if (j>0) {
                String s=host.substring(j,j+i);
                return domain.equals(s);
            } 
            if (j==-1)
                return domain.substring(1,i).equals(host);
        
        return false;
    }
    
    /**
     * Check the domain value to see if it is consistent with the host value
     * of the url or not.
     * This method will set the host value of the cookie if the domain value
     * of the cookie is null.If the domain value is incorrect,this method
     * throws IllegalArgumentException with the reason.
     * @param url The url which leads to the setting of the cookie.
     * @param cookie The cookie whose validity of domain value to be checked.
     * @param error The error message.
     * @return True if validation pass,otherwise false.
     * @throws IllegalArgumentException
     * @throws NullPointerException
     */
    private boolean checkCookieDomain(URI url,Cookie cookie,String error) {
        // The url must have a host, because a null host throws NullPointerException in
        // trimEndDots.
        String host = this.trimEndDots(url.getHost()).toLowerCase();
        
        // With no domain attribute, the bare request host becomes the key. getCookie reaches this
        // key only when the request host is exactly the same.
        if (cookie.getHost() == null) {
            cookie.setHost(host);
            return true;
        }
        // Drops one outer dot on each side and lowercases. The next check then rejects names
        // without an inner dot, for example ".com", which becomes "com".
        cookie.setHost(this.trimEndDots(cookie.getHost()).toLowerCase());
        
        if (cookie.getHost().indexOf('.') == -1) {
            throw new IllegalArgumentException("The domain value of the cookie is invalid.");
        }
        // Re-adds a single leading dot so the stored key has the ".b.c" form that parent-domain
        // lookups use.
        cookie.setHost("." + cookie.getHost());
        if (!this.domainMatches(cookie.getHost(), host)) {
            throw new IllegalArgumentException("The domain value of the cookie is inconsistent with the host.");
        }
        return true;
    }
    
    /**
     * Set the path of the cookie from the url if the cookie has none.
     * @param url The url which leads to the setting of the cookie,must parses to an absolute path.
     * @param cookie
     * @throws IllegalArgumentException
     * @throws NullPointerException
     */
    private void setDefaultPath(URI url,Cookie cookie) {
        // A non-empty path attribute is kept as given. Otherwise the full request path is used,
        // not its parent directory. getPath() is null for an opaque URI, which would throw here.
        if (cookie.getPath() != null && !cookie.getPath().equals(""))
            return;
        
        String uriPath = url.getPath();
        if (uriPath.equals(""))
            uriPath = "/";
        cookie.setPath(uriPath);
    }
    
    @Override
    public String getCookie(URI uri) {
        // Walks the keys from most to least specific. For host "a.b.c" it looks up ".a.b.c",
        // "a.b.c", ".b.c" and then ".c".
        String host = uri.getHost();
        String path = uri.getPath();
        if (path == null || path.equals(""))
            path = "/";
        
        String jump = this.trimEndDots(host).toLowerCase();
        String temp = "." + jump;
        String temp1 = temp.substring(1);
        
        ArrayList list = new ArrayList();
        do{
            List sessList = (List) m_cache.get(temp);
            if (sessList != null){
                for (Iterator it = sessList.iterator();it.hasNext();){
                    Cookie now = (Cookie) it.next();
                    // A trailing "/" on the cookie path is ignored. The request path must start
                    // with the rest and then end or continue with a delimiter. Cookie path "/app/"
                    // matches "/app" and "/app/x" but not "/apple"; path "/" matches every path
                    // that starts with "/".
                    int pathLength = now.getPath().length();
                    if ( pathLength > 0 && now.getPath().charAt(pathLength - 1) == '/')
                        pathLength --;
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
        
        // Longer paths are sent first, and equal lengths go in creation order. Expired cookies
        // were skipped above but stay in the map.
        Collections.sort(list,new CookieCompareForSending());
        
        StringBuilder cookie = new StringBuilder();
        // Joined with "; ", giving an empty string when nothing matches. getACookie splits on this
        // same separator.
        for (int ii = 0;ii < list.size();ii ++)
            cookie.append(ii == list.size() - 1 ? ((Cookie) list.get(ii)).toString() : ((Cookie) list.get(ii)).toString() + "; ");
        
        return cookie.toString();
    }

    /**
     * Get the value of a cookie identified by its name from the CookieWorker.
     * @param url The url which indicates where the cookie is set.
     * @param cookieName The name of the cookie.
     * @return The value of the cookie.
     */
    public String getACookie(URI url,String cookieName){
        // Returns the first name match in sending order, compared ignoring case, or null if there
        // is none. An entry without '=' has an empty name.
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
    /**
     * Get the value of a cookie identified by its name from the CookieWorker.
     * @param uri The string format of the url which indicates where the cookie is set.
     * @param cookieName cookieName The name of the cookie.
     * @return The value of the cookie.
     * @throws URISyntaxException 
     */
    @Override
    public String getACookie(String uri,String cookieName) throws URISyntaxException{
        URI url=new URI(uri);
        return this.getACookie(url,cookieName);
    }
    /**
     * Get a set of cookie pairs from the CookieWorker.
     * In this format:cookie_name1=cookie_value1; cookie_name2=cookie_value2.
     * @param uri The string format of the url which indicates where the cookie is set.
     * @return String cookie pairs.
     * @throws URISyntaxException 
     */
    @Override
    public String getCookie(String uri) throws URISyntaxException{
        URI url=new URI(uri);
        return this.getCookie(url);
    }
    /**
     * Remove the named cookie in the avai domain.
     * @param url The url which indicates where the cookie is set.
     * @param cookieName cookieName The name of the cookie.
     */
    @Override
    public void removeACookie(URI url,String cookieName){
        // Uses the same key walk and path rule as getCookie. For each key, only the last unexpired
        // match whose name matches ignoring case is removed.
        String host = url.getHost();
        String path = url.getPath();
        if (path == null || path.equals(""))
            path = "/";
        
        String jump = this.trimEndDots(host).toLowerCase();
        String temp = "." + jump;
        String temp1 = temp.substring(1);
        
        Cookie kk = null;
        do{
            List sessList = (List) m_cache.get(temp);
            if (sessList != null){
                for (Iterator it = sessList.iterator();it.hasNext();){
                    Cookie now = (Cookie) it.next();
                    int pathLength = now.getPath().length();
                    if ( pathLength > 0 && now.getPath().charAt(pathLength - 1) == '/')
                        pathLength --;
                    if (path.startsWith(now.getPath().substring(0,pathLength)) && 
                            (path.length() == pathLength || path.length() > pathLength && this.ispathdelimiter(path.charAt(pathLength)))
                            ) 
                        if (!now.hasExpired()&&now.getName().equalsIgnoreCase(cookieName))
                            kk = now;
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
            // The removal waits until iteration over the list is finished. Removing while the
            // iterator is live would make its next call throw ConcurrentModificationException.
            if (kk != null) {
                sessList.remove(kk);
                kk = null;
            }
        }while (!temp.equals(""));
    }
    /**
     * Remove the named cookie in the avai domain.
     * @param url The string format of the url which indicates where the cookie is set.
     * @param cookieName cookieName The name of the cookie.
     * @throws URISyntaxException 
     */
    @Override
    public void removeACookie(String url,String cookieName) throws URISyntaxException{
        URI myUrl=new URI(url);
        this.removeACookie(myUrl,cookieName);
    }

    @Override
    public void setACookie(Cookie cookie) {
        // The list is keyed by getHost() exactly as stored. A cookie with an equal name
        // (case-sensitive) and an equal path replaces the old one, and the new cookie goes to the
        // end of the list.
        List sessList = (List) m_cache.get(cookie.getHost());
        if (sessList == null) {
            sessList = new LinkedList();
            sessList.add(cookie);
            m_cache.put(cookie.getHost(), sessList);
            return;
        }
        Iterator it = sessList.iterator();
        for (;it.hasNext();) {
            Cookie old = (Cookie) it.next();
            
            if (!cookie.getName().equals(old.getName()) || !cookie.getPath().equals(old.getPath()))
                continue;
            // The loop breaks right after removing, so the iterator is never advanced over the
            // changed list.
            sessList.remove(old);
            break;
        }
        
        sessList.add(cookie);
    }
    
    /**
     * Set the cookie specified by uri and header in the cookie worker.
     * @param url The url which indicates where the cookie is set.
     * @param header The value of the Set-Cookie header.
     */    
    @Override
    public void setACookie(URI url,String header){
        // Any failure while building the cookie is printed and the header is dropped. This covers
        // a bad date, a rejected domain and a non-numeric max-age.
        Cookie cookie=null;
        try{
            cookie=this.createCookie(url,header);
        }catch(Exception e){
            e.printStackTrace();
            return;
        }
        this.setACookie(cookie);
    }
    /**
     * Set the cookie specified by uri and header in the cookie worker.
     * @param uri The string format of the url which indicates where the cookie is set.
     * @param cookie The value of the Set-Cookie header.
     * @throws URISyntaxException
     */    
    public void setACookie(String uri,String cookie)throws URISyntaxException{
        URI url=new URI(uri);
        this.setACookie(url,cookie);
    }
    /**
     * Set some cookies specified by uri and header in the cookie worker.
     * @param url The url which indicates where the cookie is set.
     * @param cookie The value of some Set-Cookie header,separated by  \n.
     */
    @Override
    public void setCookie(URI url,String cookie){
        // Each line is treated as one Set-Cookie header. Stray whitespace such as a trailing "\r"
        // is trimmed later in createCookie.
        String[] setCookies=cookie.split("\n");
        for(int i=0;i<setCookies.length;i++){
        	this.setACookie(url,setCookies[i]);
        }
    }
    /**
     * Set some cookies specified by uri and header in the cookie worker.
     * @param uri The string format of the url which indicates where the cookie is set.
     * @param cookie The value of some Set-Cookie header,separated by  \n.
     * @throws URISyntaxException
     */
    @Override
    public void setCookie(String uri,String cookie)throws URISyntaxException{
        URI url=new URI(uri);
        this.setCookie(url,cookie);
    }
    
    /**
     * Create cookie from the url which setting the cookie and the Set-Cookie header.
     * @param url The url which indicating where the cookie is settting
     * @param setCookie The value of the Set-Cookie header.
     * @return A Cookie object.
     * @throws IllegalArgumentException
     * @throws NullPointerException
     */
    
    public Cookie createCookie(URI url, String setCookie) {
        
        // The first segment is the name and value, split at the first '=', so "a=b=c" gives name
        // "a" and value "b=c". Without '=', the whole segment is the value and the name is empty.
        String[] params = setCookie.split(";");
        //获得Name=Value对，该项必需
        String nVPair = params[0].trim();
        String cookieName = (nVPair.indexOf('=') == -1 ? "" : nVPair.substring(0,nVPair.indexOf('=')));
        String cookieValue = (nVPair.indexOf('=') == -1 ? nVPair : nVPair.substring(nVPair.indexOf('=')+1));
        
        //获得属性对
        String domain = null;
        String path = null;
        Date expireDate = null;
        String maxAge = null;
        boolean sessionCookie = false;
        
        for (int i = 1;i < params.length;i++){
            String  attr = params[i].trim();
            int j = attr.indexOf('=');
            // Attributes without '=' are skipped, so ATTR_SECURE is never read. Unknown names are
            // ignored, and a repeated attribute keeps its last value.
            if (j == -1)
                continue;
            String attrName = attr.substring(0,j);
            String attrValue = attr.substring(j+1);
            //判断属性名
            if (attrName.equalsIgnoreCase(CacheCookieWorker.ATTR_DOMAIN)){
                domain = attrValue;
            } else if (attrName.equalsIgnoreCase(CacheCookieWorker.ATTR_PATH)){
                path = attrValue;
            } else if (attrName.equalsIgnoreCase(CacheCookieWorker.ATTR_MAXAGE)){
                maxAge = attrValue;
            } else if (attrName.equalsIgnoreCase(CacheCookieWorker.ATTR_EXPIRES)){
                try {
                    // The space-separated form is tried first, then the dashed one. If both fail,
                    // the whole header is rejected.
                    expireDate = CacheCookieWorker.expiresFormat1.parse(attrValue);
                } catch (ParseException e1) {
                    try {
                        expireDate = CacheCookieWorker.expiresFormat2.parse(attrValue);
                    } catch (ParseException e2) {
                        throw new IllegalArgumentException("Bad date format in header: " + attrValue);
                    }
                }
            }
        }
        
        long currenttime = new Date().getTime();
        long ttl = 0,expires;
        
        // max-age wins over expires wherever it appears, so "max-age=60" gives a ttl of 60000 ms.
        // A non-numeric value throws NumberFormatException. A zero or negative value, or a past
        // expires date, yields an expiry at or before now.
        if (maxAge != null) {
            // max-age is given in seconds
            ttl = Long.parseLong(maxAge) * 1000L;
        } else if (expireDate != null) {
            ttl = expireDate.getTime() - currenttime;
        } else  {
            // With neither attribute, ttl stays 0 and the cookie is flagged as a session cookie.
            sessionCookie = true;
        }
        
        expires = new Date().getTime() + ttl;
        // The post-increment gives the first cookie creation order 0.
        Cookie cookie = new Cookie(cookieName,cookieValue,domain,path,expires,new Date(),CacheCookieWorker.creationTime ++,sessionCookie); 
        String error = null;
        // The domain check runs first because it rewrites the host into its key form before
        // setACookie stores it.
        if (!checkCookieDomain(url,cookie,error)){
            throw new IllegalArgumentException(error);
        }
        setDefaultPath(url,cookie);
        
        return cookie;
    }
    
    /**
     * Constructor for external invoking.
     * @param cache The map where all the cookies put in with one entity.
     */
    public CacheCookieWorker(Map cache) {
        // The map is used directly, not copied, so the caller and this worker share it.
        m_cache = cache;
    }
}
