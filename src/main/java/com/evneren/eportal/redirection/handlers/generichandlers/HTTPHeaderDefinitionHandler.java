package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.redirection.control.data.HTTPHeader;
import com.evneren.eportal.redirection.control.data.MultipleHTTPHeader;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.HTTPHeaderDefinition;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.handlers.CRSHandler;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * HTTPHeaderDefinitionHandler is used to set, modify or create HTTP headers.
 *
 */
public class HTTPHeaderDefinitionHandler extends GenericHandler {

    /**
     * Updates the headers of the targeted input and/or output data
     */
    public boolean run(ProxyData input, ProxyData output) throws CRSException {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Start-Handler");
        boolean accessState = true;
        Map headers = null;
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run",
                    "checking " + getHeaderDefinition().getTarget() + " headers");
        // With target both, the output headers are updated before the input headers. Each map is
        // edited in place and then set back.
        if ((getTarget() == CRSHandler.TARGET_BOTH) || (getTarget() == CRSHandler.TARGET_OUTPUT)) {
            // update the output headers
            headers = output.getHeaders();
            updateHeaders(headers);
            output.setHeaders(headers);
        }
        if ((getTarget() == CRSHandler.TARGET_BOTH) || (getTarget() == CRSHandler.TARGET_INPUT)) {
            // update the input headers
            headers = input.getHeaders();
            updateHeaders(headers);
            input.setHeaders(headers);
        }
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Stop-Handler");
        return accessState;
    }

    /**
     * Updates the headers supplied with changes defined by the definition.
     * 
     * headers - Map - The headers to be updated 
     * ASSUMPTION: The Key value for headers will be a lowercase value 
     * which is a representation of the header name.
     */
    public void updateHeaders(Map headers) {
        // Records whether any header key matched. If none did, a new header may be created at the
        // end.
        boolean existsheader = false;
        // get the map as a set
        Set headersAsSet = headers.entrySet();

        // get the specific header name we are looking for
        String inputLookup = getHeaderDefinition().getName().toLowerCase();
        String inputName = getHeaderDefinition().getName();

        // clear our replacement value
        String outputString = null;
        HTTPHeaderDefinition hd = getHeaderDefinition();

        // this is with the change to the assumption that the key of the
        // map will always be the lowerCased name of the values header name
        // so we create our Replacement and our Comparison
        Comparison repord = Comparison.getInstance("empty");
        // repord rewrites header values with the definition's find and replace pair. comp matches
        // map keys against the header name. Both start from placeholder text that setFindText
        // replaces.
        repord.setMatchCase(hd.getMatchCase());
        repord.setSecondaryProcessor(hd.getSubstituter());
        repord.setSubstituteFlag(hd.getSubstituteFlag());

        // now this is the Comparison for the key
        Comparison comp = Comparison.getInstance("empty");
        comp.setMatchCase(hd.getMatchCase());
        comp.setSecondaryProcessor(hd.getSubstituter());
        comp.setSubstituteFlag(hd.getSubstituteFlag());

        // Map keys are assumed to be lowercase, so the name is lowercased for the lookup.
        comp.setFindText(inputLookup);

        comp.setSecondaryProcessor(getHeaderDefinition().getSubstituter());

        // deal with the replacements on the body
        repord.setFindText(getHeaderDefinition().getFindValue());
        repord.setSecondaryProcessor(getHeaderDefinition().getSubstituter());
        repord.setReplaceText(getHeaderDefinition().getReplaceValue());

        Iterator mapPointer = headersAsSet.iterator();
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "updateHeaders",
                    "Finding HTTP Headers matching pattern: " + comp.getFindText());

        Collection emptyHeaderNames = new ArrayList();

        while (mapPointer.hasNext()) {

            Map.Entry popped = (Map.Entry) mapPointer.next();
            String currentMetaPointer = (String) popped.getKey();
            HTTPHeader currentHeader = (HTTPHeader) popped.getValue();
            // Each entry holds a list of value headers, each rewritten separately. A repeated
            // header can therefore keep some values and lose others.
            Iterator valueIterator = currentHeader.getValues().iterator();

            while (valueIterator.hasNext()) {
                HTTPHeader valueHeader = (HTTPHeader) valueIterator.next();
                String currentValue = valueHeader.getFirstValue();
                // The match depends only on the key, so for a non-matching key the inner loop
                // changes nothing.
                if (comp.isMatch(currentMetaPointer)) {
                    existsheader = true;
                    if (CRSDebug.getDebug().willLog()) {
                        CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "updateHeaders",
                                "Running replacement: ft=" + repord.getFindText() + " rp="
                                        + repord.getReplaceText() + "on HTTP Header: " + currentMetaPointer + "="
                                        + currentValue);
                    }
                    outputString = repord.doReplacements(currentValue);
                    // A replacement that yields an empty string removes that value through the
                    // iterator, which keeps valueIterator usable.
                    if (outputString.length() < 1) {
                        valueIterator.remove();
                        
                        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "updateHeaders",
                                    "Removing HTTP Header (value): " + currentMetaPointer);

                    } else {
                        valueHeader.setValue(outputString);

                        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "updateHeaders",
                                    "Modifying HTTP Header: " + currentMetaPointer + "=" + outputString);
                    }
                }
            }
            // Emptied headers are only collected here. Removing them from headers during the
            // entry-set loop would break mapPointer.
            if (currentHeader.getNumValues() == 0)
                emptyHeaderNames.add(currentHeader);
        }
        for (Iterator ei = emptyHeaderNames.iterator(); ei.hasNext();) {
            HTTPHeader element = (HTTPHeader) ei.next();
            // The removal key is the header's own name lowercased, matching the lowercase-key
            // assumption.
            headers.remove(element.getName().toLowerCase());
        }

        if (existsheader == true)
            return;
          
        String findText = comp.getFindText();
        // No key matched, so the replacement applied to an empty string supplies the value for a
        // new header. An empty result adds nothing.
        String replaceText = repord.doReplacements("");

        if (replaceText.length() > 0)  {
	        MultipleHTTPHeader replaceHeader = new MultipleHTTPHeader(inputName, replaceText);
	        // The header keeps the definition's original-case name but is stored under the
	        // lowercase key.
	        headers.put(findText.toLowerCase(), replaceHeader);

	        if (CRSDebug.getDebug().willLog()) 
	        {
	        	CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "updateHeaders",
	                            "Adding HTTP Header: " + findText + "=" + replaceText);
	        }
        }
   }

    // Constructors
    /**
     * Initializes the header handler with the specified HTTPHeaderDefinition object
     * 
     */
    public HTTPHeaderDefinitionHandler(HTTPHeaderDefinition myDef) {
        super(myDef);
    }

    /**
     * Constructor for HTTPHeaderDefinitionHandler.
     * 
     * @param myDef
     */
    public HTTPHeaderDefinitionHandler(ReplacementObjectDefinition myDef) {
        super(myDef);
    }

    /**
     * Both constructors accept other definition types. Any non-HTTPHeaderDefinition fails here
     * with ClassCastException.
     */
    private HTTPHeaderDefinition getHeaderDefinition() {
        return (HTTPHeaderDefinition) getDefinition();
    }
}
