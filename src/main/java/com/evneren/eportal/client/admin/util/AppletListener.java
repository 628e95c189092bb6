/*
 * Callbacks invoked by AppletEventDistributor when the applet stops or starts.
 */
package com.evneren.eportal.client.admin.util;

public interface AppletListener
{

    public abstract void appletStop();

    public abstract void appletStart();
}
