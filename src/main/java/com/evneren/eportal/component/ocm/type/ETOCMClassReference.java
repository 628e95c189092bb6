package com.evneren.eportal.component.ocm.type;

import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.type.ETTypeManager;

/**
 * Type for OCM class references.
 */
public class ETOCMClassReference extends ETOCMReference
{
	/**
	 * Not supported for this type.
	 */
	@Override
	public Object valueOf(String rep, ETTypeManager tm)
	{
		// Class references have no string form; parsing is rejected.
		throw new UnsupportedOperationException("Currently a unimplemented type.");
	}
	/**
	 * Not supported for this type.
	 */
	@Override
	public String toString(Object rep_obj, ETTypeManager tm)
	{
		// Formatting is rejected as well, so values of this type cannot be stored as strings.
		throw new UnsupportedOperationException("Currently a unimplemented type.");
	}

       @Override
       public boolean isObjectSupported(Object rep_obj)
       {
    	   // instanceof is false for null, so null is not supported.
    	   if(rep_obj instanceof OCMClassReference)
    		   return true;
    	   return false;
       }
       
       @Override
       public Class getClassOfType()
       {
              return (OCMClassReference.class);
       }
       
   	/**
   	 * 		Get the name of this type.
   	 */
   	@Override
   	public String getNameOfType()
   	{
   		return "ClassReference";
   	}
}
