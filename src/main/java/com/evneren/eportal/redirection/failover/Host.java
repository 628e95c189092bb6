/*
 * Pairs a host address with its AppStatus; the availability calls pass through to that status, so
 * a Host needs a status set, as newHost does, before they are used.
 */
package com.evneren.eportal.redirection.failover;

import java.io.Serializable;

public class Host implements Serializable {

    String address;
    AppStatus status;

    public void setAvailable(boolean available) {
	getStatus().setAvailable(available);
    }

    public boolean isAvailable() {
	return getStatus().isAvailable();
    }

    public void setStatus(AppStatus status) {
	this.status = status;
    }

    public AppStatus getStatus() {
	return this.status;
    }

    public void setAddress(String address) {
	this.address = address;
    }

    public String getAddress() {
	return this.address;
    }

    /**
     * Each call makes its own AppStatus, so hosts never share an availability flag.
     */
    public static Host newHost(String address, boolean status) {

	Host host = new Host();

	host.setAddress(address);
	host.setStatus(AppStatus.statusFor(status));

	return host;
    }
}
