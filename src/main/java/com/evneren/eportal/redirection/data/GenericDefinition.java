/*
 * Holds named string fields that are set either from a name and value pair or from one
 * "name=value" string, and reads them back with the inherited substitute step applied.
 * setField(String) splits its argument at the first separator using the two parse helpers, then
 * passes both parts to setField(name, value). getFields and getNames return new collections, so
 * changing a result does not change the stored map.
 */
package com.evneren.eportal.redirection.data;

import com.evneren.eportal.activation.csg3CatchImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *
 * A generic definition on the CRS.
 *
 */
public class GenericDefinition extends ReplacementObjectDefinition {
	private static final String FIELD_SEP = "=";

	Map m_fieldMap;

	String m_fieldSep;

	public GenericDefinition() {
		super();
			m_fieldSep = FIELD_SEP;
			m_fieldMap = new HashMap(5);
	}

	public Map getFields(boolean substitute) {
		try {
			// The map is copied first, so setValue on its entries changes only the returned copy;
			// with substitute false the copy keeps the raw values.
			HashMap ret = new HashMap(m_fieldMap);
			Set s = ret.entrySet();
			Iterator i = s.iterator();
			while (i.hasNext()) {
				Map.Entry m = (Map.Entry) i.next();
				if (substitute) {
					m.setValue(substitute((String) m.getValue()));
			    }
			}
			return ret;
		} catch (csg3CatchImpl ce) {
			throw ce;
		}
	}

	public Map getFields() {
		return getFields(true);
	}

	public Collection getNames() {
		try {
			return new ArrayList(m_fieldMap.keySet());
		} catch (csg3CatchImpl ce) {
			throw ce;
		}
	}

  	public String getField(String name) {
    		try {
     	 		return substitute((String) m_fieldMap.get(name));
    		} catch (csg3CatchImpl ce) {
      			throw ce;
   	 	}
  	}

  	public void setField(String name, String value) {
   		try {
     	 		// A null part is skipped without error, e.g. "abc" has no separator, both parts
     	 		// parse as null, and nothing is stored.
     	 		if (name != null && value != null) {
        			m_fieldMap.put(name, value);
      			}
    		} catch (csg3CatchImpl ce) {
      			throw ce;
    		}
  	}

  	public void setField(String nameValue) {
    		try {
      			String name = parseFieldName(nameValue);
      			String value = parseFieldValue(nameValue);
      			setField(name, value);
    		} catch (csg3CatchImpl ce) {
      			throw ce;
    		}
  	}

  	private String parseFieldValue(String nameValue) {
    		try {
      			String value = null;
      			if (nameValue != null) {
        			// Only the first separator counts: "a=b=c" gives name "a" and value "b=c";
        			// "a=" gives eqlLoc 1 and substring(2, 2), an empty value.
        			int eqlLoc = nameValue.indexOf(m_fieldSep);
        			if (eqlLoc != -1) {
          		   		if (eqlLoc != nameValue.length()) {
            		   			value = nameValue.substring(eqlLoc + 1, nameValue.length());
          		   		} else {
            		   			value = "";
        		  		}
        	 		}
        		}
      			return value;
    		} catch (csg3CatchImpl ce) {
      			throw ce;
    		}
  	}

  	private String parseFieldName(String nameValue) {
    		try {
      			String name = null;
      			if (nameValue != null) {
        			int eqlLoc = nameValue.indexOf(m_fieldSep);
        			if (eqlLoc != -1) {
          				// "=x" yields an empty name, which is stored like any other.
          				name = nameValue.substring(0, eqlLoc);
        			}
      			}
      			return name;
    		} catch (csg3CatchImpl ce) {
      			throw ce;
    		}
  	}
}
