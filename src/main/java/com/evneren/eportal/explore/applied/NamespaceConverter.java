package com.evneren.eportal.explore.applied;

import com.evneren.eportal.explore.ObjectReference;
import com.evneren.eportal.explore.ObjectReferencePath;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Convert Map -> ObjectReferencePath
 *
 * The map holds the path's references under keys of the form:
 *
 * obj.0.type
 * obj.0.id
 * obj.1.type
 * obj.1.id
 * ...
 */
public class NamespaceConverter {
	public static final String SEP = ".";
	public static final String TYPE = "type";
	public static final String ID = "id";
	public static final String OBJ = "obj";

	/**
	 * Convert Map -> ObjectReferencePath
	 * Reading stops at the first index without exactly one id and one type value.
	 */
	public ObjectReferencePath convertFromMap(Map map) {
		// obj.0.type
		// obj.0.id
		// obj.1.type
		// obj.1.id
		// obj.2....

		int ct = 0;
		List objRefCompList = new ArrayList(4);
		ObjectReference oRef = null;
		do {
			String objName = OBJ + SEP + ct;
			String id = objName + SEP + ID;
			String[] val = (String[]) map.get(id);
			String type = objName + SEP + TYPE;
			String[] typeVal = (String[]) map.get(type);
			// Both keys must map to arrays with exactly one value. The first index missing either
			// key, or holding several values, ends the path. Later indexes are never read, so a
			// map with obj.0 and obj.2 gives a one-element path.
			if (val != null && val.length == 1 && typeVal != null && typeVal.length == 1) {
				String strId = val[0];
				String strType = typeVal[0];
				oRef = new ObjectReference(strType, strId);
				objRefCompList.add(oRef);
			} else {
				oRef = null;
			}
			ct++;
		} while (oRef != null);

		// An empty map, or one without obj.0 entries, gives an empty path.
		return new ObjectReferencePath(objRefCompList);
	}

}
