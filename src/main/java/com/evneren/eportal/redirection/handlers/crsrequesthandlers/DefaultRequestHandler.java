package com.evneren.eportal.redirection.handlers.crsrequesthandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyEncoderUtil;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.cookie.CRSCookie;
import com.evneren.eportal.redirection.post.PostFactory;
import com.evneren.eportal.redirection.post.PostStore;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.util.EnportalURLEncoder;
import com.evneren.eportal.util.UTF8Encoder;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class is the default request handler.  It builds the application
 * request from the user request.
 *
 */



public class DefaultRequestHandler extends CRSRequestHandler
{

    /**
     * OK, this is where it happens.  This function acts upon the request
     * and does a number of things:
     *
     * This is where the application to service is decided.  There are
     * 3 ways a request can be retrieved:
     * <ol>
     * <li>Direct.  This is where infomation in the request line is used to
     * to retrieve content.</li>
     * <li>Referrer.  This is where information in the REFERER header is used
     * to retrieve the requested content.</li>
     * <li>Cookie.  A special retrieval cookie is used to retrieve content.</li>
     * </ol>

     * @param _req          The request and a whole bunch of other information
     * which describes what is happening.  After de processing is complete,
     * this has the data which describes whether the response processing
     * should be done and whether cookie redirection should be done
     * @param _appReq       This is where the builtupApplication request
     * is stored.
     * @exception CRSException    When a processing has to stop
     * @return              I dunno, just returns true.
     */
    public boolean run(ProxyRequest _req, ProxyRequest _appReq)
    throws CRSException
    {   
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
        {
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "run",
                    "Start-Handler");
        }
        boolean bRet = true;

