/*
 * Rewrites cookies according to a cookie definition. run builds one comparison that matches cookie
 * names against the definition's name and another that replaces the definition's find value with
 * its replace value. It then applies both to the request's cookie map, the response's map, or
 * both, depending on the handler target. updateCookies picks the matching cookies and hands each
 * one to updateCookieAttribute, which rewrites the single attribute the definition selects. When
 * that attribute is the name, the map is re-keyed, an emptied name deletes the cookie, and a
 * definition that matched nothing may add a new cookie.
 */
package com.evneren.eportal.redirection.handlers.crsoutputhandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.cookie.CRSCookie;
import com.evneren.eportal.redirection.data.CookieDefinition;
import com.evneren.eportal.redirection.handlers.CRSHandler;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CookieDefinitionOutputHandler extends CRSOutputHandler {
    
    public CookieDefinitionOutputHandler(){
    }
    
    public CookieDefinitionOutputHandler(CookieDefinition d){
        super(d);
    }
    
	/**
	 * Applies the cookie definition to the cookies of the request and/or
	 * the response, depending on the handler target.
	 */
	public boolean run(ProxyRequest request, ProxyRequest response) throws CRSException {
		// Never changed below, so run reports success whenever it returns normally.
		boolean retVal=true;
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)){
			CRSDebug.getDebug().logMessage(DebugError.STATUS,getClass().getName(), "run", "Start-Handler");
		}
		
		// Matcher for cookie names; only its find text is set below, so it is used for isMatch and
		// never for a replacement.
		Comparison nameCompare = Comparison.getInstance();
		nameCompare.setMatchCase(myDef.getMatchCase());
		nameCompare.setSecondaryProcessor(myDef.getSubstituter());
		nameCompare.setSubstituteFlag(myDef.getSubstituteFlag());
		
		// Replacer for the selected attribute, turning the find value into the replace value under
		// the same case and substitution settings as the name matcher.
		Comparison compare = Comparison.getInstance();
		compare.setMatchCase(myDef.getMatchCase());
		compare.setSecondaryProcessor(myDef.getSubstituter());
		compare.setSubstituteFlag(myDef.getSubstituteFlag());
		
		nameCompare.setFindText(((CookieDefinition)myDef).getName());
		nameCompare.setSecondaryProcessor(myDef.getSubstituter());
		
		compare.setFindText(((CookieDefinition)myDef).getFindValue());
		compare.setReplaceText(((CookieDefinition)myDef).getReplaceValue());
		compare.setSecondaryProcessor(myDef.getSubstituter());
        
        // The same two comparisons serve both passes, so with TARGET_BOTH a matching cookie is
        // rewritten in the request map and again in the response map.
        Map cookies = null;
		
		// do the run with the request
		if (getTarget() == CRSHandler.TARGET_BOTH || getTarget() == CRSHandler.TARGET_INPUT){
			// Input pass: the request's cookies are rewritten in place and the map is set back on
			// the request.
			cookies = request.getCookies();
			updateCookies(cookies, nameCompare, compare);
            
			//add cookies back to request
			request.setCookies(cookies);
		}
		
		// do the run with the response
		if (getTarget() == CRSHandler.TARGET_BOTH || getTarget() == CRSHandler.TARGET_OUTPUT){
			// Output pass: the same rewrite on the response's cookies; with TARGET_BOTH the
			// request pass has already run.
			cookies = response.getCookies();
            
			updateCookies(cookies, nameCompare, compare);
            
			//cookies back to response
			response.setCookies(cookies);
		}
		
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)){
			CRSDebug.getDebug().logMessage(DebugError.STATUS,getClass().getName(), "run", "Stop-Handler");
		}
		
		return retVal;
	}//end run//
	
	/**
	 * Tests every key of the map against the name comparison and rewrites each matching cookie;
	 * foundCookie only decides whether a new cookie may be added after the scan.
	 */
	private void updateCookies(Map cookies, Comparison cookieName, Comparison cookieValue){
        CRSCookie cookie = null;
        String nameValue = null;
        String findText = null;
        boolean foundCookie = false;
        String debugMsg = null;
        Set cookieNames = null;
        // Attribute code from the definition: 1 name, 2 value, 3 domain, 4 path, 5 max age, 6
        // expiration date; any other code leaves the cookie unchanged.
        int attribute = ((CookieDefinition)myDef).getAttributeInt();;

		//Check the cookies to see if the cookie match the name pattern
        cookieNames = new HashSet(cookies.keySet());
		// Iterates a copy of the key set so that the removals and puts below can change the map
		// without disturbing the iteration.
		for (Iterator iter = cookieNames.iterator();iter.hasNext();){
			nameValue = (String)iter.next();
			cookie = (CRSCookie)cookies.get(nameValue);
			
			debugMsg = " Finding Cookie " + nameValue + " with pattern '" + cookieName.getFindText() + "'";
			
			if (CRSDebug.getDebug().willLog())//debug check
				CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "updateCookies", debugMsg);
			
			// With attribute 2 to 6, a matching cookie only has that attribute rewritten and keeps
			// its map key; only attribute 1 re-keys the map.
			if (cookieName.isMatch(nameValue)){
				foundCookie = true;
				
				//Perform the modification
				updateCookieAttribute(cookie, attribute, cookieName, cookieValue);
                
				//if the returned name is empty then delete the cookie
				if (attribute == 1) {
					// An empty name after replacement means delete: the cookie is removed under
					// its old key and nothing is put back.
					if (cookie.getName().length() == 0){
						if (CRSDebug.getDebug().willLog(DebugError.STATUS))
							CRSDebug.getDebug().logMessage(DebugError.STATUS,
									getClass().getName(), "updateCookies", "Deleting Cookie: " + nameValue);
						cookies.remove(nameValue);
                        
						//proceed to next while the collection is modified
						continue;
                        
                        //if the cookie has a new name remove old instance and add new name
					} else {
						//Remove and add back in to catch the new name	
						if (CRSDebug.getDebug().willLog(DebugError.STATUS))
							CRSDebug.getDebug().logMessage(DebugError.STATUS,
									getClass().getName(), "updateCookies", "renaming Cookie: " + nameValue);
						
						// Rename: the old key goes and the cookie is stored under its new name,
						// e.g. key a renamed to b ends up under b, and a cookie already stored
						// under b is replaced by the put.
						cookies.remove(nameValue);
						cookies.put(cookie.getName() , cookie);
					}
				}
			}//end-if
		}
		
		// Runs only when no cookie name matched; a cookie is created only for the name attribute
		// and a non-empty definition name.
		if (!foundCookie) {
			findText = cookieName.getFindText();
			if (attribute == 1 && findText.length() != 0){
				
				// add cookie to request with associated values
				if (CRSDebug.getDebug().willLog()){
					CRSDebug.getDebug().logMessage(DebugError.STATUS,
							getClass().getName(), "updateCookies", "Adding Cookie: "+ findText);
                }
				
				//Add logic
				cookie = new CRSCookie("","");
                
                //Perform the modification
				updateCookieAttribute(cookie, attribute, cookieName, cookieValue);

				//only add cookie if the name has a length
				if (cookie.getName().length() != 0){ 
                    // The new cookie starts with an empty name, so it is added only if the
                    // replacement on that empty name produced some text.
                    cookies.put(cookie.getName(), cookie);
                }
			}
		}
	}
    
    /** Modifies the cookie based on the definition information */
    private void updateCookieAttribute(CRSCookie cookie, int attribute, Comparison cookieName, Comparison cookieValue){
        String target = "";
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    getClass().getName(), "updateCookieAttribute",
                    "Performing replacement '" + "ft:" + cookieValue.getFindText() + "'" +
                    "rp:'" + cookieValue.getReplaceText() + "' " + "attribute:" + attribute);
        
        // Runs the value comparison over exactly one attribute chosen by the code and writes the
        // result back through the matching setter.
        if (attribute == 1) {
            target = cookie.getName();
            target = cookieValue.doReplacements(target);
            cookie.setName(target);
        } else if (attribute == 2) {
            target = cookie.getValue();
            target = cookieValue.doReplacements(target);
            cookie.setValue(target);
        } else if (attribute == 3) {
            target = cookie.getDomain();
            target = cookieValue.doReplacements(target);
            cookie.setDomain(target);
        } else if (attribute == 4) {
            target = cookie.getPath();
            target = cookieValue.doReplacements(target);
            cookie.setPath(target);
        } else if (attribute == 5) {
            target = cookie.getMaxAge();
            target = cookieValue.doReplacements(target);
            cookie.setMaxAge(target);
        } else if (attribute == 6){
            target = cookie.getExpirationDate();
            target = cookieValue.doReplacements(target);
            cookie.setExpirationDate(target);
        }
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    getClass().getName(), "updateCookieAttribute",
                    "cookie '" + cookie.getName() + "' value changed to: '" +
                    cookie.getValue() + "'");
        
    }
}//end CookieDefinitionOutputHandler//
