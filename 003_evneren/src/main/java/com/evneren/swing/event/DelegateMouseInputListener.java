/*
 * Forwards every mouse and mouse-motion callback to a replaceable MouseInputListener, so one
 * registered listener can change its behavior by swapping the target. While no delegate is set,
 * each event is dropped without error. The field is read on every call, so a change made through
 * setDelegate takes effect with the next event.
 */
package com.evneren.swing.event;

import com.evneren.awt.dnd.csg3CatchImpl;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

public class DelegateMouseInputListener
    implements MouseInputListener
{
    private MouseInputListener delegate;

    /**
     * Drag events reach the delegate only while it is set. A delegate set in the middle of a drag
     * receives the rest of that drag without the press that started it.
     */
    public void mouseDragged(MouseEvent mouseevent)
    {
        try
        {
            if(delegate == null)
                return;
            delegate.mouseDragged(mouseevent);
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
    }

    public void mouseMoved(MouseEvent mouseevent)
    {
        try
        {
            if(delegate == null)
                return;
            delegate.mouseMoved(mouseevent);
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
    }

    public void mouseExited(MouseEvent mouseevent)
    {
        try
        {
            if(delegate == null)
                return;
            delegate.mouseExited(mouseevent);
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
        try
        {
            if(delegate == null)
                return;
            delegate.mouseEntered(mouseevent);
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        try
        {
            if(delegate == null)
                return;
            delegate.mouseReleased(mouseevent);
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        try
        {
            if(delegate == null)
                return;
            delegate.mouseClicked(mouseevent);
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        try
        {
            if(delegate == null)
                return;
            delegate.mousePressed(mouseevent);
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
    }

    /**
     * Returns the current target, or null if forwarding is off.
     */
    public MouseInputListener getDelegate()
    {
        return delegate;
    }

    /**
     * Accepts null, which turns forwarding off until a non-null listener is set again.
     */
    public void setDelegate(MouseInputListener mouseinputlistener)
    {
        delegate = mouseinputlistener;
    }

    /**
     * Starts with no delegate, so all events are dropped until setDelegate is called.
     */
    public DelegateMouseInputListener()
    {
    }

    public DelegateMouseInputListener(MouseInputListener mouseinputlistener)
    {
        setDelegate(mouseinputlistener);
    }
}
