/*
 * Package-private EventListener with a single no-argument callback method, updateRequired.
 */
package com.evneren.eportal.util.hostconfiggui;

import java.util.EventListener;

interface UpdateListener extends EventListener
{
    public void updateRequired();
}
