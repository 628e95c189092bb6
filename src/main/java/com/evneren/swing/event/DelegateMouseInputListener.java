package com.evneren.swing.event;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

/**
 * A MouseInputListener that implicitly contains a 2nd MouseInputListener and
 * forwards received events to it.
 */
public class DelegateMouseInputListener
    implements MouseInputListener
{
    /**
     * May be null, in which case every event is dropped. It can be replaced at any time through
     * setDelegate.
     */
    private MouseInputListener delegate;


    //======================================== MOUSEINPUTLISTENER IMPLEMENTATION
    public void mouseDragged(MouseEvent event)
    {
        // The null check runs on each call because the delegate can change between events.
        if (delegate == null)
        {
            return;
        }
        delegate.mouseDragged(event);
    }

    public void mouseMoved(MouseEvent event)
    {
        if (delegate == null)
        {
            return;
        }
        delegate.mouseMoved(event);
    }

    public void mouseExited(MouseEvent event)
    {
        if (delegate == null)
        {
            return;
        }
        delegate.mouseExited(event);
    }

    public void mouseEntered(MouseEvent event)
    {
        if (delegate == null)
        {
            return;
        }
        delegate.mouseEntered(event);
    }

    public void mouseReleased(MouseEvent event)
    {
        if (delegate == null)
        {
            return;
        }
        delegate.mouseReleased(event);
    }

    public void mouseClicked(MouseEvent event)
    {
        if (delegate == null)
        {
            return;
        }
        delegate.mouseClicked(event);
    }

    public void mousePressed(MouseEvent event)
    {
        if (delegate == null)
        {
            return;
        }
        delegate.mousePressed(event);
    }


    //================================================ PROPERTIES
    /** Gets the Delegate property. 
     *  @return the value of the Delegate property. */
    public MouseInputListener getDelegate()
    {
        return delegate;
    }

    /** Sets the Delegate property. 
      *  @param delegate the new value for the Delegate property. */
    public void setDelegate(MouseInputListener delegate)
    {
        // Takes effect from the next event and earlier events are not replayed, so a swap mid-drag
        // gives the new delegate a drag without its press.
        this.delegate = delegate;
    }


    //====================================== CONSTRUCTORS
    /** Constructor for specifying a delegate. */
    public DelegateMouseInputListener(MouseInputListener delegate)
    {
        // Null is accepted and behaves like the default constructor.
        setDelegate(delegate);
    }

    /** Default constructor.  */
    public DelegateMouseInputListener()
    {
    }
}
