package com.evneren.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
* <p> When the menu is shown, move its window back onto the screen if it
* would appear partly off the screen. When it is hidden, repaint the
* outermost Swing component of the invoker.
*
*/

public class JPopupMenuBugWorkaround extends JPopupMenu
{
    /**
     * Clamps the rectangle so it lies within the screen size, keeping width and height. For
     * example, a 200-wide menu at x=900 on a 1024-wide screen moves to x=824. A menu wider than
     * the screen ends at x=0, so its left edge stays visible.
     */
    private Rectangle keepOnScreen(Rectangle rectMenu)
    {
        Dimension sizeScreen = Toolkit.getDefaultToolkit().getScreenSize();
        int nMenuX = Math.max(0, Math.min(
                sizeScreen.width - rectMenu.width, rectMenu.x));
        int nMenuY = Math.max(0, Math.min(sizeScreen.height - rectMenu.height,
                rectMenu.y));
        return new Rectangle(nMenuX, nMenuY, rectMenu.width, rectMenu.height);
    }
    
    public JPopupMenuBugWorkaround()
    {
        super();
    }

    public JPopupMenuBugWorkaround(String s)
    {
        super(s);
    }
    
    public void show(Component cmpInvoker, int nPosX, int nPosY)
    {
        // The popup must be shown first; its screen location and size are read only afterwards.
        super.show(cmpInvoker,nPosX,nPosY);

        Point point = getLocationOnScreen();
        Dimension dimension = getSize();
        Rectangle rectMenu = new Rectangle(point.x,point.y,
                dimension.width,dimension.height);
        Rectangle rectKeepOnScreen = keepOnScreen(rectMenu);
        // Already fully on screen, so nothing is moved.
        if(rectMenu.equals(rectKeepOnScreen))
        {
            return;
        }
        // Moves the popup's own window when it has one; a popup inside the invoker's window is
        // moved itself. With no ancestor window, nothing moves.
        Window windowAncestor = SwingUtilities.
                getWindowAncestor(this);
        if(windowAncestor != null
                && windowAncestor != SwingUtilities.getWindowAncestor(cmpInvoker))
        {
            windowAncestor.setLocation(rectKeepOnScreen.x,rectKeepOnScreen.y);
        }
        else if(windowAncestor != null)
        {
            setLocation(rectKeepOnScreen.x,rectKeepOnScreen.y);
        }
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if(visible)
        {
            return;
        }
        // A null invoker also fails the instanceof test, so hiding then repaints nothing.
        Component c = getInvoker();
        if(!(c instanceof JComponent))
        {
            return;
        }
        // Walk up to the outermost JComponent ancestor of the invoker.
        Component parent = c;
        // When the loop ends, parent holds the last JComponent before the first non-JComponent
        // container, such as the window.
        while(true)
        {
            parent = c;
            c = c.getParent();
            if(!(c instanceof JComponent))
            {
                break;
            }
        }
        JComponent cmpJOInvoker = (JComponent) parent;
        // paintImmediately paints synchronously rather than queueing a repaint.
        cmpJOInvoker.paintImmediately(0,0,
                cmpJOInvoker.getWidth(),cmpJOInvoker.getHeight());
    }
}
