/*
 * Converts OCMObjectReference values to and from text made of an ETLong element holding the
 * reference object followed by an ETString element holding the object name. toString writes the
 * two parts in that order and valueOf splits them back, both through the shared static ETLong and
 * ETString instances; the remaining methods tie the type to OCMObjectReference under the name
 * ObjectReference.
 */
package com.evneren.eportal.component.ocm.type;

import com.evneren.eportal.component.ocm.OCMObjectReference;
import com.evneren.eportal.component.ocm.OCMPackageToolkitImpl;
import com.evneren.type.ETLong;
import com.evneren.type.ETString;
import com.evneren.type.ETTypeManager;

/**
 * Type for OCM object references.
 */
public class ETOCMObjectReference extends ETOCMReference
{
	private static ETString  c_etString = new ETString();
	private static ETLong    c_etLong = new ETLong();

       @Override
       public Object valueOf(String rep, ETTypeManager tm)
       {
              OCMObjectReference ref = null;
              
              // the representation is a long element holding the reference
              // object followed by a string element holding the object name
              
              try {
            	   // Text not starting with the long element's begin tag yields null, as does any
            	   // exception while parsing, since the catch below discards it.
            	   if (rep.startsWith(c_etLong.getBeginElement())) {
		               
            		   // The long part is taken to end 7 characters past the start of its end
            		   // element. The name is read from there.
            		   int offset = rep.indexOf(c_etLong.getEndElement()) + 7;
	            	   Long refObj = (Long)c_etLong.fromStringRep(rep.substring(0,offset),tm);
	            	   String tempRep = rep.substring(offset);
	            	   String objName = (String)c_etString.fromStringRep(tempRep,tm);
	            	   
	            	   // A null parsed long gives an empty reference; otherwise the toolkit builds
	            	   // one from the number and the name.
	            	   if(refObj != null)
	            		   ref = OCMPackageToolkitImpl.makeOCMObjectReference(refObj, objName);
	            	   else
	            		   ref = new OCMObjectReference();
            	   }
              } catch (Exception e) {
            	  
              }
              return (ref);
       }
       
       @Override
       public String toString(Object rep_obj, ETTypeManager tm)
       {
              String output = null;
              
              // Anything that is not an OCMObjectReference, null included, yields null; the
              // reference object is cast to Long, matching what valueOf reads back.
              if (rep_obj != null && rep_obj instanceof OCMObjectReference)
              {
                     OCMObjectReference ref = (OCMObjectReference)rep_obj;
                     output = c_etLong.toStringRep((Long)ref.getReferenceObject(),tm) + c_etString.toStringRep(ref.getObjectName(),tm);
              }
              return (output);
       }
       
       @Override
       public boolean isObjectSupported(Object rep_obj)
       {
    	   if(rep_obj instanceof OCMObjectReference)
    		   return true;
    	   return false;
       }
       
		@Override
		public Class getClassOfType()
        {
              return (OCMObjectReference.class);
        }
       
		@Override
		public String getNameOfType()
        {
              return ("ObjectReference");
        }
}
