/*
 * Keeps an application's ordered list of Host entries and an AppMode, and answers availability
 * questions by host address, matched ignoring case. Callers enable or disable hosts by address,
 * while getNextHost passes the whole object to the mode, which picks the next address. The host
 * list is created lazily as an empty ArrayList.
 */
package com.evneren.eportal.redirection.failover;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppInfo implements Serializable {

    protected AppMode mode;
    protected List hosts;

    protected static AppInfo nullValue;

    public AppInfo() {
    }

    /**
     * Counts the hosts whose status is currently available; for three hosts with one disabled it
     * returns 2.
     */
    public int getAvailableHosts() {
	int hostsAvailable = 0;
	Iterator hci = getHosts().iterator();
	while (hci.hasNext()) {
	    Host host = (Host) hci.next();
	    if (host.isAvailable()) hostsAvailable++;
	}
	return hostsAvailable;
    }

    public AppStatus statusFor(String host) {
	int ndx = indexOf(host);
	return ((Host) getHosts().get(ndx)).getStatus();
    }

    /**
     * Linear scan returning the position of the first host whose address matches ignoring case, so
     * "HostA" finds "hosta"; an unknown address gives -1, and the callers that pass that to get
     * then throw IndexOutOfBoundsException.
     */
    protected int indexOf(String host) {
	List hosts = getHosts();
	Iterator iter = hosts.iterator();
	int ndx = 0;
	Host h = null;
	while (iter.hasNext()) {
	    h = (Host) iter.next();
	    if (h.getAddress().equalsIgnoreCase(host)) { return ndx; }
	    ndx++;
	}
	return -1;
    }

    public String hostFor(int ndx) {
	Host h = (Host) getHosts().get(ndx);
	return h.getAddress();
    }

    public int numHosts() {
	return getHosts().size();
    }

    public boolean isAvailable(String hostName) {
	return getHostStatus(hostName);
    }

    public boolean isFailoverMode() {
	return this.mode.isFailoverMode();
    }

    public boolean isRoundRobinMode() {
	return this.mode.isRoundRobinMode();
    }

    public boolean isPrimary(String host) {
	return false;
    }

    public void enableHost(String host) {
	setHostStatus(host, true);
    }

    protected boolean getHostStatus(String host) {
	int ndx = indexOf(host);
	Host h = (Host) getHosts().get(ndx);

	return h.isAvailable();
    }

    protected void setHostStatus(String host, boolean status) {
	int ndx = indexOf(host);
	Host h = (Host) getHosts().get(ndx);

	h.setAvailable(status);
    }

    public void disableHost(String host) {
	setHostStatus(host, false);
    }

    public String getNextHost() {
	return getMode().getNextHost(this);
    }

    protected void setHosts(List list) {
	this.hosts = list;
    }

    protected List getDefaultHosts() {
	return new ArrayList();
    }

    public void clearHosts() {
	setHosts(getDefaultHosts());
    }

    public void addToHosts(String host, int pos) {
	Host h = Host.newHost(host, true);
	getHosts().add(h);
    }

    /**
     * Copies only the addresses into a new list, so changing the result leaves the hosts
     * untouched.
     */
    public List getHostsList() {

	List list = getHosts();
	List hostsList = new ArrayList();

	Iterator iter = list.iterator();
	Host host = null;

	while (iter.hasNext()) {
	    host = (Host) iter.next();
	    hostsList.add(host.getAddress());
	}
	return hostsList;
    }

    /**
     * Lazily installs getDefaultHosts so the other methods never see a null list.
     */
    protected List getHosts() {
        if (hosts == null) {
            setHosts(getDefaultHosts());
        }
        return hosts;
    }

    public void setMode(AppMode mode) {
        this.mode = mode;
    }

    public AppMode getMode() {
        return this.mode;
    }

    public boolean isNull() {
        return false;
    }

    /**
     * Builds the shared NullAppInfo on the first call and returns that same instance afterwards.
     */
    public static AppInfo getNull() {
        if (nullValue == null) {
            nullValue = new NullAppInfo();
        }
        return nullValue;
    }

}
