/*
 * A button sized to its icon plus padding, whose border switches between a plain empty border, a
 * raised bevel and a lowered bevel as the mouse enters, presses, releases and leaves. Both
 * constructors end by calling initialize, which builds the three borders and installs the listener
 * that swaps them. The listener reads the button's border fields directly, so those fields must be
 * set before any mouse event arrives.
 */
package com.evneren.swing;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class ToolBarButton extends JButton
{
    Border m_mouseExitedBorder;
    Border m_mousePressedBorder;
    Border m_mouseOverBorder;
    /**
     * Used in both sizing and borders; a 16x16 icon gives a 25x25 preferred size.
     */
    int m_padding = 9;
    Action m_action;

    public Dimension getPreferredSize()
    {
        javax.swing.Icon icon = getIcon();
        if(icon != null)
        {
            return new Dimension(icon.getIconWidth()+m_padding,
                    icon.getIconHeight()+m_padding);
        }
        else
        {
            return new Dimension(m_padding,m_padding);
        }
    }
    
    /**
     * Returning the preferred size here makes any layout that reads getSize see the icon plus
     * padding, whatever the real bounds are.
     */
    public Dimension getSize()
    {
        return getPreferredSize();
    }

    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }
    
    protected void initialize()
    {
        // The bevel borders wrap an empty border one smaller than the padding (8 against 9), while
        // the resting border is a plain empty border of the full padding.
        int nSmallBorder = m_padding-1;
        EmptyBorder emptyBorder = new EmptyBorder(nSmallBorder,nSmallBorder,
                nSmallBorder,nSmallBorder);
        m_mouseOverBorder = BorderFactory.createCompoundBorder(
                new BevelBorder(BevelBorder.RAISED), emptyBorder);
        m_mousePressedBorder = BorderFactory.createCompoundBorder(
                new BevelBorder(BevelBorder.LOWERED), emptyBorder);
        m_mouseExitedBorder = new EmptyBorder(m_padding,m_padding,
                m_padding,m_padding);
        setBorder(m_mouseExitedBorder);
        
        addMouseListener(new ButtonMouseListener(this));
    }
   
    public ToolBarButton(javax.swing.Icon icon)
    {
        super(icon);
        initialize();
    }

    public ToolBarButton(Action action)
    {
        m_action = action;
        // The action supplies the icon and tooltip and is also registered as the click listener.
        setIcon((javax.swing.Icon) action.getValue(Action.SMALL_ICON));
        addActionListener(action);
        setToolTipText((String) action.getValue(Action.NAME));
        initialize();
    }

    static class ButtonMouseListener 
            extends MouseAdapter
    {
        private final ToolBarButton outer;
        
        ButtonMouseListener(ToolBarButton button)
        {
            outer = button;
        }
        
        /**
         * Release restores the resting border even while the pointer is still over the button.
         */
        public void mouseReleased (MouseEvent e) 
        {
            outer.setBorder(outer.m_mouseExitedBorder);
        }

        public void mousePressed (MouseEvent e) 
        {
            outer.setBorder(outer.m_mousePressedBorder);
        }

        public void mouseExited (MouseEvent e) 
        {
            outer.setBorder(outer.m_mouseExitedBorder);
        }
        
        public void mouseEntered (MouseEvent e) 
        {
            outer.setBorder(outer.m_mouseOverBorder);
        }
    }
}
