/*
 * Spreads requests across hosts by handing out the next available host after the one returned
 * last. The position lives in hostIndex on this mode object, and the public getNextHost writes the
 * mode back into the AppInfo so the record carries the advanced index.
 */
package com.evneren.eportal.redirection.failover;

import java.util.List;

public class RoundRobinAppMode extends AppMode {

	/**
	 * May exceed the list after hosts are removed; getNextHost corrects that.
	 */
	protected int hostIndex = 0;
	
	/**
	 * Wraps to zero: with four hosts, index 3 becomes 0.
	 */
	protected void incrementIndex(int numHosts) {
		int idx = getHostIndex();
		idx++;
		if(idx >= numHosts) 
			idx = 0;
		setHostIndex(idx);
	}
	
	// Walks forward from the current index until an available host is found or the start index is reached again.
	protected String getNextHost(List hosts, int startIdx, int numHosts) {
		if(getHostIndex() == startIdx) 
			return null;
		  
		Host host = (Host)hosts.get(getHostIndex());
		// The index moves past the host returned, so the next call starts after it.
		if(host.isAvailable()) {
			  incrementIndex(numHosts);
			  return host.getAddress();
		}
		
		incrementIndex(numHosts);
		return getNextHost(hosts, startIdx, numHosts);
	}
	
	public String getNextHost(AppInfo appInfo) {
		List hosts = appInfo.getHosts();
		
		int numHosts = appInfo.numHosts();
		int startIdx = getHostIndex();
		
		// If the list shrank below the stored index, for example index 3 with two hosts, the walk
		// restarts at 0.
		if(startIdx >= numHosts) {
			startIdx = 0;
			setHostIndex(startIdx);
		}
		
		Host host = (Host)hosts.get(startIdx);
		 
		incrementIndex(numHosts);

		if(host.isAvailable()) {
			appInfo.setMode(this);
			return host.getAddress();
		}
			
		// Example with hosts A-D, A and B unavailable, index 0: the walk skips B, returns C and
		// leaves the index at 3; if all are unavailable it returns null with the index back at the
		// start.
		String val = getNextHost(hosts, startIdx, numHosts);
		
		appInfo.setMode(this);
		return val;
	}
	
	public String getName() {
		return "RoundRobin";
	}


	public void setHostIndex(int index_)
	{
		hostIndex = index_;
	}

	public int getHostIndex()
	{
		return hostIndex;
	}

	public static void main(String[] args) {
		AppInfo info = new AppInfo();
		AppMode mode = new RoundRobinAppMode();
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
		System.out.println(mode.getNextHost(info));
		System.out.println(mode.getNextHost(info));
		System.out.println(mode.getNextHost(info));
		System.out.println(mode.getNextHost(info));
	}

	public boolean isRoundRobinMode() {
		return true;
	}


}
