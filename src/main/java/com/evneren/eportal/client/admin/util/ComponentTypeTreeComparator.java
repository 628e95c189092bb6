/*
 * Tree filter comparator that judges only its second argument. It returns 0 for folder nodes and
 * for leaf nodes whose type names a class assignable to one of the registered component types, and
 * -1 otherwise. The static factory methods each build one shared instance on first call, loading
 * the needed classes by name and keeping them in static fields that all four factories share. The
 * results for each type value are cached in a valid set and a not-valid set. Every change to the
 * registered types clears both caches.
 */
package com.evneren.eportal.client.admin.util;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeWrapper;
import com.evneren.swing.tree.filter.TreeComparator;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ComponentTypeTreeComparator extends TreeComparator {

    /**
     * Registered base classes; a node type matches when its class is assignable to any one of
     * them.
     */
    Set m_componentTypes = new HashSet();

    /**
     * Caches of node type values already judged, so each type is resolved by reflection at most
     * once until the registered types change.
     */
    Set m_validComponentTypes;
    Set m_notValidComponentTypes;
    
    /**
     * Loaded on first use and shared by the factories, e.g. createViewSetComparator reuses the
     * channel class if createChannelComparator loaded it first.
     */
    static Class pwtChannelClass,
        iwfdtFunctionClass,
        pwtViewClass;
        
    /**
     * One cached instance per factory method, built on its first call and returned on every later
     * call.
     */
    private static ComponentTypeTreeComparator c_functionComparator = null,
        c_channelComparator = null,
        c_viewComparator = null, 
        c_viewSetComparator = null;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the factory methods
     * need no throws clause and a missing class surfaces as an error.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

    }

    public static ComponentTypeTreeComparator createFunctionComparator() {
        if (c_functionComparator == null) {
            if (iwfdtFunctionClass == null)
                iwfdtFunctionClass = classForName(
                    "com.evneren.eportal.component.workflow.IWFDTFunction");
            c_functionComparator =
                new ComponentTypeTreeComparator(iwfdtFunctionClass);
        }
        return c_functionComparator;
    }

    public static ComponentTypeTreeComparator createChannelComparator() {
        if (c_channelComparator == null) {
            if (pwtChannelClass == null)
                pwtChannelClass =
                    classForName("com.evneren.eportal.component.PWTChannel");
            c_channelComparator = new ComponentTypeTreeComparator(pwtChannelClass);
        }
        return c_channelComparator;
    }

    /**
     * Matches both channels and views: the comparator is built on the channel class, then the view
     * class is added as a second registered type.
     */
    public static ComponentTypeTreeComparator createViewSetComparator() {
        if (c_viewSetComparator == null) {
            if (pwtChannelClass == null)
                pwtChannelClass =
                    classForName("com.evneren.eportal.component.PWTChannel");
            c_viewSetComparator = new ComponentTypeTreeComparator(pwtChannelClass);
            if (pwtViewClass == null)
                pwtViewClass =
                    classForName("com.evneren.eportal.component.PWTView");
            c_viewSetComparator.addComponentType(pwtViewClass);
        }
        return c_viewSetComparator;
    }

    public static ComponentTypeTreeComparator createViewComparator() {
        if (c_viewComparator == null) {
            if (pwtViewClass == null)
                pwtViewClass =
                    classForName("com.evneren.eportal.component.PWTView");
            c_viewComparator = new ComponentTypeTreeComparator(pwtViewClass);
        }
        return c_viewComparator;
    }
    
   /**
    * Only o2 is examined, and anything that is not an SDSContextNodeWrapper gives -1. A node that
    * allows children gives 0 whatever its type. A leaf gives 0 when its type is cached as valid or
    * its named class is assignable to a registered type. It gives -1 when its type is null, is
    * cached as invalid, matches nothing or cannot be loaded.
    */
   public int compare(Object o1, Object o2) {
        if (o2 instanceof SDSContextNodeWrapper) {
            SDSContextNodeWrapper node = (SDSContextNodeWrapper) o2;
            if (node.getAllowsChildren())
                return 0;
            else {
                Object type = node.getType();
                if (m_validComponentTypes.contains(type))
                    return 0;
                else if (type == null) 
                    return -1; // No type? It can't be a good component then
                else if (m_notValidComponentTypes.contains(type))
                    return -1;
                else {
                    // The type value's string form is used as the class name to load; each
                    // registered class is then tested in turn, and the first that is assignable
                    // decides a match.
                    try {
                        Class clazz = csg3ReflImpl.forName(type.toString());
                        Iterator iter = m_componentTypes.iterator();
                        while (iter.hasNext()) {
                            if (((Class) iter.next()).isAssignableFrom(clazz))
                            {
                                m_validComponentTypes.add(type);
                                return 0;
                            }
                        }
                    } catch (ClassNotFoundException e) {
                        // Load failures are only printed; execution then falls through to cache
                        // the type as invalid, so the same failure is printed once per cache
                        // lifetime.
                        System.out.println("** Exception: " 
                            + "Unable to find class. " + e.getMessage());
                    } catch (NoClassDefFoundError e2) {
                        System.out.println("** Exception: "
                            + "Unable to find class definition. "
                            + e2.getMessage());
                    }
                    // Reached both when no registered class matches and after a load failure.
                    m_notValidComponentTypes.add(type);
                    return -1;
                }
            }
        }
        return -1;
    }
    
   /**
    * This and the three methods below clear both caches after changing the registered types, since
    * a cached verdict may no longer hold.
    */
   protected void removeComponentTypes(Collection types) {
       m_componentTypes.removeAll(types);
       m_validComponentTypes.clear();
       m_notValidComponentTypes.clear();
   }
   
   protected void removeComponentType(Class c) {
       m_componentTypes.remove(c);
       m_validComponentTypes.clear();
       m_notValidComponentTypes.clear();
   }
   
   protected void addComponentTypes(Collection components) {
       m_componentTypes.addAll(components);
       m_validComponentTypes.clear();
       m_notValidComponentTypes.clear();
   }
   
   protected void addComponentType(Class c) {
       m_componentTypes.add(c);
       m_validComponentTypes.clear();
       m_notValidComponentTypes.clear();
   }
   
   
   /**
    * Each public constructor runs the protected one first, because it creates the caches that
    * addComponentType clears; without it those calls would fail on null sets.
    */
   public ComponentTypeTreeComparator(Class componentType) {
       this();
       addComponentType(componentType);
   }
   
   public ComponentTypeTreeComparator(Class[] componentTypes) {
       this();
       addComponentTypes(Arrays.asList(componentTypes));
   }
   
   public ComponentTypeTreeComparator(Set componentTypes) {
       this();
       addComponentTypes(componentTypes);
   }
   
   protected ComponentTypeTreeComparator() {
       super(false);
       m_validComponentTypes = new HashSet();
       m_notValidComponentTypes = new HashSet();
   }
}
