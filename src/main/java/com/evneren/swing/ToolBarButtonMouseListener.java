package com.evneren.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Swaps the button's border by mouse state: hover, pressed or plain.
 */
class ToolBarButtonMouseListener
    extends MouseAdapter
{

    final ToolBarButton toolBarButton; 
    
    ToolBarButtonMouseListener(ToolBarButton toolbarbutton)
    {
        super();
        toolBarButton = toolbarbutton;
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
        toolBarButton.setBorder(toolBarButton.m_mouseOverBorder);
    }

    public void mouseExited(MouseEvent mouseevent)
    {
        toolBarButton.setBorder(toolBarButton.m_mouseExitedBorder);
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        toolBarButton.setBorder(toolBarButton.m_mousePressedBorder);
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        // Release restores the plain border even while the pointer is still over the button. The
        // hover border returns only on the next enter.
        toolBarButton.setBorder(toolBarButton.m_mouseExitedBorder);
    }
}
