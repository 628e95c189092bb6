/*
 * A CustomData subclass with nothing but an explicit empty constructor.
 */
package com.evneren.eportal.user.dm;

public class SystemCustomData extends CustomData {
	public SystemCustomData() {}
}
