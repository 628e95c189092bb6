/*
 * Field filter that passes a value only when it is, or names, a class assignable to PWTChannel, so
 * PWTChannel and its subtypes pass; a String is first resolved through csg3ReflImpl.forName.
 */
package com.evneren.eportal.logger.directory;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.util.logger.FieldFilter;

public class ChannelFieldFilter extends FieldFilter {

  static Class pwtChannelClass;

  /** get java.lang.Class of a named class - transform ClassNotFound to NoClassDefFound */
  static Class loadNamedClass(String sClassName) {
    try {
      return Class.forName(sClassName);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public boolean passes(Object oValue) {

    Class clClass = null;

    if (oValue instanceof String) {
      String sClass = (String) oValue;
      try {
        clClass = csg3ReflImpl.forName(sClass);
      } catch (Exception e) {
        // an unresolvable class name does not pass
      }
    } else if (oValue instanceof Class) {
      clClass = (Class) oValue;
    }

    if (clClass != null) {
      Class algoClass;
      // Loaded once and cached in the static field; a missing class surfaces as
      // NoClassDefFoundError rather than a false result.
      if (pwtChannelClass == null) pwtChannelClass = loadNamedClass("com.evneren.eportal.component.PWTChannel");
      algoClass = pwtChannelClass;

      if (algoClass.isAssignableFrom(clClass)) return true;
    }

    return false;
  }
}
