package com.evneren.eportal.xml.helper.jdk;

import com.evneren.eportal.xml.helper.ObjectArrayConversionHelper;
import com.evneren.eportal.xml.helper.PrimitiveHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implement the {@see PrimitiveHelper} for a JDK {@see Array}.  The
 * implementation is based on creating a ObjectArray from a String using the comma character
 * as a token.  For example "true,false,false".
 */
public class ObjectArraySupport implements ObjectArrayConversionHelper, PrimitiveHelper
{
  public String toString(Object[] array, String separator)
  {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < array.length; i++)
    {
      // A separator follows every element but the last, so {"a","b"} with "," gives "a,b".
      if (i < array.length -1)
      { 
        // append(Object) writes a null element as "null".
        buffer.append(new StringBuffer().append(array[i]).append(separator).toString());
      }
      else
      {
        buffer.append(array[i]);
      }
    }  
    return buffer.toString();
  }

  public String toString(Object[] array)
  {
    return toString(array, ",");
  }

  public Object[] fromString(String string, String separator)
  {

	String semicolumn = separator;
	String text = string;
	int length = 0;
	int pos = 0;
	
	List elements = new ArrayList();

	// Splitting keeps inner empty tokens but drops a trailing one. "a,,b" gives {"a","","b"}, "a,"
	// gives {"a"}, ",a" gives {"","a"}, and "" gives an empty array.
	while (pos >= 0) 
	{
		pos = text.indexOf(semicolumn, pos);
		if(pos >= 0) 
		{
			elements.add(text.substring(length, pos));
			// Moves one character past the match, so the next token starts right after a
			// single-character separator.
			pos = pos + 1;
			length = pos;
		}
		else if(text.length() > length)
		{
			elements.add(text.substring(length, text.length()));
		}
	}

	return elements.toArray(new Object[elements.size()]);

  }

  public Object[] fromString(String string)
  {
    return fromString(string, ",");
  }


}
