package com.evneren.eportal.redirection.handlers.crsrequesthandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.URLDefinition;
import com.evneren.eportal.redirection.handlers.CRSHandler;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Handles requests for url definitions
 */
public class URLDefinitionRequestHandler extends CRSRequestHandler {

    /**
     * These values are compared case-sensitively with the definition's match type; any other value
     * leaves the URL unchanged.
     */
    public static final String HOSTURL_TAG = "hoststring";
    public static final String FULLURL_TAG = "fullstring";
    public static final String QS_TAG = "querystring";
    public static final String FILE_TAG = "file";
    public static final String URI_TAG = "uri";
    public static final String PORT_TAG = "port";
    public static final String HOST_TAG = "host";
    public static final String METHOD_TAG = "method";
    public static final String PROTOCOL_TAG = "protocol";


    /**
     * Applies the url definition to the targeted request(s).
     *
     * @param input the input request
     * @param output the output request
     * @return always true
     */
	@Override
    public boolean run(ProxyRequest input, ProxyRequest output) throws CRSException {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Start-Handler");
        }
        boolean handled = true;


        URLDefinition def = (URLDefinition) myDef;

        String matchType = def.getMatchType();

        if (CRSDebug.getDebug().willLog(DebugError.DEBUG)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run",
            "Before: URL string on input is " + input.getMethod() +  " " + input.toUrl());
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run",
            "Before: URL string on output is " + output.getMethod() + " " + output.toUrl());
        }

        // The method is rewritten on each targeted request from that request's own current method,
        // so with TARGET_BOTH the two requests can end up with different methods.
        if (matchType.equals(METHOD_TAG)) {
            if (getTarget() == CRSHandler.TARGET_BOTH || getTarget() == CRSHandler.TARGET_INPUT) {
                modifyMethod(input);
            }
            if (getTarget() == CRSHandler.TARGET_BOTH || getTarget() == CRSHandler.TARGET_OUTPUT) {
                modifyMethod(output);
            }
        } else {

            // With TARGET_BOTH the URL is built from the input request only, and the result also
            // overwrites the output request's protocol, host, port, path and query.
            URL input2 = null;
            // Target is either both or input
            //
            if (getTarget() == CRSHandler.TARGET_BOTH || getTarget() == CRSHandler.TARGET_INPUT) {
                input2 = buildUrl(input);
            }
            // Target is output
            else {
                input2 = buildUrl(output);
            }
            // Perform replacement
            //
            URL output2 = modifyUrl(input2);
            // Apply the result to the targeted request(s)
            //
            if (output2 != null && (getTarget() == CRSHandler.TARGET_BOTH || getTarget() == CRSHandler.TARGET_INPUT)) {
                applyUrlParts(output2, input);
            }
            if (output2 != null && (getTarget() == CRSHandler.TARGET_BOTH || getTarget() == CRSHandler.TARGET_OUTPUT)) {
                applyUrlParts(output2, output);
            }
        }

        if (CRSDebug.getDebug().willLog(DebugError.DEBUG)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run",
            "After: URL string on input is " + input.getMethod() +  " " + input.toUrl());
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run",
            "After: URL string on output is " + output.getMethod() +  " " + output.toUrl());
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Stop-Handler");
        }
        return handled;
    } //end modify
    

    private void modifyMethod(ProxyRequest input) {
        // Get the URLDefinition
        //
        URLDefinition def = (URLDefinition) myDef;
        String method = input.getMethod();

        // Perform replacement
        //
        String output2 = applyReplacement(method);
        //set the method
        //
        input.setMethod(output2);

    } //end modify method

    private void modifyMethodBoth(ProxyRequest input, ProxyRequest output) {
        // Get the URLDefinition
        //
        URLDefinition def = (URLDefinition) myDef;
        String method = output.getMethod();

        // Perform replacement
        //
        String output2 = applyReplacement(method);

        //set the method
        //
        input.setMethod(output2);
        output.setMethod(output2);

    } //end modify method

    /*
     * this method assigns all the new values to the request defined in output
     */
    private void applyUrlParts(URL output, ProxyRequest urldef) {

        // Set the protocol
        //
        urldef.setProtocol(output.getProtocol());

        // Set the host
        //
        urldef.setHost(output.getHost());

        // Set the port
        //
        urldef.setPort(output.getPort());

        // Set the file which is uri + ?query string
        //
        String file = output.getFile();
        String path = "";
        String query = "";
        // The split happens at the first "?": "/a/b.jsp?x=1&y=2" gives path "/a/b.jsp" and query
        // "x=1&y=2"; with no "?" the query is empty.
        int quesPos = file.indexOf("?");
        if (quesPos == -1) {
            //there is no ?
            path = file;
            query = "";
        } else {
            //there is either a path or both a path and a query string
            path = file.substring(0, quesPos);
            query = file.substring(quesPos + 1, file.length());
        }
        
        //set the new 
        //
        urldef.setPath(path);
        urldef.setQueryString(query);
    }//end applyUrlParts

    /**
     * Applies the replacement to the part of the url selected by the match type.
     *
     * @param urlo the url to modify
     * @return the modified url, or null if the result is malformed
     */
    private URL modifyUrl(URL urlo) {
        // Start with unmodified url
        //
        String protocol = urlo.getProtocol();
        String host = urlo.getHost();
        int port = urlo.getPort();
        String portstr = "" + port;

        //path plus query string
        String file = urlo.getFile();
        String path = "";
        String query = "";
        
        String fullurl = urlo.toString();
        String hosturl = protocol + "://" + host + ":" + port;

        //if there is a query string get it
        //
        int quesPos = file.indexOf("?");
        if (quesPos == -1) {
            //there is no ?
            //
            path = file;
        } else {
            //there is either a path or both a path and a query string
            //
            path = file.substring(0, quesPos );
            query = file.substring( quesPos + 1, file.length() );
        }
        
        String filename = "";
        // The filename is the text after the last slash: "/docs/a.jsp" gives "a.jsp". It is empty
        // when the path ends in "/" or has no slash.
        int slashPos = path.lastIndexOf("/");
        if(slashPos != -1) {
            filename = path.substring(slashPos + 1, path.length() );
        }   
        URL returnurl = null;
        
        // Get the URLDefinition
        URLDefinition def = (URLDefinition) myDef;
        String matchType = def.getMatchType();

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", 
            "Performing " + matchType + " replacement with pattern: ft=" + def.getFindValue() + "rp=" + def.getReplaceValue());
        }
        
        // Perform replacement
	//

	try {
	    if (matchType.equals(PROTOCOL_TAG)) {
		protocol = applyReplacement(protocol);
		returnurl = new URL(protocol, host, port, file);
	    } else if (matchType.equals(HOST_TAG)) {
		host = applyReplacement(host);
		returnurl = new URL(protocol, host, port, file);
	    } else if (matchType.equals(PORT_TAG)) {
		portstr = applyReplacement(portstr);
		try {
		    // If the replaced text is not an integer, the original port is kept and the URL is
		    // still built.
		    port = (new Integer(portstr)).intValue();
		} catch (NumberFormatException nfe) {
		    nfe.printStackTrace();
		}
		returnurl = new URL(protocol, host, port, file);
	    } else if (matchType.equals(URI_TAG)) {
		path = applyReplacement(path);
                // The query is reattached only when non-empty, so the result never ends in a bare
                // "?".
                if(query.length() > 0) {
                    path = path + "?" + query;
                }//end if has a query string
		returnurl = new URL(protocol, host, port, path);
	    } else if (matchType.equals(FILE_TAG)) {
		filename = applyReplacement(filename);
                
                //now reassemble
                //
                String dir = "";
                int slash = path.lastIndexOf("/");
                // The directory part is kept unchanged: "/docs/a.jsp" with a new filename "b.jsp"
                // gives "/docs/b.jsp".
                if(slash != -1) {
                    dir = path.substring(0, slash);
                    path = dir + "/" + filename;
                }//end if

                //if there is a query string include it
                //
                String newfile = path;
                if(query.length() > 0) {
                    newfile = newfile + "?" + query;
                }//end if
                
		returnurl = new URL(protocol, host, port, newfile);
	    } else if (matchType.equals(QS_TAG)) {
		query = applyReplacement(query);
                
                //reconstruct the full uri
                //
                String newuri = path;
                
                // A query that is blank after replacement drops the "?" as well, unlike the uri
                // and file cases, which test length only.
                if(query.trim().length() != 0) {                    
                    newuri = newuri + "?" + query;
                }
                
		returnurl = new URL(protocol, host, port, newuri);
	    } else if (matchType.equals(FULLURL_TAG)) {
		fullurl =  applyReplacement(fullurl);
                // The whole URL string is replaced and reparsed, so this match type can change any
                // part of the URL.
                returnurl = new URL(fullurl);
	    } else if (matchType.equals(HOSTURL_TAG)) {
		hosturl = applyReplacement(hosturl);
                hosturl = hosturl + file;
                returnurl = new URL(hosturl);

            } else {
                if (CRSDebug.getDebug().willLog(DebugError.MAJOR)) {
                    CRSDebug.getDebug().logMessage(DebugError.MAJOR, this.getClass().getName(), "modifyURL", "Unknown matchType: " + matchType + " returning unmodified result");
                }
                // An unknown match type returns the very URL object passed in.
                returnurl = urlo;
            }//end if else
	} catch (MalformedURLException uex) {
            //log it but do not throw an exception
            //
            if (CRSDebug.getDebug().willLog(DebugError.MAJOR)) {
                // No exception reaches the caller; returnurl stays null when a URL constructor
                // rejects the rebuilt parts.
                CRSDebug.getDebug().logMessage(DebugError.MAJOR, this.getClass().getName(), "modifyURL", 
                    "Malformed URL exception" + uex.getMessage() + " was thrown preventing rule from running");
            }
            
	}
        
	return returnurl;
        
    }
    //end modifyUrl
    


    /**
     * Applies the definition's find/replace pattern to a value.
     *
     * @param old the value to modify
     * @return the modified value
     */
    private String applyReplacement(String old) {
        //initialize return value
        //

        //get our definition
        //
        URLDefinition def = (URLDefinition) getDefinition();

        //get the find
        //
        String find = def.getFindValue();

        //get the replace
        //
        String replace = def.getReplaceValue();

        //should case be matched
        //
        boolean matchCase = def.getMatchCase();

        //should variables be substituted
        //
        boolean substituteFlag = def.getSubstituteFlag();

        //now use our Comparison class to perform
        //the replacement
        //
        Comparison c = Comparison.getInstance();
        // A new Comparison is built for each value, so no match state carries over between calls.
        c.setFindText(find);
        c.setReplaceText(replace);
        c.setMatchCase(matchCase);
        c.setSecondaryProcessor(getSubstituter());
        c.setSubstituteFlag(substituteFlag);

        String returnVal = c.doReplacements(old);

        //return the new value
        //
        return returnVal;

    }//end method


    /**
     * Create the URL
     *
     * @param rc the request to build the url from
     * @return the url, or null if it is malformed
     */
    private URL buildUrl( ProxyRequest rc ) {
        // get the current connection information
        //
        String protocol = rc.getProtocol();
        String host = rc.getHost();
        int port = rc.getPort();
        String file = rc.getPath();
        String querystring = rc.getQueryString();
        
        String uri = file; 
        // getQueryString() must not return null here; "?" is added only for a non-empty query.
        if (querystring.length() > 0) {
            uri = uri + "?" + querystring;
        }
	    
        
        // Construct URL
	//
        URL fullURL = null;
	    

	try {
	    // If the parts are rejected, the exception is only printed and null is returned.
	    fullURL = new URL(protocol, host, port, uri);
	} catch (MalformedURLException aex) {
	    aex.printStackTrace();
	}

        // Return it
	//
	return fullURL;
    }//end method


    /**
     * Constructor for the URLDefinitionRequestHandler object
     *
     * @param def the definition this handler applies
     */
    public URLDefinitionRequestHandler( URLDefinition def ) {
        super(def);
    }

} //end class
