/*
 * Limits auth expressions to reading: a three-argument runMethod takes session and channel from
 * the input processor's context and forwards only "get" and "check" to the five-argument
 * dispatcher.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.session.SessionContext;

import java.util.Map;

public class AuthSubstituterGetOnly extends AuthSubstituter {

	/**
	 * Run method.
	 * @param method
	 * @param dataSource
	 * @param tokenMap
	 * @return the string
	 */
	protected String runMethod(
		String method,
		SubstituterData dataSource,
		Map tokenMap)
		throws CRSException {
		String result = "";
		// Session and channel are looked up here because this overload is not given them.
		SubstituterProcessor proc = dataSource.getVarInput().getSubstituter();
		SessionContext session =
			(SessionContext) proc.getContext().getValue("enportalsession");
		
		// Get the channel.
		PWTChannel channel =
			(PWTChannel) proc.getContext().getValue("enportalchannel");
		// Both branches make the same call; every other method, including store and remove, is
		// only logged and yields an empty string.
		if (method.equals(SIMPLEGETAUTHATT)) {
			result =
				super.runMethod(method, dataSource, tokenMap, session, channel);
		}
		else if (method.equals(CHECKAUTHATT)) {
			result =
				super.runMethod(method, dataSource, tokenMap, session, channel);
		}
		else {
			if (CRSDebug.getDebug().willLog(DebugError.MINOR)) {
				CRSDebug.getDebug().logMessage(
						8,
						this.getClass().getName(),
						"runMethod",
						"Unknown method:  "
							+ method
							+ " required: ("
							+ GETAUTHATT
							+ ","
							+ STOREAUTHATT
							+ ","
							+ DELETEAUTHATT
							+ "");
			}
		}

		// Tell caller the result
		return result;
	}
}
