/*
 * Mouse listener for a BoxIconGrid that prints the release position and the cell index there,
 * which is -1 outside any cell.
 */
package com.evneren.eportal.client.workflow.editor;

final class BoxIconGrid$1$MouseHandler
             extends java.awt.event.MouseAdapter {

    public void mouseReleased(java.awt.event.MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        System.out.println((new StringBuffer("Mouse at (")).append(x).append(",").append(y).append(") index=").append(((BoxIconGrid)e.getSource()).getIndexAt(x, y)).toString());
    }

}
