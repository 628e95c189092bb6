/*
 * Fetches a resource named by a configured URL and streams its body into the output request,
 * following HTTP redirects. run builds a copy of the incoming request aimed at the definition's
 * URL, trims its path and passes it to submitAndFollowRedirects. That method opens the connection,
 * runs the definition's handlers over the body and writes the result to the output stream. On a
 * 3xx response carrying a Location header, updateForRedirection retargets the same request object
 * and the loop submits again, or a CRS301RedirectException hands the redirect to the browser.
 */
package com.evneren.eportal.redirection.handlers.crsoutputhandlers;

import com.evneren.eportal.redirection.control.data.ConnectionParameters;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyEncoderUtil;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.RetrieveURLDefinition;
import com.evneren.eportal.redirection.handlers.Handler;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.counter.CounterSubstituter;
import com.evneren.eportal.redirection.replacement.debug.DebugSubstituter;
import com.evneren.eportal.redirection.replacement.reflection.ReflectionSubstituter;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.redirection.replacement.variable.VariableSubstituter;
import com.evneren.eportal.redirection.retrieval.ProxyRequestSubmitter;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRS301RedirectException;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.HttpErrorException;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Class encapsulates a definition to retrieve local or remote resource via the
 * URL definition.
 */
public class RetrieveURLDefinitionOutputHandler extends CRSOutputHandler 
{
	/** Flag indicates whether the handler should allow redirection code to
	 * be returned to the browser. */
	private boolean m_allowRedirection = false;	
	
	/**
	 * Maximum number of redirections that will be followed.
	 */
	private static final int MAX_REDIRECT_COUNT = 10;
	
