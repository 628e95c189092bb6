package com.evneren.eportal.loginproxy.securitynodes;

/** 
 * <p>
 * A security node
 * who's security model is based off of digest security model
 * </p>
 * 
 */
public class DigestSecurityNode extends LPSSecurityNode {}
