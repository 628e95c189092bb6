/*
 * Converts java.awt.Color values to and from text. toString writes "#" plus the hex of the full
 * ARGB int. fromString reads a "0x" or "#" hex string, of which at most the last six digits are
 * parsed, or else a case-insensitive colour name. The name table is static, shared by all
 * instances and filled once by the first constructor.
 */
package com.evneren.eportal.xml.helper.jdk;

import com.evneren.eportal.xml.helper.PrimitiveHelper;
import com.evneren.eportal.xml.helper.StringConversionHelper;

import java.awt.Color;
import java.util.Hashtable;

public class ColorSupport implements StringConversionHelper, PrimitiveHelper
{

  public String toString(Object object)
  {
	int rgbValue = ((Color)object).getRGB();
	return new StringBuffer().append("#").append(Integer.toHexString(rgbValue)).toString();
  }

  public Object fromString(String string)
  {
	Object color = null;
	if(string.startsWith("0x") || string.startsWith("#"))
	{
	   // The start index skips the prefix and any alpha digits, so "#ffff0000" (length 9) starts
	   // at 3 and parses "ff0000" as red.
	   int start = Math.max(string.length()-6, string.startsWith("#") ? 1 : 2);
	   String hexValue = string.substring(start);
	   try
	   {
	 	color = new Color(Integer.parseInt(hexValue, 16));
	   }
	   catch(NumberFormatException nfe)
	   {
	 	// invalid hex value leaves the result null
	   }
	 	 	
	}
	else
	{
 	  // Names absent from the table give null.
 	  color = colorLookup.get(string.toLowerCase());
	} 
	return color;
  }

  private static Hashtable colorLookup;

  public ColorSupport()
  {
    synchronized(ColorSupport.class)
    {
    // Checked under the class lock so that concurrent first constructions build the table only
    // once.
    if(colorLookup == null)
    {
      colorLookup = new Hashtable(15, 1.0f);
      colorLookup.put("red",Color.red);
      colorLookup.put("orange",Color.orange);
      colorLookup.put("yellow",Color.yellow);
      colorLookup.put("green",Color.green);
      colorLookup.put("blue",Color.blue);
      colorLookup.put("pink",Color.pink);
      colorLookup.put("gray",Color.gray);
      colorLookup.put("black",Color.black);
      colorLookup.put("magenta",Color.magenta);
      colorLookup.put("cyan",Color.cyan);
      colorLookup.put("lightgray",Color.lightGray);
      colorLookup.put("darkgray",Color.darkGray);
      colorLookup.put("white",Color.white);
    }
    }
  }

}
