package com.evneren.util.collections;

import com.evneren.awt.dnd.csg3CatchImpl;
import com.evneren.util.Copyable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Useful Collection Utility Functionality. Can expand at will.
 * <p/>
 * Warning: a map that is not Cloneable is copied into a HashMap.
 *
 */
@SuppressWarnings("unchecked")
public class CollectionsUtil {

    /**
     * Clone method.
     *
     * @param tc Map to clone.
     * @return clone
     * @see java.lang.Object#clone
     */
    public static Map cloneMap(Map tc) {
        // A null map gives a null result.
        Map copy = null;
        try {
            if (tc != null) {
                // A cloneable map is copied through its own public clone, so the copy keeps the
                // map's class; it is then emptied and refilled with copied entries. Any other map
                // becomes a HashMap.
                if (tc instanceof Cloneable) {
                    try {
                        copy = (Map) reflectiveClone(tc);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        copy = new HashMap(tc.size());
                    }
                    copy.clear();
                } else {
                    copy = new HashMap(tc.size());
                }

                Set keys = tc.keySet();
                java.util.Iterator keysIter = keys.iterator();
                while (keysIter.hasNext()) {
                    Object key = keysIter.next();

                    Object value = null;
                    // only attempt to get the value if the key is not null;
                    // a null key is copied with a null value.
                    if (key != null) {
                        // Values and keys are copied the same way: as Copyable first, otherwise by
                        // reflective clone. If cloning fails, the original reference is stored.
                        value = tc.get(key);

                        if (value instanceof Copyable) {
                            value = ((Copyable) value).clone();
                        } else if (value instanceof Cloneable) {
                            try {
                                value = reflectiveClone(value);
                            } catch (CloneNotSupportedException e) {
                            }
                        }

                        if (key instanceof Copyable) {
                            key = ((Copyable) key).clone();
                        } else if (key instanceof Cloneable) {
                            try {
                                key = reflectiveClone(key);
                            } catch (CloneNotSupportedException e) {
                            }
                        }
                    }

                    // A null key is stored with a null value, whatever the source maps it to.
                    copy.put(key, value);
                }
            }
        } catch (csg3CatchImpl e) {
            throw e;
        }

        return copy;
    }

    /**
     * Clone method.
     *
     * @param tc Collection to clone.
     * @return clone
     * @see java.lang.Object#clone
     */
    public static Collection cloneCollection(Collection tc) {
        Collection copy = null;
        try {
            if (tc != null) {
                // An ArrayList source always gets a fresh ArrayList. Other cloneable collections
                // are cloned to keep their class, and the rest become an ArrayList.
                if (tc instanceof ArrayList) {
                    copy = new ArrayList(tc.size());
                } else if (tc instanceof Cloneable) {
                    try {
                        copy = (Collection) reflectiveClone(tc);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        copy = new ArrayList(tc.size());
                    }
                    copy.clear();
                } else {
                    copy = new ArrayList(tc.size());
                }

                java.util.Iterator value = tc.iterator();

                while (value.hasNext()) {
                    Object tmpValue = value.next();
                    // Null elements are kept in iteration order without cloning.
                    if (tmpValue != null) {
                        if (tmpValue instanceof Copyable) {
                            tmpValue = ((Copyable) tmpValue).clone();
                        } else if (tmpValue instanceof Cloneable) {
                            try {
                                tmpValue = reflectiveClone(tmpValue);
                            } catch (CloneNotSupportedException e) {
                            }
                        }
                    }

                    copy.add(tmpValue);
                }
            }
        } catch (csg3CatchImpl e) {
            throw e;
        }

        return copy;
    }

    /**
     * Attempts to clone the object using java.lang.Object reflection.
     *
     * @param toClone The object to reflectively clone.
     * @return The clone of the object.
     * @throws CloneNotSupportedException When the conditions for
     *                                    Object.clone are not met.
     */
    private static Object reflectiveClone(Object toClone)
            throws CloneNotSupportedException {
        Object clone = null;
        try {
            Class[] signature = new Class[]{};
            Object[] parameters = new Object[]{};
            // getMethod finds only a public clone. A class that relies on the protected
            // Object.clone fails here with NoSuchMethodException.
            Method method = toClone.getClass().getMethod("clone", signature);

            clone = method.invoke(toClone, parameters);
        } catch (NoSuchMethodException e) {
            throw new CloneNotSupportedException("Cannot clone due to No Such Method exception "
                    + toClone.getClass().getName());
        } catch (SecurityException e) {
            e.printStackTrace();
            throw new CloneNotSupportedException("Cannot clone due to Security exception "
                    + toClone.getClass().getName());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new CloneNotSupportedException("Cannot clone due to illegal access exception "
                    + toClone.getClass().getName());
        } catch (InvocationTargetException e) {
            try {
                // The exception thrown inside clone is unwrapped. A CloneNotSupportedException
                // passes through unchanged, and any other throwable becomes one naming its class.
                throw e.getTargetException();
            } catch (java.lang.CloneNotSupportedException e2) {
                throw e2;
            } catch (Throwable t) {
                // we needed to wrap this as the return from here is expected to be a
                // CloneNotSupportedException
                throw new CloneNotSupportedException("Cannot clone due do " + t.getClass().getName()
                        + " Exception ");
            }
        }

        // A clone that returns null is treated as unsupported.
        if (clone == null) {
            throw new CloneNotSupportedException("Clone is not implemented.....");
        }

        return clone;
    }

    /**
     * Clone of an object. Has a defined behaviour for dealing with a non-cloneable object:
     * a non-cloneable object will return null.
     *
     * @param toClone an <code>Object</code> value
     * @return an <code>Object</code> value
     */
    public static Object cloneObject(Object toClone) {
        Object clone = null;
        try {
            // Any CloneNotSupportedException becomes a null result.
            clone = CollectionsUtil.reflectiveClone(toClone);
        } catch (java.lang.CloneNotSupportedException e) {
        }
        return clone;
    }

}