        createAppRequest(_req, _appReq);

        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
        {
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "run",
                    "Stop-Handler");
        }
        return bRet;
    }

    /**
     * Sets up the POST data, and builds the application request.  This request
     * is used to get stuff from the servoce.
     *
     * @param _r        The request that the user sent down
     * @param _appR     this is the thing that gets built
     * @return          I dunno.  Always returns true.
     */

    private boolean createAppRequest(
        ProxyRequest _r,
        ProxyRequest _appR)
    {
        boolean bRet = true;

        // Are we going to do a get or a post?

        String method = _r.getMethod();

        // lets look for a  post.

        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
        {
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "createAppRequest",
                    "Uri is " + _r.getPath());
        }

        // this looks for a hashed post reference in the URL

        PostFactory pf = PostFactory.getPostFactory();
        PostStore postStore = pf.getPostStoreByURL(_r.toProxyUrl());

        if (postStore != null)
        {

            // OK, this posst is in the post cache.  Indicate that by
            // setting the method to POST

            method = "POST";
            if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "createAppRequest",
                    "Request contains a valid embedded POST hash");
        }
        else
        {
            // by this point, if this was a post form and was in the POST
            // hash, the method would of been POST.
            if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "createAppRequest",
                    "Request does not contain a valid embedded POST hash");

            // But there is a chance that the post data is in the body.
            // Lets look there.

            postStore = _r.getPostStore();
            if (postStore != null)
            {
                if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                    CRSDebug.getDebug().logMessage(
                            2,
                            this.getClass().getName(),
                            "createAppRequest",
                            "POST data found in request body");
            }
            else
            {   // if not, just assume there is nothing.
                if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                    CRSDebug.getDebug().logMessage(
                            2,
                            this.getClass().getName(),
                            "createAppRequest",
                            "Post Store does not exit in either request line or request body");
            }
        }
        if (postStore == null)
        {
            if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                CRSDebug.getDebug().logMessage(
                        2,
                        this.getClass().getName(),
                        "createAppRequest",
                        "Request is GET");
        }
        else
        {
            if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                CRSDebug.getDebug().logMessage(
                        2,
                        this.getClass().getName(),
                        "createAppRequest",
                        "Request is POST, Contents:  "+postStore.getPostData());
        }

        _appR.setPostStore(postStore);

        // we tweak the request so that if this user got sent somewhere else
        // for some reason,  when that other place posts back to us, we can
        // get the data.

        _r.setPostStore(postStore);
        
        // Transfer the rest of the interesting data

        _appR.setQueryString(_r.getQueryString());
        _appR.setPath(_r.getPath());
        _appR.setCookies(_r.getCookies());
        _appR.setHeaders(_r.getHeaders());
        _appR.setMethod(method);

        _r.setMethod(method);

        if (!_r.isDirect())
        {
            // These will look at various methods to get us to the content
            // we are supposed to get.

            updateAppRequestFromCookies(_r, _appR);
            updateAppRequestFromReferrer(_r, _appR);
            updateAppRequestFromUri(_r, _appR);
        }

        // last, in case the user got changed
        _r.update(_appR);


        if (CRSDebug.getDebug().willLog(DebugError.PERF))
            CRSDebug.getDebug().logMessage(
                    64,
                    this.getClass().getName(),
                    "createAppRequest",
                     " URL to service = " + _appR.toUrlString());


        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
        {
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "createAppRequest",
                    "Retrieval by Cookie is " + _appR.isCookie());
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "createAppRequest",
                    "Retrieval by 301 is " + _appR.is301Redirect());
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "createAppRequest",
                    "Retrieval by Js is " + _appR.isJsRedirect());
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "createAppRequest",
                    "Retrieval by Direct is " + _appR.isDirect());

            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "createAppRequest",
                    "Component is " + _appR.getComponent());
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "createAppRequest",
                    "protocol is " + _appR.getProtocol());
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "createAppRequest",
                    "method is " + _appR.getMethod());
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "createAppRequest",
                    "host is " + _appR.getHost());
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "createAppRequest",
                    "port is " + _appR.getPort());
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "createAppRequest",
                    "uri is " + _appR.getPath());
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "createAppRequest",
                    "qs is " + _appR.getQueryString());

            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "createAppRequest",
                    "url to get is " + _appR.toUrlString());
        }

        return bRet;
    }

    /**
     * Used to get the URL from the URI, which will also be in the URL.  This
     * is the REQUEST LINE method.
     *
     * @param _r    The user request
     * @param _appR The application request to be built
     * @return      Whether or not a good URI was in the request line
     */
    private boolean updateAppRequestFromUri(
        ProxyRequest _r,
        ProxyRequest _appR)
    {
        boolean bRet = true;
        String uri = _r.getPath();
        String uriString = ProxyEncoderUtil.decodeString(uri);
        String component = ProxyEncoderUtil.getComponentFromString(uri);
        try
        {
            URL u = new URL(uriString);

            // update the app request
            _appR.setRetrievalMethod(ProxyData.USE_DIRECT | _appR.getRetrievalMethod());
            _appR.setProtocol(u.getProtocol());
            _appR.setHost(u.getHost());
            _appR.setPort(u.getPort());

          
            _appR.setPath(Comparison.simpleReplaceString(u.getFile(),"?","%3f"));

            // update the current request
            _r.setHost(_appR.getHost());
            _r.setPort(_appR.getPort());
            _r.setProtocol(_appR.getProtocol());
            _r.setPath(_appR.getPath());

            if (u != null)
            {
                _r.setComponent(component);
                _appR.setComponent(component);
            }
            if (CRSDebug.getDebug().willLog())
                CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "updateAppRequestFromUri",
                    "Using the information in the request line "+
                    "to retrieve content (direct): "+
                    u.toString());
        }
        catch (MalformedURLException e)
        {
            if (CRSDebug.getDebug().willLog(DebugError.MINOR))
            {
                CRSDebug.getDebug().logMessage(
                    8,
                    this.getClass().getName(),
                    "updateAppRequestFromUri",
                    "URL in request line is Malformed:"+uriString);
            }
            bRet = false;
        }
        return bRet;
    }

    /**
     * This is the second way to get content.  If we are here, we do the
     * Javascript and 301 redirect methods.
     *
     * @param _r    The user's request
     * @param _appR The application's request that gets built
     * @return      Whether or not this could be done.
     */
    private boolean updateAppRequestFromReferrer(
        ProxyRequest _r,
        ProxyRequest _appR)
    {

        boolean bRet = false;

        if (ProxyEncoderUtil.isProxyRequest(_r.getReferrer()))
        {
            String refString = ProxyEncoderUtil.decodeString(_r.getReferrer());
            String component = ProxyEncoderUtil.getComponentFromString(_r.getReferrer());

            try
            {
                URL u = new URL(refString);

                // update the app request
                _appR.setRetrievalMethod(ProxyData.USE_301REDIRECT | ProxyData.USE_JSREDIRECT
                        | _appR.getRetrievalMethod());

                _appR.setProtocol(u.getProtocol());
                _appR.setHost(u.getHost());
                _appR.setPort(u.getPort());

                _appR.setComponent(component);
                bRet = true;
                if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                    CRSDebug.getDebug().logMessage(
                        2,
                        this.getClass().getName(),
                        "updateAppRequestFromReferrer",
                        "Using information in REFERER header " +
                        "to retrieve content (referrer) : "+
                        u.toString());
            }
            catch (MalformedURLException e)
            {
                if (CRSDebug.getDebug().willLog(DebugError.MINOR))
                {
                    CRSDebug.getDebug().logMessage(
                        8,
                        this.getClass().getName(),
                        "updateAppRequestFromUri",
                        "URL in referrer header is Malformed: "+refString);
                }
            }
        }
        return bRet;
    }

    /**
     * If we are here, we are trying to retrieve using a retrieval cookie.
     * This has the actual URL to get a hold of.
     *
     *
     * @param _r    The user's request
     * @param _appR The application's request that gets built
     * @return      Whether a usable retrieval cookie was found
     */
    private boolean updateAppRequestFromCookies(
        ProxyRequest _r,
        ProxyRequest _appR)
    {
        boolean bRet = true;

        // if we have a retriaval cookie that's here, reset the
        // application request.

        CRSCookie cookie = (CRSCookie) _r.getCookies().get("enportalComponentInfo");

        if (cookie != null)
        {
            String value = cookie.getValue();

            if (value != null)
            {
                if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                    CRSDebug.getDebug().logMessage(
                        2,
                        this.getClass().getName(),
                        "updateAppRequestFromCookies",
                        "Retrieval Cookie found, value is: "+value);

                value = EnportalURLEncoder.decode(value);
                int pipeIndex = value.indexOf("|");
                if (pipeIndex != -1)
                {
                    String component = UTF8Encoder.decode(value.substring(0,pipeIndex));
                    String urlData = value.substring(pipeIndex + 1, value.length());

                    try
                    {
                        URL u = new URL(urlData);
                        String host = u.getHost();

                        if (host.length() == 0)
                        {
                            bRet = false;
                        }
                        else
                        {
                            // update the app request
                            _appR.setRetrievalMethod(ProxyData.USE_COOKIE | _appR.getRetrievalMethod());
                            _appR.setComponent(component);
                            _appR.setProtocol(u.getProtocol());
                            _appR.setHost(u.getHost());
                            _appR.setPort(u.getPort());

                            if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                                CRSDebug.getDebug().logMessage(
                                    2,
                                    this.getClass().getName(),
                                    "updateAppRequestFromCookies",
                                    "Using information in retrieval cookie " +
                                    "to retrieve content:(cookie)" +
                                    u.toString());

                        }
                    }
                    catch (MalformedURLException e)
                    {
                        if (CRSDebug.getDebug().willLog(DebugError.MINOR))
                        {
                            CRSDebug.getDebug().logMessage(
                                8,
                                this.getClass().getName(),
                                "updateAppRequestFromUri",
                                "URL created by retrieval cookie is Malformed: "+
                                urlData);
                        }
                        bRet = false;
                    }
                }
            }
        }
        else
        {
            bRet = false;
        }

        return bRet;
    }
}
