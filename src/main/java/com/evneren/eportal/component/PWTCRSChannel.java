/*
 * Adds one setting to a channel, a CRS file name, read back through its getter.
 */
package com.evneren.eportal.component;

public interface PWTCRSChannel extends com.evneren.eportal.component.PWTChannel {
	public void setCRSFileName(String crsFileName);
	public String getCRSFileName();
}
