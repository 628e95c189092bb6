package com.evneren.eportal.redirection.handlers.crscontenthandlers;

import com.evneren.eportal.redirection.control.data.ProxyEncoderUtil;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.retrieval.ProxyRequestSubmitter;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRS301RedirectException;
import com.evneren.eportal.redirection.util.exception.CRSConnectException;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.CRSFileNotFoundException;
import com.evneren.eportal.redirection.util.exception.CRSNoRouteToHostException;
import com.evneren.eportal.redirection.util.exception.CRSRetrievalException;
import com.evneren.eportal.redirection.util.exception.CRSUnknownHostException;
import com.evneren.eportal.redirection.util.exception.HttpErrorException;
import com.evneren.eportal.redirection.util.exception.JsRedirectException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * Handler that serves a request by fetching it over HTTP, or by throwing a redirect exception for
 * the caller to turn into a 301 or JavaScript redirect.
 */
public class DefaultContentHandler extends CRSContentHandler {

   /**
    * Upper bound on internally followed 30x hops, so a redirect cycle between servers cannot loop
    * forever.
    */
   private static final int MAX_REDIRECT_COUNT = 10;
   private String           classToRun;


   public boolean run(ProxyRequest aRequest, ProxyRequest aResponse) throws CRSException {
      if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
         CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "run", "Start-Handler");
      }

      if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
         CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "run", "Run will service URL: " + aRequest.toUrl());
      }

      boolean applied = true;

      // Must be read before the JS header is trimmed from the path on the next line, since the
      // check looks at the untrimmed path.
      boolean failedJsRequest = ProxyEncoderUtil.isFailedJsRequest(aRequest.getPath());
      aRequest.setPath(ProxyEncoderUtil.trimJsHeader(aRequest.getPath()));

      // Redirect exceptions apply only to non-direct requests; a direct request always goes to
      // retrieval.
      if (aRequest.is301Redirect() && !aRequest.isDirect()) {
         if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "run", "301 redirection indicated");
         }

         // Headers and cookies are cleared so they are not carried on the request handed to the
         // redirect exception.
         aRequest.setHeaders(null);
         aRequest.setCookies(null);
         throw new CRS301RedirectException(aRequest);
      } else if (aRequest.isJsRedirect() && !failedJsRequest && !aRequest.isDirect()) {   //not failed js request
         if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "run", "Js redirection indicated");
         }

         throw new JsRedirectException(aRequest);
      } else if (aRequest.isDirect() || aRequest.isCookie()) {
         if (aRequest.isDirect()) {
            if (CRSDebug.getDebug().willLog()) {
               CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "run", "Direct based retrieval indicated");
            }
         } else {
            if (CRSDebug.getDebug().willLog()) {
               CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "run", "Cookie retrieval indicated");
            }
         }

         retrieveContent(aRequest, aResponse);
      } else {
         if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "run", "Unable to retrieve content");
         }

         // Reached when the request is neither direct nor cookie based, so there is no way to
         // fetch it.
         throw new CRSRetrievalException("Insuffient information provided to retrieve content", aRequest, null);
      }

      // Redirects may have rewritten aRequest during retrieval, so the response gets the final
      // URL, not the one first asked for.
      aResponse.setUrlString(aRequest.toUrl());
      aResponse.setUser(aRequest.getUser());
      aRequest.setContentType(aResponse.getContentType());

      if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
         CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "run", "Stop-Handler");
      }

      return (applied);
   }


   private void retrieveContent(ProxyRequest aRequest, ProxyRequest aResponse) throws CRSException {
      // -1 means no status was read; it stays -1 when the connection fails before a response
      // arrives.
      int responseCode = -1;     // No value

      HttpErrorException ex = null;

      try {
         // Initiate the request
         InputStream is = null;
         ProxyRequestSubmitter r;
         int redirectCount = 0;

         // Follow at most MAX_REDIRECT_COUNT internal redirects
         while (redirectCount < MAX_REDIRECT_COUNT) {
            // Reset on each hop so a status from an earlier hop is never attached to a later
            // failure.
            responseCode = -1;           // No value
            // A new submitter per hop, built from aRequest as updateForRedirection has just
            // rewritten it.
            if (is != null) {
               is.close();
            }
            r = new ProxyRequestSubmitter(aRequest);

            HttpURLConnection httpConnection = (HttpURLConnection) r.getConnection();  // gets the connection
            is = r.getInputStream(); // gets an input stream
            String contentType = httpConnection.getContentType();
            String cType = aRequest.getContentType();

            // Guessing reads from the stream and then resets it, which needs mark support. The
            // guess replaces the header type only when it equals the request's expected type,
            // ignoring case.
            if (is.markSupported()) {
               String guessedType = HttpURLConnection.guessContentTypeFromStream(is);

               if ((guessedType != null) && guessedType.equalsIgnoreCase(cType)) {
                  contentType = guessedType;
               }
            }

            responseCode = httpConnection.getResponseCode(); // gets the response code
            aResponse.setContentType(contentType);
            aResponse.setContentLength(httpConnection.getContentLength());

            if (CRSDebug.getDebug().willLog()) {
               CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "updateProxyRequest", "Method is " + aRequest.getMethod());
            }


            // Now that things look good, populate our request with response
            aResponse.setPath(aRequest.getPath());
            aResponse.setQueryString(aRequest.getQueryString());
            aResponse.setProtocol(aRequest.getProtocol());
            aResponse.setHost(aRequest.getHost());
            aResponse.setPort(aRequest.getPort());
            aResponse.setMethod(aRequest.getMethod());
            aResponse.setInputStream(is);

            // Cookies from this hop are added to those already on the response; a cookie with the
            // same key is replaced.
            Map cookies = aResponse.getCookies();
            cookies.putAll(r.getCookies());
            aResponse.setCookies(cookies);
            aResponse.setHeaders(r.getHeaders());
            aResponse.setPostStore(aRequest.getPostStore());

            aResponse.setResponseCode(responseCode);

            // Every status from 300 to 399 that carries a Location header is treated as a redirect.
            if ((responseCode >= 300) && (responseCode < 400) && (aResponse.getHeader("Location") != null)) {
               // This is a 30x redirect
               if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
                  CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "updateProxyRequest",
                                                 "Redirection " + responseCode + " detected");
               }

               // Counted before the local check, so redirects passed to the browser also count.
               // After MAX_REDIRECT_COUNT hops the loop ends with the last 30x response left in
               // aResponse.
               ++redirectCount;
               updateForRedirection(aRequest, aResponse);

               if (aRequest.isLocal302Redirect()) {
                  if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
                     CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "updateProxyRequest", "CRS will handle redirection internally");
                  }
               } else {
                  // CRS will not follow redirection
                  // Instead get browser to follow redirect
                  if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
                     CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "updateProxyRequest", "CRS will pass redirection to browser");
                  }

                  // Non-local redirects are not followed; the status travels in the exception so
                  // the browser can follow it.
                  throw new CRS301RedirectException(aRequest, responseCode);
               }
            } else {
               // Not a 30x redirect - we're done
               return;
            }
         }

         // We should not loop forever
         return;
      } catch (FileNotFoundException e) {
         if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "updateProcessAppResponse", "File Not Found Exception caught");
         }

         // These network exceptions are all IOException subclasses, so they must be caught before
         // the general IOException handler below.
         throw new CRSFileNotFoundException(aRequest, e);
      } catch (ConnectException e) {
         if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "updateProcessAppResponse", "Connect Exception caught");
         }

         throw new CRSConnectException(aRequest, e);
      } catch (UnknownHostException e) {
         if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "updateProcessAppResponse", "Unknown Host Exception caught");
         }

         throw new CRSUnknownHostException(aRequest, e);
      } catch (NoRouteToHostException e) {
         if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "updateProcessAppResponse", "No Route to Host Exception caught");
         }

         throw new CRSNoRouteToHostException(aRequest, e);
      } catch (IOException e) {
         ex = new HttpErrorException(aRequest, e);

         // Remember what the response error was
         if (responseCode != -1) {
            ex.setResponseCode(responseCode);
         }
      }

      // If we've fallen to here then we have a problem of some sort
      throw ex;
   }


   /**
    * Rewrites aRequest in place to target the Location of a 30x response, as a GET.
    */
   private void updateForRedirection(ProxyRequest aRequest, ProxyRequest aResponse) {
      // Redirection requires us re-run against the new URL
      // The next step is to find the new URL

      String newURL = aResponse.getHeader("Location");

      if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
         CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "updateForRedirection", "Location value is " + newURL);
      }

      // If cookies were received during the redirect - add/replace
      // them to our previous cookies
      Map cookies = aRequest.getCookies();
      cookies.putAll(aResponse.getCookies());
      aRequest.setCookies(cookies);

      // New we become the resource requested in the sendRedirect call
      // In doing so change methods from POST to GET
      aRequest.setMethod("GET");

      // Extract the path and query string from this new URL
      try {
         // Easy way is if the new URL is an absolute URL
         URL redirectURL = new URL(newURL);
         String newPath = redirectURL.getFile();     // path plus query string
         String query = "";
         String path = "";
         String queryCh = "?";
         int qi = newPath.indexOf(queryCh);

         if (qi != -1) {   // we found a question mark
            // Separate path from query string
            path = newPath.substring(0, qi);
            query = newPath.substring(qi + 1, newPath.length());
         } else {
            path = newPath;
         }

         // Now update
         aRequest.setPath(path);
         aRequest.setQueryString(query);

         // Also update other items - just in case
         aRequest.setProtocol(redirectURL.getProtocol());
         aRequest.setHost(redirectURL.getHost());
         // URL.getPort returns -1 when the Location has no explicit port.
         aRequest.setPort(redirectURL.getPort());
      } catch (MalformedURLException m) {
         // Bad luck - the URL is not absolute
         // We have to construct the path assuming that the
         // redirected URL is relative to the directory of the original one
         // Eg. if orginal is /a_dir/page1.htm and new is page2.htm then
         // our path becomes /a_dir/page2.htm
         String newPath = newURL.startsWith("/") ? newURL : aRequest.getPath();

         // A Location starting with "/" replaces the whole path. For example, "/x?y=1" gives path
         // "/x" and query "y=1".
         if (!newURL.startsWith("/")) {
            // not starting with a '/' we have to insert the from last '/'
            String currentPath = newPath;
            int lastSlash = newPath.lastIndexOf("/");

            if (lastSlash != -1) {
               // found a slash
               String leftSide = newPath;

               // A path already ending in "/", such as "/a_dir/", is kept whole. Otherwise the
               // file name after the last slash is dropped.
               if (lastSlash != newPath.length() - 1) {
                  // current path ends in a file name
                  leftSide = newPath.substring(0, lastSlash) + "/";
               }

               currentPath = leftSide;
            }

            newURL = currentPath + newURL;
            newPath = newURL;
         }

         // Separate path from query string
         String query = "";
         String path = "";
         String queryCh = "?";
         int qi = newPath.indexOf(queryCh);

         if (qi != -1) {   // we found a question mark
            // Separate path from query string
            path = newPath.substring(0, qi);
            query = newPath.substring(qi + 1, newPath.length());
         } else {
            path = newPath;
         }

         // Now update request
         aRequest.setPath(path);
         aRequest.setQueryString(query);
      }

      // The follow-up request is a GET without the original body, so a copied Content-Length would
      // no longer describe it.
      aRequest.removeHeader("Content-Length");
   }

   public void setClassToRun(String aClassToRun) { this.classToRun = aClassToRun; }


   /**
    * Returns the name of the class to run.
    *
    * @return the string value passed in
    */
   public String getClassToRun() { return (classToRun); }
}
