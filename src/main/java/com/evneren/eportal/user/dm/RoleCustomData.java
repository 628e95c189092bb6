/*
 * A CustomData subclass that adds no members of its own.
 */
package com.evneren.eportal.user.dm;

public class RoleCustomData extends CustomData{
	
}
