/*
 * Rewrites an HTTP response code by running the definition's find-and-replace comparison over the
 * code's decimal text. run picks which ProxyRequest to rewrite from the handler target, then
 * copies the resulting code to the output, the input, or both. It returns whether the comparison
 * made a replacement.
 */
package com.evneren.eportal.redirection.handlers.crsoutputhandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.ResponseCodeDefinition;
import com.evneren.eportal.redirection.handlers.CRSHandler;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

public class ResponseCodeOutputHandler extends CRSOutputHandler {

	public boolean run(ProxyRequest input, ProxyRequest output) throws CRSException {
			boolean returnFlag;
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)){
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"run","Start-Handler");
		}
		int useResponse = -1;
		// Target BOTH or INPUT rewrites the input's code, and any other target rewrites the
		// output's. With BOTH the rewritten input code is also copied to output; for example,
		// input 302 replaced to 200 leaves both at 200.
		if ((getTarget() == CRSHandler.TARGET_BOTH)||(getTarget() == CRSHandler.TARGET_INPUT))
		{
			returnFlag = replaceResponseCode(input);
			useResponse = input.getResponseCode();
		}else
		{
			returnFlag = replaceResponseCode(output);
			useResponse = output.getResponseCode();
		}

		if ((getTarget() == CRSHandler.TARGET_BOTH)||(getTarget() == CRSHandler.TARGET_OUTPUT))
		{
			output.setResponseCode(useResponse);
		}
		if ((getTarget() == CRSHandler.TARGET_BOTH)||(getTarget() == CRSHandler.TARGET_INPUT))
		{
			input.setResponseCode(useResponse);
		}
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)){
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"run","Stop-Handler");
		}
		return returnFlag;
	}
	
	private boolean processResponseCodes(ProxyRequest req, ProxyRequest resp)
    {
		boolean matchFound = replaceResponseCode(req);
		resp.setResponseCode(req.getResponseCode());
        
        return matchFound;
    }
	
	/**
	 * Builds a Comparison from the definition's find value, replace value, substituter and
	 * substitute flag, plus the match-case setting from myDef, then runs it on the code as text,
	 * so 302 becomes "302". The code on pr changes only when getReplaceFlag reports a match and
	 * the result parses. A non-numeric result is logged and the old code kept, and the match flag
	 * is returned either way.
	 */
	private boolean replaceResponseCode(ProxyRequest pr)
	{
		String findText = getResponseCodeDefinition().getFindValue();
		String replacement = getResponseCodeDefinition().getReplaceValue();

		
		Comparison comparison = Comparison.getInstance(findText,replacement);
		comparison.setSecondaryProcessor(getResponseCodeDefinition().getSubstituter());
		comparison.setSubstituteFlag(getResponseCodeDefinition().getSubstituteFlag());
		comparison.setMatchCase(myDef.getMatchCase());
		String resultCode = "";
		

		resultCode = comparison.doReplacements(String.valueOf(pr.getResponseCode()));
		
		boolean matchFound = comparison.getReplaceFlag(); 
		if (CRSDebug.getDebug().willLog(DebugError.MINOR)){
			CRSDebug.getDebug().logMessage(DebugError.MINOR,this.getClass().getName(),"processResponseCode","Response Code: "+pr.getResponseCode()+" Changed to "+resultCode+" Against comparison ft= "+findText+" rt = "+replacement);
		}
        if (matchFound)
        {
	        if (resultCode != null)
	        {
		        try
		        {
					// a String returned as 404.0 can't be converted directly to an int,
					// so it is parsed as a double first
					double doubleValue = Double.parseDouble(resultCode.trim());
					// The cast drops any fraction, so "302.9" gives 302.
					pr.setResponseCode((int)doubleValue);
		        }catch(NumberFormatException e)
		        {
		        	if (CRSDebug.getDebug().willLog(DebugError.MINOR))
					{
						CRSDebug.getDebug().logMessage(DebugError.MINOR,this.getClass().getName(),"run","Number Format Exception caught while procssing responseCode: "+resultCode,e);
		        	}
		        }
	        }
        }
        return matchFound;
	}
    
    /**
     * The handler must be built with a ResponseCodeDefinition, or this cast fails.
     */
    private ResponseCodeDefinition getResponseCodeDefinition()
    {
		return (ResponseCodeDefinition) getDefinition();
	}
    
    public ResponseCodeOutputHandler(ResponseCodeDefinition rcdDefinition)
    {
    	super(rcdDefinition);
    }    
    
    public ResponseCodeOutputHandler()
    {
    	super();
    }

}
