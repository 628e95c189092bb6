/*
 * Rewrites the cookies of a proxied request according to a CookieDefinition held in myDef. run
 * builds two Comparison objects from that definition, one that matches cookie names and one that
 * finds and replaces text, then passes the cookie maps of the input and/or output request,
 * depending on the handler's target, to updateCookies. updateCookies picks the matching cookies,
 * rewrites one attribute of each through updateCookieAttribute, and keeps the map keys in line
 * with renamed or emptied names. Each changed map is stored back on its request.
 */
package com.evneren.eportal.redirection.handlers.crsrequesthandlers;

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

/**
 * Expects myDef to be a CookieDefinition; each cast below fails otherwise.
 */
public class CookieDefinitionRequestHandler extends CRSRequestHandler{
   
   
    /**
     * method which performs cookie replacement
     */
    public boolean run(ProxyRequest theInputData, ProxyRequest theOutputData) throws CRSException {

        Comparison tCompName = null;
        Comparison tCompValue =null;
        
        // The two comparisons share case matching, secondary processor and substitute flag, but
        // are given different texts below: tCompName only matches, while tCompValue also holds the
        // replacement.
        tCompName=Comparison.getInstance();
        tCompName.setMatchCase(myDef.getMatchCase());
        tCompName.setSecondaryProcessor(myDef.getSubstituter());
        tCompName.setSubstituteFlag(myDef.getSubstituteFlag());

        tCompValue=Comparison.getInstance();
        tCompValue.setMatchCase(myDef.getMatchCase());
        tCompValue.setSecondaryProcessor(myDef.getSubstituter());
        tCompValue.setSubstituteFlag(myDef.getSubstituteFlag());

        // Never changed, so run always returns true when it finishes.
        boolean tProcessed = true;

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                           this.getClass().getName(),
                                           "run",
                                           "Start-Handler");
        }

        //setup the comparisons with the appropriate information
        tCompName.setFindText(((CookieDefinition)myDef).getName());
        // The find and replace values act on whichever attribute the definition selects, not only
        // the cookie value.
        tCompValue.setFindText(((CookieDefinition)myDef).getFindValue());
        tCompValue.setReplaceText(((CookieDefinition)myDef).getReplaceValue());
                
        Map tCookies = null;
        // TARGET_BOTH applies both blocks; any other target value leaves both cookie maps
        // untouched.
        if (getTarget() == CRSHandler.TARGET_BOTH || getTarget() == CRSHandler.TARGET_INPUT) {
            tCookies = theInputData.getCookies();
            updateCookies(tCookies,tCompName,tCompValue);
            // Storing the map back keeps the request in step even if getCookies handed out a
            // separate map.
            theInputData.setCookies(tCookies);
        }
        if (getTarget() == CRSHandler.TARGET_BOTH || getTarget() == CRSHandler.TARGET_OUTPUT) {
            tCookies = theOutputData.getCookies();
            updateCookies(tCookies,tCompName,tCompValue);
            theOutputData.setCookies(tCookies);
        }

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                           this.getClass().getName(),
                                           "run",
                                           "Stop-Handler");
        }
        return(tProcessed);

    }
    
    /**
     * Handles the update code for all the cookies, working off a Map of CRSCookie objects.
     */
    private void updateCookies(Map theCookies, Comparison theCompName, Comparison theCompValue) {
    
    
        // Attribute codes follow updateCookieAttribute: 1 name, 2 value, 3 domain, 4 path, 5 max
        // age; any other code changes nothing.
        int tAttribute = ((CookieDefinition)myDef).getAttributeInt();
        
        boolean tFound = false;
        

        // Loops over a copy of the keys because matching cookies may be removed or re-keyed in the
        // map during the loop.
        Iterator i=new HashSet(theCookies.keySet()).iterator();
        while (i.hasNext()) {
            String tCookieName=(String)i.next();
            CRSCookie tCookie= (CRSCookie)theCookies.get(tCookieName);
            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS, 
                                        this.getClass().getName(), 
                                        "updateCookies", 
                                        " Finding cookie "+tCookieName+"with pattern '"+theCompName.getFindText()+"'");
            }
            // Every cookie whose name matches is updated, not only the first.
            if (theCompName.isMatch(tCookieName)) {
                tFound = true;
                updateCookieAttribute(tCookie,tAttribute,theCompName,theCompValue);
                // attribute 1 is the cookie name
                if (tAttribute == 1) {
                    //while we're at it, this is one of the few cases we would want to
                    //rename the cookie and not have a duplicate named property.
                    if (tCookie.getName().length() == 0) {
                        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
                            CRSDebug.getDebug().logMessage(DebugError.STATUS, 
                                                    this.getClass().getName(), 
                                                    "updateCookies", 
                                                    "Deleting Cookie: "+tCookieName);
                        }
                        // A name replaced with an empty string removes the cookie instead of
                        // keeping it under an empty key.
                        theCookies.remove(tCookieName);
                    } else {
                        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
                            CRSDebug.getDebug().logMessage(DebugError.STATUS, 
                                                    this.getClass().getName(), 
                                                    "updateCookies", 
                                                    "renaming Cookie: "+tCookieName);
                        }
                        // Example: if the replacement turns the name SID into TOKEN, the entry
                        // under SID is dropped and the same cookie object is stored under TOKEN,
                        // so no stale duplicate is left; a new name equal to an existing key
                        // overwrites that entry.
                        theCookies.remove(tCookieName);
                        theCookies.put(tCookie.getName(),tCookie);
                    }
                }
            } 
        }
        
        // Only renames (attribute 1) with a non-empty name pattern try to create a cookie when
        // none matched; other attributes have nothing to change.
        if (tFound == false) {
            // No cookie matched; for a name replacement, try to create the cookie
            String tFind = theCompName.getFindText();
            if (tAttribute != 1 || tFind.length() == 0) {
            // do nothing
            } else {
                if (CRSDebug.getDebug().willLog()) {
                    CRSDebug.getDebug().logMessage(DebugError.STATUS, 
                                            this.getClass().getName(), 
                                            "updateCookies", 
                                            "Adding Cookie: "+tFind);
                }
                // The new cookie starts with an empty name and value, so its name comes only from
                // running the replacement on an empty string.
                CRSCookie tCookie = new CRSCookie("","");
                updateCookieAttribute(tCookie,tAttribute,theCompName,theCompValue);
                // If the replacement leaves the name empty, nothing is added.
                if (tCookie.getName().length() != 0) {
                    theCookies.put(tCookie.getName(),tCookie);
                }
            }
        }
    }



    /**
     * generic method to handle ALL the attributes of cookies, including a name change
     * (1 = name, 2 = value, 3 = domain, 4 = path, 5 = max age)
     */
    private void updateCookieAttribute(CRSCookie tCookie, int theAttribute, Comparison theCompName, Comparison theCompValue) {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, 
                                    this.getClass().getName(), 
                                    "updateCookieAttribute", 
                                    "Performing replacement 'ft:"+
                                    theCompValue.getFindText()+
                                    "'rp:'"+theCompValue.getReplaceText()+
                                    "' attribute:"+theAttribute);
        }
            
        // Each attribute gets its current text run through the value comparison's replacements and
        // the result written back in its place.
        if (theAttribute == 1) {
            tCookie.setName(theCompValue.doReplacements(tCookie.getName()));
        } else if (theAttribute == 2) {
            tCookie.setValue(theCompValue.doReplacements(tCookie.getValue()));
        } else if(theAttribute == 3) {
            tCookie.setDomain(theCompValue.doReplacements(tCookie.getDomain()));
        }  else if(theAttribute == 4) {
            tCookie.setPath(theCompValue.doReplacements(tCookie.getPath()));
        }  else if(theAttribute == 5) {
            // Max age goes through the same text replacement as the other attributes, so getMaxAge
            // and setMaxAge deal in strings here.
            tCookie.setMaxAge(theCompValue.doReplacements(tCookie.getMaxAge()));
        }
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, 
                                    this.getClass().getName(), 
                                    "updateCookieAttribute", 
                                    "cookie '"+tCookie.getName()+
                                    "' value changed to: '"+tCookie.getValue()+
                                    "'");
        }
    }

    /**
     * Constructor
     */
    public CookieDefinitionRequestHandler(){
        // With no definition passed in, myDef must be set some other way before run, since run
        // reads it straight away.
        super();
    }
    
    /**
     * Constructor
     */
    public CookieDefinitionRequestHandler(CookieDefinition theCookieDef) {
        super(theCookieDef);        
    }

}
