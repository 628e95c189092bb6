/*
 * Null-object AppInfo whose isNull always returns true.
 */
package com.evneren.eportal.redirection.failover;

public class NullAppInfo extends AppInfo {

	public boolean isNull() {
		return true;
	}

}
