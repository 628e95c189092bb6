/*
 * Holds five behavior flags (cookie, direct, local 302 redirect, 301 redirect and JS redirect) and
 * a proxy-connect string, with each flag paired with a marker that records whether a setter
 * assigned it. The string setters map the exact text "true" or "false" onto the boolean setters.
 * The boolean setters store the value and raise the marker, so callers can tell an explicit false
 * from the untouched default. The proxy string goes through the inherited substitute each time it
 * is read.
 */
package com.evneren.eportal.redirection.data;

public class SetBehavior extends ReplacementObjectDefinition {
	private static final String FALSESTR = "false";
	private static final String TRUESTR = "true";
	public static final String NOPROXY = "none";
	public static final String NOACTION = "";
	/**
	 * Markers become true once the matching boolean setter runs, whatever value it stored, and
	 * nothing after the constructor clears them.
	 */
	private boolean useDirectFlagSet;
	private boolean useCookieFlagSet;
	private boolean useLocal302RedirectFlagSet;
	private boolean use301RedirectFlagSet;
	private boolean useJsRedirectFlagSet;
	private boolean useDirectFlag;
	private boolean useCookieFlag;
	private boolean useLocal302RedirectFlag;
	private boolean use301RedirectFlag;
	private boolean useJsRedirectFlag = false;
	/**
	 * Raw, unsubstituted proxy text; it starts as "".
	 */
	private String m_proxyConnect;

	/**
	 * The comparison is exact and case-sensitive, so "True" or "yes" leaves both the flag and its
	 * marker untouched, and a null argument throws NullPointerException; the four string setters
	 * below follow the same rule.
	 */
	public void setCookieFlag(String cookie) {
		if(cookie.equals(TRUESTR))
			setCookieFlag(true);
		else if(cookie.equals(FALSESTR))
			setCookieFlag(false);
	}
	public void setDirectFlag(String direct) {
		if(direct.equals(TRUESTR))
			setDirectFlag(true);
		else if(direct.equals(FALSESTR))
			setDirectFlag(false);
	}
	public void setLocal302RedirectFlag(String useLocal302Redirect) {
		if(useLocal302Redirect.equals(TRUESTR))
			setLocal302RedirectFlag(true);
		else if(useLocal302Redirect.equals(FALSESTR))
			setLocal302RedirectFlag(false);
	}
	public void set301RedirectFlag(String use301Redirect) {
		if(use301Redirect.equals(TRUESTR))
			set301RedirectFlag(true);
		else if(use301Redirect.equals(FALSESTR))
			set301RedirectFlag(false);
	}
	public void setJsRedirectFlag(String jsRedirect) {
		if(jsRedirect.equals(TRUESTR))
			setJsRedirectFlag(true);
		else if(jsRedirect.equals(FALSESTR))
			setJsRedirectFlag(false);
	}

	/**
	 * For example, setCookieFlag(false) makes isCookieFlag() return false but isCookieFlagSet()
	 * return true.
	 */
	public void setCookieFlag(boolean cookie) {
		useCookieFlag = cookie;
		useCookieFlagSet = true;
	}
	public void setDirectFlag(boolean direct) {
		useDirectFlag = direct;
		useDirectFlagSet = true;
	}
	public void setLocal302RedirectFlag(boolean useLocal302Redirect) {
		useLocal302RedirectFlag = useLocal302Redirect;
		useLocal302RedirectFlagSet = true;
	}
	public void set301RedirectFlag(boolean use301Redirect) {
		use301RedirectFlag = use301Redirect;
		use301RedirectFlagSet = true;
	}
	public void setJsRedirectFlag(boolean jsRedirect) {
		useJsRedirectFlag = jsRedirect;
		useJsRedirectFlagSet = true;
	}

	/**
	 * A false from isCookieFlag is an explicit choice only when isCookieFlagSet returns true; the
	 * same pairing holds for each getter pair below.
	 */
	public boolean isCookieFlagSet() {
		return useCookieFlagSet;
	}
	public boolean isCookieFlag() {
		return useCookieFlag;
	}
	public boolean isDirectFlagSet() {
		return useDirectFlagSet;
	}
	public boolean isDirectFlag() {
		return useDirectFlag;
	}
	public boolean is301RedirectFlagSet() {
		return use301RedirectFlagSet;
	}
	public boolean is301RedirectFlag() {
		return use301RedirectFlag;
	}
	public boolean isLocal302RedirectFlagSet() {
		return useLocal302RedirectFlagSet;
	}
	public boolean isLocal302RedirectFlag() {
		return useLocal302RedirectFlag;
	}
	public boolean isJsRedirectFlagSet() {
		return useJsRedirectFlagSet;
	}
	public boolean isJsRedirectFlag() {
		return useJsRedirectFlag;
	}
	/**
	 * Every flag starts false and unmarked, and the proxy string starts empty.
	 */
	public SetBehavior() {
		super();
		useCookieFlagSet = useDirectFlagSet = useLocal302RedirectFlagSet
			= use301RedirectFlagSet = useJsRedirectFlagSet
				= false;
		useCookieFlag = useDirectFlag = useLocal302RedirectFlag
				= use301RedirectFlag = false;
		useJsRedirectFlag = false;
		m_proxyConnect = "";
	}
	/**
	 * Substitution runs at read time, so the stored string keeps its unexpanded form and each call
	 * applies substitute again.
	 */
	public String getProxyConnect() {
		return substitute(m_proxyConnect);
	}
	public void setProxyConnect(String string) {
		m_proxyConnect = string;
	}
}
