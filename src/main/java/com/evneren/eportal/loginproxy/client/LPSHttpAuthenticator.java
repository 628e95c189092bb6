package com.evneren.eportal.loginproxy.client;

import java.net.URL;

/**
 * Supplies authorization strings for HTTP authentication schemes.
 */

public interface LPSHttpAuthenticator 
{
	public boolean schemeSupported(String scheme);
	public String authString(URL url, String scheme, String realm);
}
