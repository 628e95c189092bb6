package com.evneren.swing.dnd;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTabbedPane;

/**
 * Hit-testing descends only into visible tab components, so hidden tabs' contents are never
 * returned.
 */
public class TabbedPane
    extends JTabbedPane
{
    public Component findComponentAt(int x, int y)
    {
        if (!contains(x, y))
        {
            return null;
        }
        for (int i = 0, n = getComponentCount(); i < n; i++)
        {
            Component comp = getComponent(i);
            if (comp != null)
            {
                // Return to the default when it is not a Container we
                // are branching into
                if (!(comp instanceof Container))
                {
                    comp = comp.getComponentAt(x - comp.getX(), y - comp.getY());
                }
                // Only branch into visible Containers
                else if (comp.isVisible())
                {
                    // Coordinates are made relative to the child before descending.
                    comp = ((Container)comp).findComponentAt(x - comp.getX(), y - comp.getY());
                }
                // Return our comp when anything goes right
                if (comp != null && comp.isVisible())
                {
                    return comp;
                }
            }
        }
        // No visible child matched, so the pane itself is the hit.
        return this;
    }
}
