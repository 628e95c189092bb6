/*
 * Holds one host's availability flag and two Calendar timestamps for the last authentication and
 * the last access.
 */
package com.evneren.eportal.redirection.failover;

import java.io.Serializable;
import java.util.Calendar;

public class AppStatus implements Serializable {

    protected boolean available;
    protected Calendar lastAuth;
    protected Calendar lastAccess;

    /**
     * Factory that builds a status with only the flag set; both timestamps start null.
     */
    public static AppStatus statusFor(boolean status) {
	AppStatus as = new AppStatus();
	as.setAvailable(status);
	return as;
    }

    public void setAvailable(boolean status) {
	this.available = status;
    }

    public boolean isAvailable() {
	return this.available;
    }

    /**
     * Stores the given Calendar itself, so later changes to that object show here.
     */
    public void setLastAuth(Calendar date) {
	lastAuth = date;
    }

    public Calendar getLastAuth() {
	return lastAuth;
    }

    public void setLastAccess(Calendar date) {
	lastAccess = date;
    }

    public Calendar getLastAccess() {
	return lastAccess;
    }
}
