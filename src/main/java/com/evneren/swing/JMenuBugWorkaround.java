package com.evneren.swing;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenu;

/**
 * A JMenu that repaints the topmost Swing ancestor of its popup's invoker
 * when the popup is hidden.
 **/

public class JMenuBugWorkaround extends JMenu {
  public JMenuBugWorkaround() {
    super();
  }
  public JMenuBugWorkaround(String name) {
    super(name);
  }
  public void setPopupMenuVisible(boolean visible) {
    super.setPopupMenuVisible(visible);
    if (!visible) {
      // Runs only after the popup has been hidden by super.
      Component invoker = getPopupMenu().getInvoker();

      // A non-JComponent invoker gets no repaint.
      if (!(invoker instanceof JComponent))
	return;

      // climb to the outermost JComponent ancestor
      while (invoker.getParent() instanceof JComponent) {
	// Stops at the first parent that is not a JComponent.
	invoker = invoker.getParent();
      }
      JComponent componentToRepaint = (JComponent)invoker;
      // Paints synchronously rather than queueing a repaint.
      componentToRepaint.paintImmediately(
	0,
	0,
	componentToRepaint.getWidth(),
	componentToRepaint.getHeight()
      );
    }
  }
}
