/*
 * Replays a redirect that came back from a proxied request onto the client response. It copies its
 * status, headers and cookies. When a location header is present, output rewrites it through
 * ProxyEncoderUtil for the request's component. For a POST it also stores the request with
 * PostFactory and prefixes the location with the returned id. updateHeaders and updateCookies do
 * the copying and are called from output, headers first. The Writer overload writes nothing, so
 * the response overload is the only path that produces a redirect.
 */
package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.control.data.HTTPHeader;
import com.evneren.eportal.redirection.control.data.ProxyEncoderUtil;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.cookie.CookieSubmitter;
import com.evneren.eportal.redirection.post.PostFactory;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public class HttpRedirectionException extends ErrorException {

       /**
        * Source of the status, headers, cookies, component, method and location; it must be
        * non-null when output runs, since it is dereferenced at once.
        */
       ProxyRequest proxyResponse = null;

       public HttpRedirectionException(String message, Throwable cause) {
           this(message,null,cause);
      }

      /**
       * The cause must be non-null, because its message is read.
       */
      public HttpRedirectionException(Throwable cause) {
           this(cause.getMessage(),null, cause);
      }

      public HttpRedirectionException(String message) {
           this(message,null,null);
      }

      public HttpRedirectionException() {
           this("",null,null);
      }

      public HttpRedirectionException( ProxyRequest proxyResponse) {
           this("",proxyResponse,null);
      }

      public HttpRedirectionException( String message, ProxyRequest proxyResponse, Throwable cause) {
                super(message, cause);
                setProxyRequest(proxyResponse);
      }

      /**
       * The steps run in this order: set the status, rewrite the location, then add headers and
       * cookies, so everything is on the response before the caller commits it.
       */
      public void output(HttpServletResponse response) {

                response.setStatus(proxyResponse.getResponseCode());
                Map headers = proxyResponse.getHeaders();
                Map cookies = proxyResponse.getCookies();
                String component = proxyResponse.getComponent();
                String location = proxyResponse.getHeader("location");
                if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
                        CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                this.getClass().getName(),
                                "output",
                                "location 1 is " + location);
                }

                // With no location header, the status, headers and cookies are still copied
                // unchanged.
                if (location !=null) {
                    // Turns the target's location into a proxy URL for this component, so the
                    // browser's follow-up request goes back through the proxy.
                    location = ProxyEncoderUtil.proxyEncodeURL(
                        component,
                           location);

                    if (CRSDebug.getDebug().willLog()) {
                            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                    this.getClass().getName(),
                                    "output",
                                    "location 2 is " + location);
                    }

                    // Now post save
                    // If the request is a get then location is good
                    if (proxyResponse.getMethod().equals("POST")) {
                        // Now We need to save the post request and tell the client to get the post url

                        // Store the proxy data, returns an id
                        String postId = PostFactory.getPostFactory().storePostRequest(proxyResponse);

                        // Construct a post location.
                        location = "_crs_post" + postId + location;
                    }

                    // If the method equals exactly "POST" (case-sensitive), location is now the
                    // stored-post form. For an encoded location /a/b and a stored id 12, it reads
                    // _crs_post12/a/b; for other methods it is the encoded URL unchanged.
                    if (CRSDebug.getDebug().willLog()) {
                            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                    this.getClass().getName(),
                                    "output",
                                    "location 3 is " + location);
                    }
                    // The rewritten value is added to proxyResponse; it reaches the client only if
                    // it appears in the headers map passed to updateHeaders next.
                    proxyResponse.addHeader("Location", location);
                }
                // Headers are added before cookies; both use the maps fetched at the start of
                // output.
                updateHeaders(response, headers);
                updateCookies(response, cookies);


                if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
                        CRSDebug.getDebug().logMessage(
                               2,
                               this.getClass().getName(),
                               "output",
                               "Browser will be redirected to "+ location);
                }
     }//end output

     /**
      * Writes nothing; a redirect has no body to produce through a Writer.
      */
     public void output(Writer w){

          if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
               CRSDebug.getDebug().logMessage(
                      2,
                      this.getClass().getName(),
                      "output",
                      "Should not be called");
          }
     }
     /**
      * Hands the cookie map to CookieSubmitter in SET_COOKIE_TYPE mode, which writes the cookies
      * onto the response itself.
      */
     public void updateCookies(HttpServletResponse response, Map cookies){

          if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
               CRSDebug.getDebug().logMessage(
                      2,
                      this.getClass().getName(),
                      "output",
                      "Starting outputting cookies to the response");
          }

        CookieSubmitter cs = new CookieSubmitter(cookies);
           cs.setCookieType(CookieSubmitter.SET_COOKIE_TYPE);
           cs.outputCookie(response);

           if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
                CRSDebug.getDebug().logMessage(
                       2,
                       this.getClass().getName(),
                       "output",
                       "Finished cookie output");
          }

     }
     /**
      * Copies every value of every header onto the response; headers must be non-null.
      */
     public void updateHeaders(HttpServletResponse response, Map headers ){
          if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
               CRSDebug.getDebug().logMessage(
                      2,
                      this.getClass().getName(),
                      "output",
                      "Starting outputting fields to the response");
          }
          // Map keys are ignored; the header name comes from each HTTPHeader value.
          Iterator idIterator = headers.entrySet().iterator();
          HTTPHeader tmpHeader = null;
          String key;
          String k;
          while(idIterator.hasNext()) {
               // Map values must be HTTPHeader and their values Strings, or the casts throw
               // ClassCastException.
               tmpHeader = (HTTPHeader) ((Map.Entry)idIterator.next()).getValue();
               key = tmpHeader.getName();
               Iterator valueIterator = tmpHeader.getValues().iterator();
               while (valueIterator.hasNext()) {
                    k = (String) valueIterator.next();
                    if (CRSDebug.getDebug().willLog()) {
                        CRSDebug.getDebug().logMessage(
                           2,
                           this.getClass().getName(),
                           "output",
                           "     " + key + " is = " + k); 
                    }


                    // Uses addHeader rather than setHeader, so a header with two values becomes
                    // two header lines instead of one overwriting the other.
                    response.addHeader(key, k);
               } // endwhile values
          }// end while headers

          if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
               CRSDebug.getDebug().logMessage(
                      2,
                      this.getClass().getName(),
                      "output",
                      "Finished header output");
          }
     }//end updateHeaders

      public void output(Object obj) {
          // The argument must be an HttpServletResponse, or the cast throws ClassCastException.
          output((HttpServletResponse)obj);
     }

    public ProxyRequest getProxyRequest() {
        return proxyResponse;
    }

    /**
     * Replaces the request that output reads from; it must be set before output runs.
     */
    public void setProxyRequest(ProxyRequest response)
    {
        this.proxyResponse = response;
    }
}
