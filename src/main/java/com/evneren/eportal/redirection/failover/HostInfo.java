/*
 * Records which host is current for a key and when that choice was last checked.
 */
package com.evneren.eportal.redirection.failover;

import java.io.Serializable;
import java.util.Calendar;

public class HostInfo implements Serializable {

    protected String currentHost;
    protected Calendar lastChecked;
    protected String key;

    public HostInfo() {
    }

    /**
     * Works on a clone so lastChecked itself is not moved; if it was checked at 10:00:00, it turns
     * stale once the clock passes 10:00:05.
     */
    public boolean isStale() {
	Calendar cal = (Calendar) getLastChecked().clone();
	cal.add(Calendar.SECOND, 5);
	return Calendar.getInstance().after(cal);
    }

    public void setKey(String key) {
	this.key = key;
    }

    public String getKey() {
	return key;
    }

    public void setLastChecked(Calendar date) {
	lastChecked = date;
    }

    public Calendar getLastChecked() {
	return lastChecked;
    }

    public void setCurrentHost(String host) {
	currentHost = host;
    }

    public String getCurrentHost() {
	return currentHost;
    }
}
