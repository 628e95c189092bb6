/*
 * Picks a target host by always choosing the first host in the AppInfo list that reports itself
 * available. Traffic stays on the earliest working host and moves down the list only when the
 * hosts ahead of it are unavailable. The class declares no index field, unlike the round-robin
 * mode.
 */
package com.evneren.eportal.redirection.failover;

import java.util.Iterator;

public class FailoverAppMode extends AppMode {

	public boolean isFailoverMode() {
		return true;
	}
	
	/**
	 * Scans in list order and stops at the first available host; returns null when the list is
	 * empty or every host is unavailable.
	 */
	protected String getFirstAvailableHost(AppInfo appInfo) {
		Host host = null;
		for(Iterator it=appInfo.getHosts().iterator();it.hasNext();) {
			host = (Host)it.next();
			if(host.isAvailable())
				 return host.getAddress();
		}
		return null;
	}
	
	public String getNextHost(AppInfo appInfo) {
		return getFirstAvailableHost(appInfo);
	}
	
	public String getName() {
		return "Failover";
	}

	/**
	 * Demo: with no change in availability, repeated calls return the same address.
	 */
	public static void main(String[] args) {
		AppInfo info = new AppInfo();
		AppMode mode = new FailoverAppMode();
		mode.setHostIndex(0);
		info.setMode(mode);
		info.addToHosts("1.1.1.1",1);
		info.addToHosts("1.1.1.2",2);
		info.addToHosts("1.1.1.3",3);
		info.addToHosts("1.1.1.4",4);
		
		System.out.println(mode.getNextHost(info));
		System.out.println(mode.getNextHost(info));
		System.out.println(mode.getNextHost(info));
		System.out.println(mode.getNextHost(info));
		
		info.disableHost("1.1.1.1");
		info.disableHost("1.1.1.3");
		System.out.println(mode.getNextHost(info));
		
		info.disableHost("1.1.1.2");
		System.out.println(mode.getNextHost(info));
		System.out.println(mode.getNextHost(info));
		System.out.println(mode.getNextHost(info));
	}
}
