package com.evneren.eportal.message.rpc;

import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Utility methods for dealing with XML-RPC conversion.
 */
public class XMLRPCUtil {

  /**
   * Convert an object to an appropriate rpc version of this object.
   *
   * @param obj The object to be converted.
   */
  public static Object convertObject(Object obj) {
    // An XMLRPCObject supplies its own form, and that result is returned without further
    // conversion.
    if (obj instanceof XMLRPCObject)
      obj = ((XMLRPCObject)obj).getXMLRPC();
    else if (obj instanceof List) {
      // Elements are replaced in place, so the caller's list must be modifiable and is changed. A
      // copy is made only when the list is not already a Vector.
      ListIterator li = ((List)obj).listIterator();
      while (li.hasNext())
         li.set(convertObject(li.next()));
      if (!(obj instanceof Vector))
        obj = new Vector((List)obj);
     } else if (obj instanceof Map){
      for (Map.Entry me : (Set<Map.Entry>)((Map)obj).entrySet())
        me.setValue(convertObject(me.getValue()));
      // Hashtable rejects null keys and values, so copying a map that holds either throws a
      // NullPointerException.
      if (!(obj instanceof Hashtable))
        obj = new Hashtable((Map)obj);
    }
    return obj;
  }
} // class XMLRPCUtil
