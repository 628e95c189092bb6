/*
 * Overrides deep hit-testing so a point resolves to the first visible child under it, or to a
 * descendant of that child, and falls back to the tabbed pane itself.
 */
package com.evneren.swing.dnd;

import com.evneren.awt.dnd.csg3CatchImpl;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTabbedPane;

public class TabbedPane
    extends JTabbedPane
{

    public Component findComponentAt(int x, int y)
    {
        try
        {
            // A point outside the pane gives null rather than the pane.
            if(!contains(x, y))
                return null;
            int count = getComponentCount();
            for(int index = 0; index < count; index++)
            {
                Component component = getComponent(index);
                if(component != null)
                {
                    if(component instanceof Container)
                    {
                        // An invisible container is kept as is and then rejected by the visibility
                        // check below, so hidden tab pages never receive the hit.
                        if(component.isVisible())
                            component = ((Container)component).findComponentAt(x - component.getX(), y - component.getY());
                    } else
                    {
                        component = component.getComponentAt(x - component.getX(), y - component.getY());
                    }
                    if(component != null && component.isVisible())
                        return component;
                }
            }

            return this;
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
    }
}
