/*
 * Field filter that passes a value only when it is exactly the PWTViewImpl class or a String equal
 * to that class's fully qualified name; subclasses do not pass, and any other type or null fails.
 */
package com.evneren.eportal.logger.directory;

import com.evneren.util.logger.FieldFilter;

public class ViewFieldFilter extends FieldFilter {

  static Class pwtViewImplClass;

  /** get java.lang.Class of a named class - transform ClassNotFound to NoClassDefFound */
  static Class loadNamedClass(String sClassName) {
    try {
      return Class.forName(sClassName);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public boolean passes(Object oValue) {

    if (oValue instanceof String) {
      String algo = (String) oValue;
      Class algoClass;
      if (pwtViewImplClass == null) pwtViewImplClass = loadNamedClass("com.evneren.eportal.component.impl.PWTViewImpl");
      algoClass = pwtViewImplClass;

      // Plain name comparison, so the String itself is never loaded as a class here; a subclass's
      // name fails.
      if (algo.equals(algoClass.getName())) return true;
    } else if (oValue instanceof Class) {
      Class algoClass;
      if (pwtViewImplClass == null) pwtViewImplClass = loadNamedClass("com.evneren.eportal.component.impl.PWTViewImpl");
      algoClass = pwtViewImplClass;

      if (oValue.equals(algoClass)) return true;
    }

    return false;
  }
}
