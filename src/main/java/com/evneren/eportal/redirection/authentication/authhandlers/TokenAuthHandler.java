package com.evneren.eportal.redirection.authentication.authhandlers;

import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.loginproxy.AuthProperty;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.redirection.authentication.AuthService;
import com.evneren.eportal.redirection.authentication.authhandlers.data.Token;
import com.evneren.eportal.redirection.authentication.authhandlers.data.TokenDefinition;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.session.SessionContext;

import java.util.Iterator;

/**
 * This takes a set of configuration data and generates a set of values to
 * update for the next page in the chain. The <code>TokenAuthHandler</code>
 * relies on updating the session directly.
 */

public class TokenAuthHandler extends AuthHandler {

	/**
	 * gets the <code>TokenDefinition</code>. And updates the necessary
	 * sessions elements.
	 * 
	 * @see com.evneren.eportal.redirection.authentication.authhandlers.AuthHandler#run(com.evneren.eportal.redirection.control.data.ProxyData,com.evneren.eportal.redirection.control.data.ProxyData)
	 */
	public boolean run(ProxyData control, ProxyData result)
			throws CRSException {

		// True only when every token was applied; any Exception, runtime ones included, is printed
		// here and reported as false, so the consume flag never sees it.
		boolean success = false;
		try {
			// does all the lookup and logic stuff to query the data source and
			// see what's going on.
			SubstituterData sdata = getSubstituter().getDataSource();

			updateTokens(sdata, getAuthentication());
			success = true;
		} catch (Exception ex) {
			// any failure while updating is printed and reported as false.
			ex.printStackTrace();

		}
		return success;
	}

	/**
	 * updates any local tokens that we have.
	 */
	private void updateTokens(SubstituterData sdata, LPSAuthentication auth) {
		AuthProperty aprop = null;
		// auth update data.
		Iterator i = getTokenDefinition().getTokens().iterator();
		// All tokens write into the same AuthDefinition; with no tokens nothing changes and run
		// still reports success.
		AuthDefinition authd = auth.getAuthDefinition();
		while (i.hasNext()) {
			Token token = (Token) i.next();
			token.setSubstituter(getSubstituter());

			// token attribute and value
			String name = token.getAttribute();
			String value = token.getValue();
			// An existing property is updated in place; a missing one is created under the token's
			// attribute name and added before the value is set.
			aprop = authd.getAuthProperty(name);
			// use the AuthProperty object to do this.
			if (aprop != null) {
				if (CRSDebug.getDebug().willLog(DebugError.STATUS))
					CRSDebug.getDebug().logMessage(DebugError.STATUS,
							getClass().getName(), "updateTokens",
							"Updating " + name + "=" + value);
			} else {
				// just add it in.
				aprop = new AuthProperty();
				aprop.setKey(name);
				authd.addAuthProperty(aprop);
				if (CRSDebug.getDebug().willLog(DebugError.STATUS))
					CRSDebug.getDebug().logMessage(DebugError.STATUS,
							getClass().getName(), "updateTokens",
							"Adding " + name + "=" + value);
			}
			aprop.setValue(value, auth, AuthProperty.VIEW_MODE);

			// HANDLE THE SESSION REWRITE UPDATE.
			SessionContext sctx = (SessionContext) sdata.getVarInput()
					.getSubstituter().getContext().getValue("enportalsession");
			PWTChannel channel = (PWTChannel) sdata.getVarInput()
					.getSubstituter().getContext().getValue("enportalchannel");
			// updates the session and the request.
			AuthService.getService().setAuthentication(auth, sctx, channel);

		}
		return;
	}

	/**
	 * Gets the current <code>TokenDefinition</code> that describe this.
	 * 
	 * @return TokenDefinition
	 */
	private TokenDefinition getTokenDefinition() {
		// Requires the definition to be a TokenDefinition.
		return (TokenDefinition) this.getDefinition();
	}

	/**
	 * 
	 * @param def
	 */
	public TokenAuthHandler(ReplacementObjectDefinition def) {
		super(def);
		

	}

}
