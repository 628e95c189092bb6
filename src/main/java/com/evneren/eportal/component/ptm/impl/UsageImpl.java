package com.evneren.eportal.component.ptm.impl;

import com.evneren.eportal.component.ptm.Usage;

/**
 * The counters start from the constructor values, and the package-private add methods raise them
 * as targets are counted.
 */
public class UsageImpl implements Usage {
	
	private int allowedTargets;
	

	private int activatedTargets;
	

	private int totalTargets;
	

	/**
	 * Adds num as given, so a negative num lowers the count.
	 */
	void addTotalTargets(int num) {
		totalTargets += num;
	}

	void addActivatedTargets(int num) {
		activatedTargets += num;
	}

	/*
	 * Compliant when no limit is set (-1) or the activated targets do not exceed the allowed number.
	 */
	public boolean isCompliant() {
		// With a limit set, equality passes: allowed 5 with 5 activated is compliant, and 6
		// activated is not.
		if (allowedTargets == -1) {
		  // The default compliancy is no restrictions.
		  return true;
		}
		return allowedTargets >= activatedTargets;
	}

	public int getAllowedTargets() {
		return allowedTargets;
	}

	/* (non-Javadoc)
	 * @see com.evneren.eportal.component.ptm.Usage#getActivatedTargets()
	 */
	public int getActivatedTargets() {
		return activatedTargets;
	}

	/* (non-Javadoc)
	 * @see com.evneren.eportal.component.ptm.Usage#getTotalTargets()
	 */
	public int getTotalTargets() {
		return totalTargets;
	}

	/**
	 * The arguments come in the order total, activated, allowed.
	 */
	public UsageImpl(int total, int activated, int allowed) {
		totalTargets = total;
		activatedTargets = activated;
		allowedTargets = allowed;
	}
}
