/*
 * Bean property type for java.awt.Color that writes colours as "#rrggbb". It reads either a "0x"
 * or "#" hex string or a colour name from a static table, which each constructor rebuilds.
 * getClassOfType loads the Color class through loadClass on its first call and caches it.
 */
package com.evneren.type;

import java.awt.Color;
import java.util.Hashtable;

/**
 * Bean Property Support for java.awt.Color
 */
public class ETColor extends ETPrimitive 
{

  /**
   * Load a class given a string name.  If it isn't available, throw a
   * NoClassDefFoundError.
   *
   * @param string_name Full name of class to load.
   * @return The class object.
   */
  static Class loadClass(String string_name)
  {
    String name = null;
    try
    {
      return Class.forName(string_name);
    }
    catch(ClassNotFoundException nfe)
    {
      name = nfe.getMessage();
    }

    /** The message is the class name - Forwarding */
    throw new NoClassDefFoundError(name);

  }


  public String toString(java.lang.Object object,com.evneren.type.ETTypeManager tm) 
  {
	int rgbValue = ((Color)object).getRGB();
    // Setting the alpha bits makes the hex string always eight digits, so the last six are red,
    // green and blue; Color.blue gives "ff0000ff", then "#0000ff".
    String hexString = Integer.toHexString(rgbValue | 0xFF000000);
    int start = hexString.length()-6;
    String newString = hexString.substring(start);
	return new StringBuffer().append("#").append(newString).toString();
  }

  public Object valueOf(String string, com.evneren.type.ETTypeManager tm)
  {
	Object obj = null;
	if(string.startsWith("0x") || string.startsWith("#"))
	{
	   // Only the last six characters are parsed, so "#0000ff" gives "0000ff". For input under
	   // seven characters start is 0 and the prefix stays in, so parseInt fails and null is
	   // returned.
	   int start = Math.max(string.length()-6, 0);
	   String hexValue = string.substring(start);
	   try
	   {
	 	obj = new Color(Integer.parseInt(hexValue, 16));
	   }
	   catch(NumberFormatException nfe)
	   {
	 	// invalid hex value leaves the result null
	   }
	 	 	
	}
	else
	{
 	  // The lookup is case-insensitive, and unknown names give null.
 	  obj = c_colorLookup.get(string.toLowerCase());
	} 
	return obj;
  }
  
  public boolean isObjectSupported(java.lang.Object obj) 
  {
	if (obj instanceof Color)
	  return true;
	else
	  return false;
  }

  static Class colorClass;

  public Class getClassOfType() 
  {
	if (colorClass == null)
	  colorClass = loadClass("java.awt.Color");
	return colorClass;
  }

  public String getNameOfType() 
  {
	return "Color";
  }

  private static Hashtable c_colorLookup;

  public ETColor()
  {
    // Each construction replaces the shared static table with a new one holding the same thirteen
    // names.
    c_colorLookup = new Hashtable(15, 1.0f);
    c_colorLookup.put("red",Color.red);
    c_colorLookup.put("orange",Color.orange);
    c_colorLookup.put("yellow",Color.yellow);
    c_colorLookup.put("green",Color.green);
    c_colorLookup.put("blue",Color.blue);
    c_colorLookup.put("pink",Color.pink);
    c_colorLookup.put("gray",Color.gray);
    c_colorLookup.put("black",Color.black);
    c_colorLookup.put("magenta",Color.magenta);
    c_colorLookup.put("cyan",Color.cyan);
    c_colorLookup.put("lightgray",Color.lightGray);
    c_colorLookup.put("darkgray",Color.darkGray);
    c_colorLookup.put("white",Color.white);
  }

}
