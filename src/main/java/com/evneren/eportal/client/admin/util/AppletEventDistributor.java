/*
 * Relays applet start and stop events to every listener registered through addListener, in
 * registration order, via one shared static list.
 */
package com.evneren.eportal.client.admin.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class AppletEventDistributor
{

    public static void stop()
    {
        for (Iterator i = c_listeners.iterator(); i.hasNext();)
        {
            AppletListener listener = (AppletListener) i.next();
            listener.appletStop();
        }
    }

    public static void start()
    {
        for (Iterator i = c_listeners.iterator(); i.hasNext();)
        {
            AppletListener listener = (AppletListener) i.next();
            listener.appletStart();
        }
    }

    public static void addListener(AppletListener listener)
    {
        c_listeners.add(listener);
    }

    /**
     * Shared by all callers; duplicates are kept, so a listener added twice is notified twice.
     */
    private static Collection c_listeners = new ArrayList(5);
}
