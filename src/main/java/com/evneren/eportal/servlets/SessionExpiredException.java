/*
 * Adds nothing to ChainedException; only the implicit no-argument constructor is available.
 */
package com.evneren.eportal.servlets;

import com.evneren.exception.ChainedException;

public class SessionExpiredException 
extends ChainedException 
{

}
