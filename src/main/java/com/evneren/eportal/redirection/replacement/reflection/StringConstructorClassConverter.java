/*
 * Converts argument text into an object by resolving the class named alongside it and calling that
 * class's public single-String constructor. A blank class name means java.lang.String, and the
 * text is then returned as is. canProcess accepts every input.
 */
package com.evneren.eportal.redirection.replacement.reflection;

import com.evneren.eportal.activation.csg3ReflImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class StringConstructorClassConverter extends ObjectClassConverter {

    public StringConstructorClassConverter() {
        super();
    }

    /**
     * Turns a missing class into NoClassDefFoundError; the only name passed here is
     * java.lang.String.
     */
    static Class loadClassByName(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

    }


    /**
     * Loaded on first use and shared by all instances.
     */
    static Class stringClass = null;


    /**
     * Returns null when the named class cannot be resolved, and fromString then returns null.
     */
    public Class getClass(String strClass, String strAttribute) {
        if (strClass == null || strClass.trim().length() == 0) {
            if (stringClass == null) {
                stringClass = loadClassByName("java.lang.String");
            }
            return stringClass;

        } else {
            try {
                return resolveClass(strClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    Class resolveClass(String str) throws ClassNotFoundException {
        return csg3ReflImpl.forName(str);
    }


    /**
     * Text for the String class is returned unchanged; any other class gets a new instance built
     * from the text, so class java.lang.Integer with text 42 calls new Integer("42"). Any
     * exception, including one caused by a null class, yields null.
     */
    public Object fromString(String strClass, String strAttribute) {

        try {
            Class c = getClass(strClass, strAttribute);
            Object rtrn = strAttribute;

            if (c != (stringClass == null ? (stringClass = loadClassByName("java.lang.String")) : stringClass)) {
                rtrn = newInstanceFromString(c, strAttribute);
            }
            return rtrn;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public boolean canProcess(String strClass, String strAttribute) {
        return true;
    }


    /**
     * Returns null when the class has no public String constructor or construction fails.
     */
    Object newInstanceFromString(Class c, String str) {
        try {
            Class[] classes = new Class[1];
            classes[0] = (stringClass == null ? (stringClass = loadClassByName("java.lang.String")) : stringClass);
            Constructor construct = c.getConstructor(classes);
            return construct.newInstance(new Object[]{str});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

}
