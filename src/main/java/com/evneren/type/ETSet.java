package com.evneren.type;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Works like ETList but reads into a HashSet, so duplicate elements collapse into one and order is
 * not kept.
 */
public class ETSet extends ETComplex{

  /**
   *
   * @return the Set class object
   */
  public Class getClassOfType()
  {
    // The Class is loaded on first use and cached; concurrent first calls receive the same Class
    // object.
    if(setClass==null)
      setClass=loadClassOrFail("java.util.Set");

    return setClass;
  }

  /**
   *
   * @return the name of the class ("Set")
   */
  public String getNameOfType()
  {
    return "Set";
  }

  /**
   *
   * @param obj the set to convert
   * @param tm the ETTypeManager used to find the types of the elements
   * @return the String representation of the set
   * @throws ETTypeNotSupportedException if there is no ETType for an element of the set
   */
  public String toString(Object obj, ETTypeManager tm)
  {
    StringBuffer ret=new StringBuffer();

    Set set=(Set)obj;

    //add the size to the xml string
    ret.append("<Size>");
    // Size counts null elements too, while no Value tag is written for them. For example, {a,
    // null} gives Size 2 and only one Value.
    ret.append(set.size());
    ret.append("</Size>");

    //loop thru each object and add it to the xml string.
    Iterator iter=set.iterator();
    while(iter.hasNext())
    {
      Object o=iter.next();
      if(o!=null)
      {
        //get the ETType for the object
        ret.append("<Value>");
        // A single element without a registered type aborts the whole conversion; no partial
        // string is returned.
        ETType et=tm.getTypeForObject(o);
        if(et!=null)
        {
          //convert the object to a string rep. and append it to the ret string
          ret.append(et.toStringRep(o, tm));
        }
        else
        {
          //XXX: we have discovered a type that is not supported throw an exception.
          throw new ETTypeNotSupportedException("Unable to convert the object to a string representation " +
              "the type is not supported.");
        }
        ret.append("</Value>");
      }
    }
    return ret.toString();
  }

  /**
   *
   * @param string the string representation of the set
   * @param tm the ETTypeManager used to find the types of the elements
   * @return the Set extracted from the string, empty if the string is not a set representation
   * @throws ETTypeNotSupportedException if there is no ETType for an element
   */
  public Object valueOf(String string, ETTypeManager tm)
  {
    Object ret=null;
    int endSize=0;

    //Create tag < size>
    String sizeBegin="<Size>";
    //Create tag </ size>
    String sizeEnd="</Size>";
    int sizeBE=sizeBegin.length();
    int total=0;

    //Check to make sure we think the string is a non-empty ETSet representation
    if(string!=null && string.startsWith(sizeBegin))
    {
      //find out how large the Set should be.
      endSize=string.indexOf(sizeEnd);
      // Throws if the closing size tag is missing, because indexOf then returns -1.
      String sizeAsString=string.substring(sizeBE, endSize);
      // Throws NumberFormatException for a non-numeric size. The size is only a capacity hint,
      // clamped to 0..string length so a negative or huge value neither fails nor over-allocates.
      total=Integer.valueOf(sizeAsString).intValue();

      //Create the return the Set
      ret=(Object)new HashSet(Math.max(0, Math.min(total, string.length())));

      //move the start position in the string just outside the size tag.
      string=string.substring(endSize+sizeEnd.length());

      //XXX: I think this is a very bad way to parse the string.  Finding a simply and more efficient
      //     way would be hugely benificial.
      while(string!=null && string.startsWith("<Value>"))
      {
        String value=null;

        if(string.startsWith("<Value>"))
        {
          //find the end of the data inside the tags <value>   </value>
          endSize=string.indexOf("</Value>");
          // The search starts after the leading tag. Each nested opening tag found before the
          // current end moves the end to the next closing tag, so a value holding a nested
          // collection is cut at its own closing tag.
          int otherBegin=string.indexOf("<Value>", "<Value>".length());

          //make sure we find the correct end tag for the value.
          while(otherBegin!=-1 && otherBegin<endSize)
          {
            endSize=string.indexOf("</Value>", endSize+1);
            otherBegin=string.indexOf("<Value>", otherBegin+1);
          }

          //extract the String value from between the tags.
          value=string.substring("<Value>".length(), endSize);

          //Retrieve the ETType for the String rep. of the value
          ETType otherET=tm.getTypeFromStringRep(value);

          //make sure we have a type for this rep.
          if(otherET!=null)
          {
            //have the ETType instance use the String rep. to create an instance of the correct type
            Object val=otherET.fromStringRep(value, tm);

            //only add non-null values to the set.
            if(val!=null)
            {
              ((Set)ret).add(val);
            }
          }
          else
          {
            //XXX: we have discovered a type that is not supported throw an exception.
            throw new ETTypeNotSupportedException("Unable to convert the object to a string representation " +
                "the type is not supported.");
          }
          //move to the next item within the string
          string=string.substring(endSize+"</Value>".length(), string.length());
        }
        else
        {
          break;
        }
      }
    }
    else
      ret=new HashSet();
    // Text that does not start with a Value tag ends parsing. A string not starting with the size
    // tag, including null, gives an empty set.
    return ret;
  }

  /**
   *
   * @param obj the object to check
   * @return true if the object is an instance of Set
   */
  public boolean isObjectSupported(Object obj)
  {
    boolean ret=false;
    //make sure the object is an instance and there is a type
    if(obj instanceof Set)
      ret=true;
    return ret;
  }

  static Class setClass=null;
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
