package com.evneren.eportal.loginproxy.securitynodes;

/**
 * <p>
 * A security node
 * who's security model is based off of post
 * </p>
 * 
 */
public class PostSecurityNode extends LPSSecurityNode {}
