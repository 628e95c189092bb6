package com.evneren.type;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Serialises a Map as a Size tag followed by Key and Value tag pairs. Null values are kept as the
 * NULL_VALUE marker; pairs with a null key are skipped.
 */
public class ETMap extends ETComplex{

  /**
   *
   * @return the Map class object
   */
  public Class getClassOfType()
  {
    // The Class is loaded on first use and cached; concurrent first calls receive the same Class
    // object.
    if(mapClass==null)
      mapClass=loadClassOrFail("java.util.Map");

    return mapClass;
  }

  /**
   *
   * @return the name of the class
   */
  public String getNameOfType()
  {
    return "Map";
  }

  /**
   *
   * @param obj       The object of the type described by this ETType
   * @param tm        The ETTypeManager that can be used to retrieve the object type which needs to be converted to a string.
   * @return the string representation of the map object.
   *
   * @throws ETTypeNotSupportedException if there is no ETType for a key or a value.
   */
  public String toString(Object obj, ETTypeManager tm)
  {
    StringBuffer ret=new StringBuffer();

    Map map=(Map)obj;

    //add the size to the xml string
    ret.append("<Size>");
    // Size also counts a null key, even though no pair is written for it.
    ret.append(map.size());
    ret.append("</Size>");

    //loop thru each object and add it to the xml string.
    Iterator iter=map.keySet().iterator();
    while(iter.hasNext())
    {
      Object o=iter.next();
      if(o!=null)
      {
        //get the ETType for the object
        ret.append("<Key>");
        ETType et=tm.getTypeForObject(o);
        if(et!=null)
        {
          //convert the object to a string rep. and append it to the ret string
          ret.append(et.toStringRep(o, tm));
          ret.append("</Key>");
          // The value is looked up per key, so every written key gets a Value tag, even when its
          // value is null.
          o=map.get(o);
          //Add Value
          ret.append("<Value>");
          // Writing the NULL_VALUE marker lets the reader restore the key with a null value rather
          // than dropping it.
          if(o==null)
            ret.append(NULL_VALUE);
          else
          {
            et=tm.getTypeForObject(o);
            if(et==null)
            {
              //XXX: we have discovered a type that is not supported throw an exception.
              throw new ETTypeNotSupportedException("Unable to convert the object to a string representation " +
                "the type is not supported.");
            }
            ret.append(et.toStringRep(o, tm));
          }
          ret.append("</Value>");
        }
        else
        {
          //XXX: we have discovered a type that is not supported throw an exception.
          throw new ETTypeNotSupportedException("Unable to convert the object to a string representation " +
              "the type is not supported.");
        }
      }
    }
    return ret.toString();
  }

  /**
   *
   * @param string the string representation of the map
   * @param tm the ETTypeManager used to find the types of the keys and values
   * @return The Map object extracted from the string
   * @throws ETTypeNotSupportedException if there is no ETType for a key or a value
   */
  public Object valueOf(String string, ETTypeManager tm)
  {
    Object ret=null;
    int endSize=0;

    //Create tag <size>
    String sizeBegin="<Size>";
    //Create tag </size>
    String sizeEnd="</Size>";
    int sizeBE=sizeBegin.length();
    int total=0;

    //Check to make sure we think the string is a non-empty Map representation
    if(string!=null && string.startsWith(sizeBegin))
    {
      //find out how many entries the Map should hold.
      endSize=string.indexOf(sizeEnd);
      // Throws if the closing size tag is missing, because indexOf then returns -1.
      String sizeAsString=string.substring(sizeBE, endSize);
      // Throws NumberFormatException for a non-numeric size.
      total=Integer.valueOf(sizeAsString).intValue();
      // A size of zero or less returns an empty map at once, even if pairs follow. Otherwise the
      // capacity is min(size, length/2)*2, so a huge size cannot over-allocate; for example, size
      // 5 in a 200-character string gives 10.
      if(total<=0)
        return new HashMap();
      //Create the return the Map
      ret=new HashMap(Math.min(total, string.length()/2)*2);

      //move the start position in the string just outside the size tag.
      string=string.substring(endSize+sizeEnd.length());

      //XXX: I think this is a very bad way to parse the string.  Finding a simply and more efficient
      //     way would be hugely beneficial.
      while(string!=null && string.startsWith("<Key>"))
      {
        Object key=null;
        String value=null;
        Object val=null;

        //find the end of the data inside the tags <key>   </key>
        endSize=string.indexOf("</Key>");
        // The key ends at the first closing key tag; unlike values, key text is not matched for
        // nested tags.
        value=string.substring("<Key>".length(), endSize);

        //Retrieve the ETType for the String representation of the key
        ETType otherET=tm.getTypeFromStringRep(value);

        //make sure we have a type for this representation.
        if(otherET!=null)
        {
          //have the ETType instance use the String rep. to create an instance of the correct type
          key=otherET.fromStringRep(value, tm);
        }
        else
        {
          //XXX: we have discovered a type that is not supported throw an exception.
          throw new ETTypeNotSupportedException("Unable to convert the object to a string representation " +
              "the type is not supported for the key used in the map.");
        }

        //the value tag follows right after the key's end tag
        int valueStart=endSize+"</Key>".length();

        //Find the end value
        endSize=string.indexOf("</Value>");
        // The search starts past the value's own opening tag so that tag is not counted as nested.
        // Each inner opening tag found before the current end moves the end to the next closing
        // tag.
        int otherBegin=string.indexOf("<Value>", valueStart+"<Value>".length());

        //make sure we find the correct end tag for the value.
        while(otherBegin!=-1 && otherBegin<endSize)
        {
          endSize=string.indexOf("</Value>", endSize+1);
          otherBegin=string.indexOf("<Value>", otherBegin+1);
        }

        //extract the String value from between the tags.
        value=string.substring(valueStart+"<Value>".length(), endSize);
        // The NULL_VALUE marker stores the key with a null value, even when the key itself parsed
        // to null.
        if(NULL_VALUE.equals(value))
          ((Map)ret).put(key, null);
        else
        {
          //Retrieve the ETType for the String representation of the value
          otherET=tm.getTypeFromStringRep(value);

          //make sure we have a type for this representation.
          if(otherET!=null)
          {
            //have the ETType instance use the String rep. to create an instance of the correct type
            val=otherET.fromStringRep(value, tm);
          }
          else
          {
            //XXX: we have discovered a type that is not supported throw an exception.
            throw new ETTypeNotSupportedException("Unable to convert the object to a string representation " +
                "the type is not supported for the value placed in the map.");
          }
          //only add non-null keys and values to the map.
          if(key!=null && val!=null)
          {
            ((Map)ret).put(key, val);
          }
        }
        //move to the next entry within the string
        string=string.substring(endSize+"</Value>".length());
      }
    }
    else
      ret=new HashMap();
    // When keys repeat, the last value read wins. A string not starting with the size tag,
    // including null, gives an empty map.
    return ret;
  }

  /**
   *
   * @param obj the object to check
   * @return true if the object is an instance of Map
   */
  public boolean isObjectSupported(Object obj)
  {
    boolean ret=false;

    //make sure the object is an instance and there is a type
    if(obj instanceof Map)
      ret=true;

    return ret;
  }

  static Class mapClass=null;
  /**
   *
   * @param className the fully qualified name of the class to load
   * @return the loaded class
   */
  static Class loadClassOrFail(String className) {
    try {
        // Turns the checked exception into an Error so callers need not catch it.
        return Class.forName(className);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
