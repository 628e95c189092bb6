/*
 * Copies each item selection change onto the ToggleAction it is given, passing true only when the
 * item becomes selected.
 */
package com.evneren.eportal.client.admin.assignments;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleActionItemListener
    implements ItemListener 
{

    public void itemStateChanged(ItemEvent ie)
    {
        // Any other reported state, such as DESELECTED, passes false.
        toggleAction.setSelected(ie.getStateChange() == ItemEvent.SELECTED);
    }

    ToggleActionItemListener(final ToggleAction ta)
    {
        toggleAction = ta;
    }

    private final ToggleAction toggleAction;
}
