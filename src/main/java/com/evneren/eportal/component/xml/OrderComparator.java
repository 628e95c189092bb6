package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.impl.GenericPropertyHolder;
import com.evneren.eportal.component.ocm.IOCMField;

import java.util.Comparator;

/**
 * Orders strings, IOCMField keys or GenericPropertyHolder names by their natural compareTo order,
 * choosing the branch from the first argument's type.
 */
public class OrderComparator implements Comparator
{
   public int compare(Object o1, Object o2)
   {
      // Mismatched argument types, nulls or null keys throw inside the try and end up as 0, as
      // does any unrecognised type; "a" against "b" gives a negative result.
      try{
         if (o1 instanceof String)
         {
            return (((String)o1).compareTo ((String)o2));
         }
         else if (o1 instanceof IOCMField)
         {
            IOCMField field1 = (IOCMField)o1;
            IOCMField field2 = (IOCMField)o2;

            return field1.getKey().compareTo( field2.getKey());
         }
         else if (o1 instanceof GenericPropertyHolder)
         {
            GenericPropertyHolder property1 = (GenericPropertyHolder)o1;
            GenericPropertyHolder property2 = (GenericPropertyHolder)o2;

            return property1.getName().compareTo( property2.getName());
         }
         return 0;
      }catch (Exception ex){
         return 0;
      }
   }
}
