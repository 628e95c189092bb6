package com.evneren.eportal.loginproxy.securitynodes;

/**
 * <p>
 * A security node
 * who's security model is based off of get
 * methodology (part of the url)
 * </p>
 * 
 */
public class GetSecurityNode extends LPSSecurityNode {}