	public boolean run(ProxyRequest input, ProxyRequest output)throws CRSException
	{
		boolean returnFlag = true;
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)){
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"run","Start-Handler");
		}

        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
        {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"run","Run will service URL: "+input.toUrl());
        }
		// The field is refreshed from the definition on each run, because submitAndFollowRedirects
		// reads the field rather than the definition when deciding whether to pass a redirect on.
		m_allowRedirection = getRetrieveURLDefinition().allowRedirection();
		try
		{
			ProxyRequest rs = buildRequestFromDefinition(getRetrieveURLDefinition(),input);
			
			// Get rid of the expect replacement header
			ProxyEncoderUtil.isFailedJsRequest(rs.getPath());
			
			// The request is submitted with the path as returned by trimJsHeader.
			String decodedPath = ProxyEncoderUtil.trimJsHeader(rs.getPath());
			
			rs.setPath(decodedPath);
			
			
			submitAndFollowRedirects(rs,output);
			
		}catch (HttpErrorException e)
		{
			// An HttpErrorException from the fetch is only logged, so run still returns true and
			// the servlet does not receive the error.
			if (CRSDebug.getDebug().willLog())
			{
				CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"run","HttpErrorException caught to in Output Rule to prevent Servlet error",e);
			}
		}
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)){
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"run","Stop-Handler");
		}		
		return returnFlag;
	}
	
	
	private ProxyRequest buildRequestFromDefinition(RetrieveURLDefinition rd, ProxyRequest pr)
	{
		ProxyRequest rs = null;
		
		rs = new ProxyRequest(pr);
		
		String url = rd.getUrl();
		rd.getHeaderMap(pr.getHeaders());
		rd.getCookieMap(pr.getCookies());
		rd.getPostData(pr.getPostStore());

		try
		{
		
			URL source = new URL(url);
			
			String path = "";
			String queryString = "";
			
			// now break out the path and query string
			int pos = -1;
			String file = source.getFile();
			pos = file.indexOf("?");
			if (pos != -1)
			{
				path = file.substring(0,pos);
				queryString = file.substring(pos+1,file.length());
			}else
			{
				path = file;
			}
			
			rs.setPath(path);
			rs.setQueryString(queryString);

			rs.setProtocol(source.getProtocol());
			rs.setHost(source.getHost());
			rs.setPort(source.getPort());
		}catch (MalformedURLException e)
		{
			if (CRSDebug.getDebug().willLog(DebugError.MINOR))
			{
				CRSDebug.getDebug().logMessage(DebugError.MINOR,this.getClass().getName(),"run","Malformed URL: "+url,e);
				
			}
		}
		
		return rs;
		

	}
	
	/**
	 * Returns null when the definition has no handler list, which tells the caller to keep the
	 * unmodified stream. Otherwise the handlers get a fresh ByteArrayInputStream over
	 * handleData.getByteArray(). Whatever input stream handleData holds after the last handler is
	 * returned, so a handler can replace the body by setting a new stream.
	 */
	private InputStream runHandlers(ProxyRequest pr, ProxyRequest handleData)throws CRSException
    {
        InputStream stream = null;
        ArrayList alh = getRetrieveURLDefinition().getHandlers();
        
        if (alh != null)
		{	
			ByteArrayInputStream bais = new ByteArrayInputStream(handleData.getByteArray());            
			handleData.setInputStream(null);
			handleData.setInputStream(bais);
			Iterator it = alh.iterator();
			Handler sh = null;
            
            SubstituterProcessor subs = new SubstituterProcessor();
            // Each call builds its own processor, seeded with a new VariableData made from the
            // data source of this handler's subs field.
            VariableData vd = new VariableData((VariableData) this.subs.getDataSource());
            subs.addDataSource(vd);
            subs.addSubstituter(new VariableSubstituter());
            subs.addSubstituter(new ReflectionSubstituter());
            subs.addSubstituter(new DebugSubstituter());
            CounterSubstituter c = new CounterSubstituter();
            
            
			
			String key = "global";
			
			// The outgoing request and the response holder are registered under the key "global"
			// before any handler runs.
			subs.updateDataSource(key,pr,handleData);
            
          
			while (it.hasNext())
			{
				sh = (Handler)it.next();
                // The Boolean result is not checked, so every handler in the list runs in order.
                Boolean returncode = (Boolean)sh.run(subs);
			}
			stream = handleData.getInputStream();
		}
        return stream;
    }
	/**
	 * Submit the request to the remote URL, and follow any subsequent redirects.
	 */
	private void submitAndFollowRedirects(ProxyRequest pr, ProxyRequest handleData)throws CRSException
	{
        // pr is the outgoing request and is changed between passes, while handleData collects the
        // connection, content length and body. retryCount rises only on a redirect, so the loop
        // makes at most 10 passes and ends on the first pass that is not a redirect or that fails.
        InputStream stream = null;
        int retryCount = 0;
        HttpURLConnection con = null;
        
        
        while (retryCount < 10)
        {
            // This stays -1 if any exception below is caught, which makes the redirect test fail
            // and ends the loop.
            int success = -1;
            InputStream remoteStream = null;
			try
			{

			    ConnectionParameters cp = pr.getConnectionParameters();
                cp.setConnectionTimeout(getRetrieveURLDefinition().getConnectionTimeout());
                cp.setConnectionWaitTimeout(getRetrieveURLDefinition().getReadTimeout());
                ProxyRequestSubmitter prs = new ProxyRequestSubmitter(pr);
                
                
                try
                {
                    // An ADD_POST_RETURN value in the output's substituter data source turns
                    // addMissingReturnToPost on or off through Boolean parsing, so any text other
                    // than "true" in any case means false. A missing substituter or data source
                    // surfaces as a NullPointerException and is ignored.
                    String debugAddPostReturns = (String)handleData.getSubstituter().getDataSource().get("ADD_POST_RETURN");
                    if (debugAddPostReturns != null)
                    {
                        prs.addMissingReturnToPost(new Boolean(debugAddPostReturns));
                    }
                }catch(NullPointerException npe)
                {
                }
                
                
			    con = (java.net.HttpURLConnection) prs.getConnection();
                stream = prs.getInputStream();
                // The connection's own stream is kept apart because the handlers may replace
                // stream, and the finally block must close the original.
                remoteStream = stream;
                pr.setHttpConnection(con);
                
                //need to set this on the output as if it were the input also
                handleData.setHttpConnection(con);
                
                String contentType = con.getContentType();
				String oldType = pr.getContentType();
				// Guessing reads ahead in the stream, so it runs only when mark is supported. The
				// guess replaces the server's Content-Type only when it equals the request's
				// previous type, ignoring case; otherwise the server's value is used.
				if (stream.markSupported())
				{
					String magicType = con.guessContentTypeFromStream(stream);
					
					if ((magicType != null)&&(magicType.equalsIgnoreCase(oldType)))
					{
						contentType = magicType;
					}
				}
				pr.setContentType(contentType);
                
                // perform any handler manipulations
                ProxyRequest outHandler = new ProxyRequest();
                outHandler.setInputStream(stream);
                InputStream newOut = null;
                newOut = runHandlers(pr,outHandler);
                if (newOut != null)
                {
                    stream = newOut;
                }
                
			    int responseCode = con.getResponseCode();
				// A redirect that is followed or passed to the browser below has its body left
				// unwritten, so it neither precedes the final body nor commits the response.
				boolean redirect = (responseCode >= 300)&&(responseCode < 400)&&(handleData.getHeaders().get("Location") != null);
				
				OutputStream outputStream = handleData.getOutputStream();
				int bytesWritten = 0;
				// The body is copied in 1024-byte chunks, flushing after each, until read returns
				// -1; bytesWritten counts the bytes copied.
				byte[] buf = new byte[1024];
				int len;
				while (!redirect && (len = stream.read(buf,0,1024)) != -1)
				{
					outputStream.write(buf,0,len);
					outputStream.flush();
					bytesWritten+= len;					
				}
				
				// The content length accumulates across passes; a redirect's pass adds nothing,
				// as its body is not written.
				handleData.setContentLength(handleData.getContentLength()+bytesWritten);
				// only a response handled without an error can lead to a redirect
				success = responseCode;
				
				
			}catch (FileNotFoundException e)
			{
				if (CRSDebug.getDebug().willLog(DebugError.MINOR))
				{
					CRSDebug.getDebug().logMessage(DebugError.MINOR,this.getClass().getName(),"updateProcessAppResponse","File Not Found Exception caught",e);
				}
			}catch (java.net.ConnectException e)
			{
				if (CRSDebug.getDebug().willLog(DebugError.MINOR))
				{
					CRSDebug.getDebug().logMessage(DebugError.MINOR,this.getClass().getName(),"updateProcessAppResponse","Connect Exception caught",e);
				}				
			}catch (java.net.UnknownHostException e)
			{
				if (CRSDebug.getDebug().willLog(DebugError.MINOR))
				{
					CRSDebug.getDebug().logMessage(DebugError.MINOR,this.getClass().getName(),"updateProcessAppResponse","Unknown Host Exception caught",e);
				}					
			}catch (java.net.NoRouteToHostException e)
			{
				if (CRSDebug.getDebug().willLog(DebugError.MINOR))
				{
					CRSDebug.getDebug().logMessage(DebugError.MINOR,this.getClass().getName(),"updateProcessAppResponse","No Route to Host Exception caught",e);
				}				
			}catch (IOException e)
			{
				if (CRSDebug.getDebug().willLog(DebugError.MINOR))
				{
					CRSDebug.getDebug().logMessage(DebugError.MINOR,this.getClass().getName(),"updateProcessAppResponse","IOExcept caught",e);
				}					
			}
			
			finally
			{
				// Only remoteStream, the stream from the connection, is closed here, and a failure
				// to close it is ignored.
				if (remoteStream != null)
				{
					try
					{
						remoteStream.close();
					}catch (IOException e)
					{
					}
				}
			}
            // if it was a redirect, follow the new request
            if ((success >= 300)&&(success < 400)&&(handleData.getHeaders().get("Location") != null))
            {
                
				if (CRSDebug.getDebug().willLog(DebugError.STATUS))
				{
					CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"updateProxyRequest","Redirection "+success+" detected");         				
				}
                
				// For example, a 302 with a Location when redirection is not allowed raises
				// retryCount to 1, retargets pr and starts the next pass. The same response with
				// redirection allowed and no local 302 throws instead, ending the loop with that
				// body unwritten.
				retryCount++;
				updateForRedirection(pr,handleData);
				
				
				// perform processing to decide if the resonponse code should be
				// sent back to client to perform new request
				// or if CRS should manage the redirection				
				if ((pr.isLocal302Redirect())||(!m_allowRedirection))
				{
					if (CRSDebug.getDebug().willLog(DebugError.STATUS)){
						CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"updateProxyRequest","CRS will handle redirection internally");         				
					}
				}else
				{
					if (CRSDebug.getDebug().willLog(DebugError.STATUS))
					{
						CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"updateProxyRequest","CRS will pass redirection to browser");         				
					}
					
					throw new CRS301RedirectException(pr,success);
				}
            }else
            {
                break;
            }
        }
	}
	
	/**
	 * Points pr at the Location header from prHeaders for a follow-up GET, merging prHeaders'
	 * cookies over pr's so that a cookie with the same name takes the newer value. An absolute
	 * Location replaces protocol, host, port, path and query, while a relative one keeps protocol,
	 * host and port.
	 */
	private void updateForRedirection(ProxyData pr,ProxyData prHeaders)
	{
		
		String newLoc = (String)prHeaders.getHeaders().get("Location");
		
		if (CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"updateForRedirection","Location value is "+newLoc);
		}
		
		// Make sure the new cookie values are used for the next redirection
        
        Map cookieMap = pr.getCookies();
        cookieMap.putAll(prHeaders.getCookies());
        pr.setCookies(cookieMap);
		pr.setMethod("GET");
		
		String path = "";
		String qs = "";
		

		

		try
		{
			URL url = new URL(newLoc);
			String file = url.getFile();
			// now break out the path and query string
		
			int pos = -1;
			pos = file.indexOf("?");
			if (pos != -1)
			{
				path = file.substring(0,pos);
				qs = file.substring(pos+1,file.length());
			}else
			{
				path = file;
			}
			
			pr.setPath(path);
			pr.setQueryString(qs);

			pr.setProtocol(url.getProtocol());
			pr.setHost(url.getHost());
			pr.setPort(url.getPort());
		}catch (MalformedURLException e)
		{
			//try creating a UR using the existing path and building from there
		    
			String newLocation = newLoc;
			String startSource = pr.getPath();

			// A relative Location without a leading slash is resolved against the directory of the
			// current path. Path "/app/dir/page.jsp" with Location "next.jsp?a=1" gives path
			// "/app/dir/next.jsp" and query "a=1", and a path already ending in "/" is used as it
			// is. A Location starting with "/" becomes the new path directly.
			if (!newLoc.startsWith("/"))
			{
				String rootDir = startSource;
				int pos = startSource.lastIndexOf("/");
				if (pos != -1)
				{
					if (pos != startSource.length()-1)
					{
						rootDir =startSource.substring(0,pos)+"/";
					}
				}
				rootDir += newLoc;
				newLocation = rootDir; 				
			}
			
			int pos = -1;
			pos = newLocation.indexOf("?");
			if (pos != -1)
			{
				path = newLocation.substring(0,pos);
				qs = newLocation.substring(pos+1,newLocation.length());
			}else
			{
				path = newLocation;
			}
			pr.setPath(path);
			pr.setQueryString(qs);
		}
		// make sure the content type header is reset for the next request.
		pr.removeHeader("Content-Type");
	}
	
	/**
	 * Constructor that takes a definition of this object as a parameter.
	 * 
	 * @param definition
	 */
	public RetrieveURLDefinitionOutputHandler(RetrieveURLDefinition definition)
	{
		super(definition);
	}
	
	/**
	 * Default constructor.
	 */
	public RetrieveURLDefinitionOutputHandler()
	{
		super();
	}
	
	
	/**
	 * Return <code>RetrieveURLDefinition</code> for this object.
	 * 
	 * @return Return <code>RetrieveURLDefinition</code> for this object.
	 */
	private RetrieveURLDefinition getRetrieveURLDefinition()
	{
		// The handler must be built with a RetrieveURLDefinition, as any other definition type
		// fails this cast.
		return (RetrieveURLDefinition) getDefinition();
	}	
}
