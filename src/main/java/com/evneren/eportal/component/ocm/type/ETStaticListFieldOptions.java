/*
 * Converts StaticListFieldOptions to and from text. toString writes the option list as an ETList
 * element, if there is one, followed by the ALLOWS_CUSTOM and ALLOWS_MULTIPLE markers for
 * whichever flags are set, and valueOf rebuilds the object from those parts. Both directions use
 * the portal type manager from PortalValueHolder rather than the tm argument.
 */
package com.evneren.eportal.component.ocm.type;

import com.evneren.eportal.component.ocm.StaticListFieldOptions;
import com.evneren.eportal.type.ETPortalComplex;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETList;
import com.evneren.type.ETTypeManager;

import java.util.List;

/**
 * Type for static list field options: an option list followed by optional
 * markers for custom values and multiple selections.
 */
public class ETStaticListFieldOptions extends ETPortalComplex
{
    private static final ETList c_ListType = new ETList();
    protected static final String ALLOWS_MULTIPLE = "<AllowsMult/>";
    protected static final String ALLOWS_CUSTOM = "<AllowsCust/>";
    
    private static final String c_name = "StaticFieldOptions";

       @Override
       public Object valueOf(String rep, ETTypeManager tm)
       {
           Object output = null;
           
           List value = null;
           boolean allowsCustom = false;
           boolean allowsMultiple = false;
           
           
           // endIdx points just past the end element, so the substring taken below includes both
           // tags.
           int beginIdx = rep.indexOf(c_ListType.getBeginElement());
           int endIdx = rep.indexOf(c_ListType.getEndElement()) + 
           				c_ListType.getEndElement().length();
           // The list is parsed only when its begin is found and its end lies after its begin
           // and inside the input; otherwise the options stay null.
           if (beginIdx >= 0 && beginIdx < endIdx && endIdx <= rep.length())
           	value = (List)c_ListType.fromStringRep(rep.substring(beginIdx,endIdx), PortalValueHolder.getTypeManager());
           
           // The markers are found by plain search anywhere in the text, so their order and their
           // position relative to the list do not matter.
           if (rep.indexOf(ALLOWS_CUSTOM) >= 0)
           	allowsCustom = true;
           
           if (rep.indexOf(ALLOWS_MULTIPLE) >= 0)
           	allowsMultiple = true;
           
           // A new options object is always returned, even when no list was found, so text holding
           // only markers gives null options with the flags set.
           output = new StaticListFieldOptions(value, allowsCustom,  allowsMultiple);
              
          return (output);
       }
       
       @Override
       public String toString(Object rep_obj, ETTypeManager tm)
       {
       		StringBuffer buf = new StringBuffer();
           	
       		// The cast is unchecked, so any other object type throws ClassCastException; null
       		// options are simply not written, which valueOf reads back as null options.
       		StaticListFieldOptions defn = (StaticListFieldOptions)rep_obj;
       		if (defn.getOptions() != null)
       			buf.append(c_ListType.toStringRep(defn.getOptions(), PortalValueHolder.getTypeManager()));
       		
       		if (defn.allowsCustom())
       			buf.append(ALLOWS_CUSTOM);
       		
       		if (defn.allowsMultipleSelections())
       			buf.append(ALLOWS_MULTIPLE);
       		 
       		return buf.toString();
     }
       
       @Override
       public boolean isObjectSupported(Object rep_obj)
       {
    	   if(rep_obj instanceof StaticListFieldOptions)
    		   return true;
    	   return false;
       }
       
       @Override
       public Class getClassOfType()
       {
              return (StaticListFieldOptions.class);
       }
       
       @Override
       public String getNameOfType()
       {
              return (c_name);
       }
}
