/*
 * Prints each mouse-release point and the index that getIndexAt reports there, to standard output.
 */
package com.evneren.eportal.client.workflow.editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MouseHandler extends MouseAdapter
{
    public void mouseReleased( MouseEvent ev)
    {
        int x = ev.getX();
        int y = ev.getY();
        // The listener must be attached only to a BoxIconGrid, since this cast throws for any
        // other event source.
        System.out.println(
            "Mouse at (" + x + "," + y + ") index=" +
            ((BoxIconGrid)ev.getSource()).getIndexAt( x, y));
    }
}
