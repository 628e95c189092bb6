/*
 * Builds and caches, per OCM class name, the list of class definitions from the root ancestor down
 * to that class, looked up through the component manager. The stack method recurses through parent
 * references and reuses cached ancestor lists; the assignability check scans that list for a
 * matching full name. Entries persist until clear() is called.
 */
package com.evneren.eportal.component.ocm;

import com.evneren.eportal.component.PWTComponentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OCMInheritanceCache {

	
	PWTComponentManager m_componentManager;
	Map m_cache = new HashMap();
	
	
	public void clear() {
		m_cache.clear();
	}
	
	public List getOCMClassInheritanceStack( String className ){
		
		List ret = null;
		
		ret = (List) m_cache.get( className );
		
		// Unknown names get the shared empty list and are not cached, so each call looks them up
		// again.
		if( ret == null){
			IOCMClass ocmClass = getComponentManager().getOCMClassForName( className );
			if( ocmClass == null)
				ret = Collections.EMPTY_LIST;
			else {
				List interimList = null;
				OCMClassReference superClassRef = ocmClass.getParentClassReference();
				if( superClassRef != null)
					interimList = getOCMClassInheritanceStack( superClassRef.getFullOCMClassName() );
				else
					interimList = Collections.EMPTY_LIST;
				
				// Ancestors come first and the class itself last: for C extending B extending A
				// the list is [A, B, C].
				ret = new ArrayList( interimList.size() + 1 );
				ret.addAll( interimList );
				ret.add( ocmClass );
				m_cache.put( className, ret );
			}
		}					
		
		return ret;
	}
	
	
	public boolean classIsAssignableFrom(String baseClass, String childClass){
		
		boolean ret = false;
		
		List ocmStack = getOCMClassInheritanceStack( childClass );
		
		Iterator it = ocmStack.iterator();
		// The child class itself also matches, so a class is assignable from itself; an unknown
		// child gives false.
		while( it.hasNext() && !ret){
			IOCMClass currClass =	(IOCMClass)it.next();
			if( currClass.getFullOCMClassName().equals(baseClass))
				ret = true;
		}
		
		return ret;
	}
	
	/**
	 * @return the component manager used to look up OCM classes.
	 */
	private PWTComponentManager getComponentManager() {
		return m_componentManager;
	}
	
	
	public OCMInheritanceCache( PWTComponentManager managerRef ){
		m_componentManager = managerRef;
	}

}
