/*
 * Static helpers for session tokens: one reads the session id of the call running now, the other
 * hands token creation to the implementation toolkit.
 */
package com.evneren.eportal.session;

import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.session.impl.SessionPackageToolkitImpl;

public class SessionPackageToolkit {
    /**
     * Returns null when there is no current call bundle or when it holds no token.
     */
    public static String getMySessionID() {
        ExecutiveCallBundle ecb =
            ExecutivePackageToolkit.getCurrentCall();
        if (null != ecb) {
            AuthenticationToken token =
                ecb.getAuthToken();
            if (null != token) {
                return token.getSessionID();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

	public static AuthenticationToken
	makeAuthenticationToken(java.lang.String sessionID) {
		return SessionPackageToolkitImpl.makeAuthenticationToken(sessionID);
	}
}
