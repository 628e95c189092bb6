/*
 * Swaps a toolbar button's border on mouse enter, exit, press and release, using border fields
 * held on the button itself.
 */
package com.evneren.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToolBarButtonMouseListener
    extends MouseAdapter
{

    final ToolBarButton toolBarButton; 
    
    ToolBarButtonMouseListener(ToolBarButton button)
    {
        super();
        toolBarButton = button;
    }

    public void mouseEntered(MouseEvent event)
    {
        toolBarButton.setBorder(toolBarButton.m_mouseOverBorder);
    }

    public void mouseExited(MouseEvent event)
    {
        toolBarButton.setBorder(toolBarButton.m_mouseExitedBorder);
    }

    public void mousePressed(MouseEvent event)
    {
        toolBarButton.setBorder(toolBarButton.m_mousePressedBorder);
    }

    public void mouseReleased(MouseEvent event)
    {
        // Release restores the exited border even while the pointer is still over the button, so
        // the hover border returns only on the next mouseEntered.
        toolBarButton.setBorder(toolBarButton.m_mouseExitedBorder);
    }
}
