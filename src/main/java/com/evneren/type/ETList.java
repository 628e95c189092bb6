package com.evneren.type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serialises a List as a Size tag followed by one Value tag per non-null element. Each tag holds
 * the element's own typed representation, so elements can themselves be lists, maps or sets.
 */
public class ETList extends ETComplex{

  /**
   *
   * @return the List class object
   */
  public Class getClassOfType()
  {
    // The Class is loaded on first use and kept in a static field. Concurrent first calls may both
    // load it, but they get the same Class object.
    if(listClass==null)
      listClass=loadClassOrFail("java.util.List");

    return listClass;
  }

  /**
   *
   * @return the name of the class ("List")
   */
  public String getNameOfType()
  {
    return "List";
  }

  /**
   *
   * @param obj The object to base the string representation value on
   * @param tm The ETTypeManager that keeps details of all types including complex types.
   * @return the String representation of the object given.
   * @throws ETTypeNotSupportedException if there is no ETType for an element of the list
   */
  public String toString(Object obj, ETTypeManager tm)
  {
    StringBuffer ret=new StringBuffer();

    List list=(List)obj;

    //add the size to the xml string
    ret.append("<Size>");
    // Size counts null elements too, yet the loop below writes no tag for them. For example, [a,
    // null] gives Size 2 and only one Value.
    ret.append(list.size());
    ret.append("</Size>");

    //loop thru each object and add it to the xml string.
    Iterator iter=list.iterator();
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
   * @param string the string representation of the list
   * @param tm the ETTypeManager used to find the types of the elements
   * @return the List extracted from the string, empty if the string is not a list representation
   * @throws ETTypeNotSupportedException if there is no ETType for an element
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

    //Check to make sure we think the string is a non-empty ETList representation
    if(string!=null && string.startsWith(sizeBegin))
    {
      //find out how long the Array List should be.
      endSize=string.indexOf(sizeEnd);
      // Throws if the closing size tag is missing, because indexOf then returns -1.
      String sizeAsString=string.substring(sizeBE, endSize);
      // Throws NumberFormatException for a non-numeric size. The size is only a capacity hint,
      // clamped to 0..string length so a negative or huge value neither fails nor over-allocates.
      total=Integer.valueOf(sizeAsString).intValue();

      //Create the return the Array List
      ret=(Object)new ArrayList(Math.max(0, Math.min(total, string.length())));

      //move the start position in the string just outside the size tag.
      string=string.substring(endSize+sizeEnd.length());

      //XXX: I think this is a very bad way to parse the string.  Finding a simply and more efficient
      //     way would be hugely beneficial.
      while(string!=null && string.startsWith("<Value>"))
      {
        String value=null;

        //find the end of the data inside the tags <value>   </value>
        endSize=string.indexOf("</Value>");
        // A nested list, map or set inside this value has its own Value tags. For each inner
        // opening tag before the current end, the end moves to the next closing tag. For example,
        // in <Value><List><Size>1</Size><Value>x</Value></List></Value> the outer closing tag is
        // used.
        int otherBegin=string.indexOf("<Value>", "<Value>".length());

        //make sure we find the correct end tag for the value.
        while(otherBegin!=-1 && otherBegin<endSize)
        {
          endSize=string.indexOf("</Value>", endSize+1);
          otherBegin=string.indexOf("<Value>", otherBegin+1);
        }

        //extract the String value from between the tags.
        value=string.substring("<Value>".length(), endSize);

        //Retrieve the ETType for the String representation of the value
        ETType otherET=tm.getTypeFromStringRep(value);

        //make sure we have a type for this representation.
        if(otherET!=null)
        {
          //have the ETType instance use the String rep. to create an instance of the correct type
          Object val=otherET.fromStringRep(value, tm);

          //only add non-null values to the list.
          if(val!=null)
          {
            ((List)ret).add(val);
          }
        }
        else
        {
          //XXX: we have discovered a type that is not supported throw an exception.
          throw new ETTypeNotSupportedException("Unable to convert the object to a string representation " +
              "the type is not supported.");
        }
        //move to the next array item within the string
        string=string.substring(endSize+"</Value>".length(), string.length());
      }
    }
    else
      ret=(Object)new ArrayList();
    // Text that does not start with a Value tag ends parsing and is ignored. A string not starting
    // with the size tag, including null, gives an empty list.
    return ret;
  }

  /**
   *
   * @param obj the object to check
   * @return true if the object is an instance of List
   */
  public boolean isObjectSupported(Object obj)
  {
    boolean ret=false;

    //make sure the object is an instance and there is a type
    if(obj instanceof List)
      ret=true;

    return ret;
  }

  static Class listClass=null;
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
