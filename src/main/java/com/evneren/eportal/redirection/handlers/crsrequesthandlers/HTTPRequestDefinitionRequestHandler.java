package com.evneren.eportal.redirection.handlers.crsrequesthandlers;

import com.evneren.eportal.redirection.control.data.HTTPHeader;
import com.evneren.eportal.redirection.control.data.MultipleHTTPHeader;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.control.data.SingleHTTPHeader;
import com.evneren.eportal.redirection.data.HTTPRequestDefinition;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.util.Iterator;
import java.util.Map;

/**
 * This class is responsible for carrying out the logic while getting
 * application information from the user.  Mostly, the only thing this
 * needs to do is massage the http headers.
 *
 */



public class HTTPRequestDefinitionRequestHandler extends CRSRequestHandler
{

    /**
     * Sets up the hook with it's definition.
     *
     * @param _def  The definition that is initting us.
     */
    public HTTPRequestDefinitionRequestHandler(HTTPRequestDefinition _def)
    {
        super(_def);
    }

    /**
     * This is the main event loop.   Since the definition already knows
     * what pattern to be looking for, everything is pretty handled.
     *
     * @param _req          User request
     * @param _appReq       At this point, nothing
     * @exception CRSException    If the processing needs to stop because of
     * an error
     * @return              Always true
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
        Map hdrs = _req.getHeaders();
        updateHeaders(hdrs);
        _req.setHeaders(hdrs);

        _appReq.setHeaders(hdrs);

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
     *
     * This method actually does the work.  Look for read replacement
     * condition/content patterns in the http headers and goes wild
     *
     * @param _hdrs The collection of http headers
     */
    public void updateHeaders(Map _hdrs)
    {
        boolean bFound = false;
        Iterator itr = _hdrs.entrySet().iterator();
        String key = null;
        HTTPHeader hdr = null;

        HTTPRequestDefinition def = (HTTPRequestDefinition) myDef;
        Comparison nameComparison = Comparison.getInstance(def.getName());
        nameComparison.setMatchCase(myDef.getMatchCase());
        nameComparison.setSecondaryProcessor(myDef.getSubstituter());
        nameComparison.setSubstituteFlag(myDef.getSubstituteFlag());

        Comparison valComparison = Comparison.getInstance(def.getFindValue());
        valComparison.setMatchCase(myDef.getMatchCase());
        valComparison.setSecondaryProcessor(myDef.getSubstituter());
        valComparison.setSubstituteFlag(myDef.getSubstituteFlag());
        valComparison.setReplaceText(((HTTPRequestDefinition)myDef).getReplaceValue());

        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(
                2,
                this.getClass().getName(),
                "updateHeaders",
                "Finding HTTP Headers matching pattern: "+nameComparison.getFindText());

        while (itr.hasNext())
        {
            Map.Entry me = (Map.Entry) itr.next();
            key = (String) me.getKey();

            hdr = (HTTPHeader) me.getValue();
            String hdrVal = hdr.getValue();

            if (nameComparison.isMatch(key))
            {
                bFound = true;

                if (CRSDebug.getDebug().willLog())
                {
                    CRSDebug.getDebug().logMessage(
                            2,
                            this.getClass().getName(),
                            "updateHeaders",
                            "Running replacement: ft="+valComparison.getFindText()+" rp="+
                            valComparison.getReplaceText()+
                            "on HTTP Header: "+key+"="+hdrVal);
                }
                String newVal = valComparison.doReplacements(hdrVal);
                if (newVal.length() < 1)
                {
                    // remove the old HTTP Header
                    itr.remove();
                    if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                        CRSDebug.getDebug().logMessage(
                            2,
                            this.getClass().getName(),
                            "updateHeaders",
                            "Removing HTTP Header: "+key);
                }
                else
                {
                    // update the HTTPHeader value
                    me.setValue(new MultipleHTTPHeader(hdr.getName(), newVal));

                    if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                        CRSDebug.getDebug().logMessage(
                            2,
                            this.getClass().getName(),
                            "updateHeaders",
                            "Modifying HTTP Header: "+key+"="+newVal);
                }
            }
        }

        if (bFound == false)
        {
            // add a HTTP Header
            String headerName = nameComparison.getFindText();
            String headerValue = valComparison.doReplacements("");

            if (headerValue.length() > 0)
            {
                hdr = new SingleHTTPHeader(headerName, headerValue);
                _hdrs.put(headerName.toLowerCase(), hdr);
                if (CRSDebug.getDebug().willLog())
                {
                    CRSDebug.getDebug().logMessage(
                            2,
                            this.getClass().getName(),
                            "updateHeaders",
                            "Adding HTTP Header: "+
                            headerName+
                            "="+
                            headerValue);
                }
            }
        }
    }
}
