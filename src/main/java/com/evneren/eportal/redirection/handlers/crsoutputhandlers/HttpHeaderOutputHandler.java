/*
 * Copies a proxied response's headers, cookies, status code and content type onto the servlet
 * response. run first adds the output request's content type as a header and rewrites
 * Content-Length. It then writes the output request's header map with outputHeaders and its cookie
 * map with outputCookies. Only after that does it set the status, taken from the input request,
 * and the content type on the servlet response.
 */
package com.evneren.eportal.redirection.handlers.crsoutputhandlers;

import com.evneren.eportal.redirection.control.data.HTTPHeader;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.cookie.CookieSubmitter;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public class HttpHeaderOutputHandler extends CRSOutputHandler {
	 
	public boolean run(ProxyRequest input, ProxyRequest output)throws CRSException
	{
		boolean returnFlag = true;
		
		if (CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"run","Start");
		}
		
		// re-write the headers for output
		HttpServletResponse resp = output.getServletResponse();
		Map headers = output.getHeaders();
		Map cookies = output.getCookies();
		
		// Content-Type goes into the header map so that outputHeaders writes it along with the
		// other headers; resp.setContentType is also called near the end of run.
		output.addHeader("Content-Type",output.getContentType());
		
		
		String contentLength = output.getHeader("Content-Length");
		// A missing or blank Content-Length is left alone. Otherwise the header is rewritten to
		// the response object's length, not to the value received. For example, header "1200" with
		// getContentLength 1180 logs a mismatch and sends 1180, while header "abc" leaves
		// headerLength at -1 and the header is removed.
		if ((contentLength != null)&&(contentLength.trim().length()>0))
		{
			// -1 marks an unparsable value, and the check further down also removes any header
			// that parses to -1 or less, such as "-5".
			int headerLength = -1;
			try
			{
				headerLength = new Integer(contentLength).intValue();
			}catch(NumberFormatException e)
			{
				if (CRSDebug.getDebug().willLog(DebugError.MINOR))
				{
					CRSDebug.getDebug().logMessage(DebugError.MINOR,this.getClass().getName(),"run","Content-Length from Header ("+contentLength+") does not format to a number");
				}
				// reset, if the contentLength can't be formatted to an int
				output.removeHeader("Content-Length");
				
			}
			if (headerLength != output.getContentLength())
			{
				if (CRSDebug.getDebug().willLog(DebugError.MINOR))
				{
					CRSDebug.getDebug().logMessage(DebugError.MINOR,this.getClass().getName(),"run","Content-Length from Header ("+headerLength+") does not match Content-Length from response object ("+output.getContentLength()+")");
				}
			}
			if (headerLength>-1)
			{
				output.addHeader("Content-Length",output.getContentLength());
			}else
			{
				output.removeHeader("Content-Length");
			}
			
			
		}
		
		outputHeaders(resp,headers);

		outputCookies(resp,cookies);
		
		// The status sent is the input request's response code, copied onto output first so that
		// later readers of output see the same code.
		output.setResponseCode(input.getResponseCode());
		resp.setStatus(output.getResponseCode());
		if (CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"run","Setting ResponseCode "+" to "+output.getResponseCode());
		}

		String contentType = output.getContentType();
		resp.setContentType(contentType);
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)){
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"run","Setting content type to "+contentType);
		}
		if (CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"run","Stop");
		}
		return returnFlag;

	}
	
	// output cookies to the servlet
	public void outputCookies(HttpServletResponse resp, Map cookies)
	{
		if (CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"outputCookies","Outputing cookies to client");
		}
		// The submitter is switched to SET_COOKIE_TYPE before outputCookie writes the cookie map
		// to resp.
		CookieSubmitter submitter = new CookieSubmitter(cookies);
		submitter.setCookieType(CookieSubmitter.SET_COOKIE_TYPE);
		submitter.outputCookie(resp);
		
		if (CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"outputCookies","done");
		}
	}
	
	/**
	 * Each map value is an HTTPHeader whose getValues holds further HTTPHeader items. Each item is
	 * written with addHeader using its own name and first value, so a name with several items
	 * yields several response headers, with none replacing another. The map key is used only in
	 * the log line.
	 */
	public void outputHeaders(HttpServletResponse resp, Map headers)
    {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"outputHeaders","Outputting headers to client");
        
        Iterator it = headers.entrySet().iterator();
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"outputHeaders","Response Buffer is "+resp.getBufferSize());

        while (it.hasNext())
        {
            Map.Entry me = (Map.Entry)it.next();
            String key = (String)me.getKey();
            HTTPHeader header = (HTTPHeader)me.getValue();
            Collection values = header.getValues();
            Iterator itVals = values.iterator();
            while(itVals.hasNext())
            {
                HTTPHeader value = (HTTPHeader)itVals.next();
                if (CRSDebug.getDebug().willLog())
                {
                    CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"ouputHeaders","   "+key+"="+value);
                }
                resp.addHeader(value.getName(),value.getFirstValue());
            }
        }
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"outputHeaders","done");
    }
}
