/*
 * Rewrites, removes or adds HTTP headers according to a response definition. run passes the
 * request's header map to updateHeaders, which edits it in place, and then sets that same map on
 * both the request and the response. After run, the response therefore carries the updated request
 * headers. updateHeaders matches header names against the definition's name and rewrites each
 * matching value with the find and replace values. It drops headers whose value becomes empty and,
 * when nothing matched, may add a header.
 */
package com.evneren.eportal.redirection.handlers.crsoutputhandlers;

import com.evneren.eportal.redirection.control.data.HTTPHeader;
import com.evneren.eportal.redirection.control.data.MultipleHTTPHeader;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.control.data.SingleHTTPHeader;
import com.evneren.eportal.redirection.data.HTTPResponseDefinition;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.util.Iterator;
import java.util.Map;

public class HTTPResponseDefinitionOutputHandler extends CRSOutputHandler {
    
    public HTTPResponseDefinitionOutputHandler(HTTPResponseDefinition d){
        super(d);
    }
    
    public boolean run(ProxyRequest request, ProxyRequest response) throws CRSException{
        // Never changed, so run reports success once it returns normally.
        boolean result = true;
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)){
            CRSDebug.getDebug().logMessage(DebugError.STATUS,getClass().getName(), "run", "Start-Handler");
        }
        
        // do the run with the request
        Map headers = request.getHeaders();
        // The map is edited in place; the response's own headers are never read, since the updated
        // request map replaces them below.
        updateHeaders(headers);
        request.setHeaders(headers);
        
        // do the run with the response
        response.setHeaders(headers);
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)){
            CRSDebug.getDebug().logMessage(DebugError.STATUS,getClass().getName(), "run", "Stop-Handler");
        }
        return result;
    }
    
    public void updateHeaders(Map headers){
        Comparison nameComp = null;
        Comparison pairComp = null;
        SingleHTTPHeader header = null;
        String findText = null;
        String nameValue = null;
        String newValue = null;
        boolean foundHeader = false;
        
        HTTPResponseDefinition responseDefinition = (HTTPResponseDefinition)getDefinition();
        
        // Name matcher built from the definition's header name; its find text also becomes the
        // name of any header added at the end.
        nameComp = Comparison.getInstance(responseDefinition.getName());
        nameComp.setMatchCase(myDef.getMatchCase());
        nameComp.setSecondaryProcessor(myDef.getSubstituter());
        nameComp.setSubstituteFlag(myDef.getSubstituteFlag());
        
        // Value replacer that turns the definition's find value into its replace value within a
        // matching header's value, using the same case and substitution settings as the name
        // matcher.
        pairComp = Comparison.getInstance(responseDefinition.getFindValue());
        pairComp.setMatchCase(myDef.getMatchCase());
        pairComp.setSecondaryProcessor(myDef.getSubstituter());
        pairComp.setSubstituteFlag(myDef.getSubstituteFlag());
        pairComp.setReplaceText(responseDefinition.getReplaceValue());
        
        Iterator iter = headers.entrySet().iterator();
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    getClass().getName(), "updateHeaders",
                    "Finding HTTP Headers matching pattern: " + nameComp.getFindText());
        
        // Removal goes through the iterator and replacement through the entry, so the map can
        // change while it is walked without breaking the iteration.
        while (iter.hasNext()){
            Map.Entry entry = (Map.Entry)iter.next();
            nameValue = (String)entry.getKey();
            HTTPHeader tmpHeader = ((HTTPHeader)entry.getValue());
            String headerValue = tmpHeader.getValue();
            if (nameComp.isMatch(nameValue)){
                foundHeader = true;
                
                if (CRSDebug.getDebug().willLog())
                    CRSDebug.getDebug().logMessage(DebugError.STATUS,
                            getClass().getName(), "updateHeaders",
                            "Running replacement: ft=" + pairComp.getFindText() + " rp="
                            + pairComp.getReplaceText() + "on HTTP Header: "
                            + nameValue + "=" + headerValue);
                
                newValue = pairComp.doReplacements(headerValue);
                
                // An empty result means delete, e.g. a header whose whole value is replaced by
                // nothing disappears from the map.
                if (newValue.length() < 1){
                    iter.remove();
                    if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                        CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                getClass().getName(), "updateHeaders",
                                "Removing HTTP Header: " + nameValue);
                } else {
                    // Keeps the header's original name and map key but stores the new value as a
                    // MultipleHTTPHeader, whatever type the header had before.
                    entry.setValue(new MultipleHTTPHeader(tmpHeader.getName(), newValue));
                    if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                        CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                getClass().getName(), "updateHeaders",
                                "Modifying HTTP Header: " + nameValue + "=" + newValue);
                    
                }
                
            }
        }//end while
        
        // Runs only if no header name matched: the replacement runs on an empty value, and a
        // header is added only if that produces text, keyed by the lower-cased definition name;
        // e.g. name X-Tag with a result of on adds key x-tag holding a SingleHTTPHeader X-Tag=on.
        if (!foundHeader){
            findText = nameComp.getFindText();
            newValue = pairComp.doReplacements("");
            if (newValue.length() > 0){
                header = new SingleHTTPHeader(findText,newValue);
                headers.put(findText.toLowerCase(),header);
                if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                    CRSDebug.getDebug().logMessage(DebugError.STATUS,
                            getClass().getName(), "updateHeaders",
                            "Adding HTTP Header: " + findText + "=" + newValue);
            }
        }
    }//end updateHeaders//
}//end HTTPResponseDefinitionOutputHandler//
