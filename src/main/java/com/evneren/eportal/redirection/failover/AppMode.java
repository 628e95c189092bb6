/*
 * Base for the strategies that choose an application's next host; modeFor maps a name, ignoring
 * case, to one of two shared instances and returns null for any other name.
 */
package com.evneren.eportal.redirection.failover;

import java.io.Serializable;

public abstract class AppMode implements Serializable {

    protected static final AppMode FAILOVER_MODE = new FailoverAppMode();
    protected static final AppMode ROUND_ROBIN_MODE = new RoundRobinAppMode();

    public AppMode() {
    }

    public abstract String getName();

    public abstract String getNextHost(AppInfo appInfo);

    /**
     * Does nothing by default; subclasses may override it.
     */
    public void setHostIndex(int index) {
    }

    public static AppMode modeFor(String name) {
	if (name.equalsIgnoreCase("RoundRobin")) return ROUND_ROBIN_MODE;
        if (name.equalsIgnoreCase("FailOver")) return FAILOVER_MODE;
	return null;
    }

    public boolean isRoundRobinMode() {
	return false;
    }

    public boolean isFailoverMode() {
	return false;
    }
}
