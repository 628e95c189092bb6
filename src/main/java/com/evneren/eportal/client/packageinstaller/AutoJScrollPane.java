package com.evneren.eportal.client.packageinstaller;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Scroll pane that can scroll to the bottom left when
 * updateScrolling is called.
 */
public class AutoJScrollPane extends JScrollPane 
{
    private JScrollBar m_vBar, m_hBar;

    private boolean m_autoScrollToBottom = true;

    /**
     * Scrolls to the bottom left if auto scrolling is enabled.
     */
    public void updateScrolling() 
    {
        if (m_autoScrollToBottom) 
        {
            // The bars are fetched on first use and reused afterwards.
            if (m_vBar == null || m_hBar == null) 
            {
                m_vBar = getVerticalScrollBar();
                m_hBar = getHorizontalScrollBar();
            }
            // Vertical at its maximum shows the bottom; horizontal at its minimum keeps the left
            // edge in view.
            m_vBar.setValue(m_vBar.getMaximum());
            m_hBar.setValue(m_hBar.getMinimum());
        }     
    }

   /**
     * 
     * @return boolean
     */
    public boolean getAutoScrollToBottom() 
    {
        return m_autoScrollToBottom;
    }

    /**
     * 
     * @param newValue boolean
     */
    public void setAutoScrollToBottom(boolean newValue) 
    {
        m_autoScrollToBottom = newValue;
    }
}
