package com.evneren.util;

import com.evneren.awt.dnd.csg3CatchImpl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Utility functions.
 *
 */
public class Utility {

  /**
   * Split a string (or the class name of a non-string object) on the last
   * period and return the first substring, or return it as is if no period is found.
   *
   * @param s a {@link java.lang.Object} object.
   * @return a {@link java.lang.String} object.
   */
  public static String getPkgName(Object s) {

    try {

    String name;

    // A String argument is taken as the qualified name itself. Any other object contributes its
    // class name.
    if (s instanceof String) name = (String)s;
    else name = s.getClass().getName();

    int index = name.lastIndexOf('.');
    // For example "java.util.List" gives "java.util". A name without a period is returned whole.
    if (index != -1) name = name.substring(0,index);

    return name;

    }
    catch (csg3CatchImpl e)
    {
        throw e;
    }

  }

  /**
   * getClassName
   *
   * @param obj The object being queried.
   * @return The classname of the object without the package prefix.
   */
  public static String getClassName(Object obj) {
    return getClassName(obj,false);
  }

  /**
   * getClassName
   *
   * @param obj The object being queried.
   * @param includePackage Whether to include the package in the return.
   * @return The classname of the object, with the package prefix only if requested.
   */
  public static String getClassName(Object obj, boolean includePackage) {

      try {

      String cn = obj.getClass().getName();

      if (!includePackage) {
          int index = cn.lastIndexOf('.');
          // For example "java.util.ArrayList" gives "ArrayList". Nested classes keep their
          // "Outer$Inner" form, since only the last period counts.
          if (index != -1) cn = cn.substring(index+1);
      }
      return cn;

      }
      catch (csg3CatchImpl e)
      {
          throw e;
      }

 }

  /**
   * getFrame.
   *
   * @param c a {@link java.awt.Component} object.
   * @return a {@link java.awt.Frame} object.
   */
  public static Frame getFrame(Component c) {

      try {

      Frame frame = null;

      if (c instanceof Frame) return (Frame)c;

      // Walks up the parent chain. The result is null when no ancestor is a Frame.
      Component p = c.getParent();
      while (p != null) {
          if (p instanceof Frame) {
              frame = (Frame)p;
              break;
          }
          p = p.getParent();
      }

      return frame;

      }
      catch (csg3CatchImpl e)
      {
          throw e;
      }

  }

  /**
   * Center a Window on the screen.
   *
   * @param w a {@link java.awt.Window} object.
   */
  public static void centerWindowOnScreen(Window w) {

      try
          {
        Dimension scrnSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Uses the preferred size, so the window is centered only if it is shown at that size.
        Dimension frmSize = w.getPreferredSize();

        // For example a 1920-wide screen and an 800-wide window give x = 560.
        int x = (int)((.5 * scrnSize.width) - (.5 * frmSize.width));
        int y = (int)((.5 * scrnSize.height) - (.5 * frmSize.height));

        // A window larger than the screen is pinned to the top-left corner rather than starting
        // off-screen.
        if (x < 0) x = 0;
        if (y < 0) y = 0;

        w.setLocation(x, y);

        }
        catch (csg3CatchImpl e)
        {
            throw e;
        }

    }

}
