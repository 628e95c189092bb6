package com.evneren.eportal.loginproxy.securitynodes;

/**
 * <p>
 * A security node
 * who's security model is based off of cookies
 * </p>
 * 
 */
public class CookieSecurityNode extends LPSSecurityNode {}
