package com.evneren.type;

/**
 * Writes and reads text unchanged, so "abc" is stored as <String>abc</String> and read back as
 * "abc".
 */
public class ETString extends ETPrimitive {

    /*
     * Helper method that calls Class.forName(String) and converts a
     * ClassNotFoundException into a NoClassDefFoundError.
     */
    static Class loadClassOrFail(java.lang.String className) {
        try {
            // The checked exception becomes an Error, so callers of getClassOfType need not catch
            // it.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see com.evneren.type.ETType#getClassOfType()
     */
    public Class getClassOfType() {
        // The Class is loaded on first use and cached; concurrent first calls receive the same
        // Class object.
        if (stringClass == null)
            stringClass = loadClassOrFail("java.lang.String");

        return stringClass;
    }

    /* (non-Javadoc)
     * @see com.evneren.type.ETType#getNameOfType()
     */
    public String getNameOfType() {
        return "String";
    }

    /* (non-Javadoc)
     * @see com.evneren.type.ETType#toString(java.lang.Object, com.evneren.type.ETTypeManager)
     */
    public String toString(Object obj, ETTypeManager tm) {
        return obj.toString();
    }

    /* (non-Javadoc)
     * @see com.evneren.type.ETType#valueOf(java.lang.String, com.evneren.type.ETTypeManager)
     */
    public Object valueOf(String string, ETTypeManager types) {
        // The content is returned as given, including an empty string.
        return string;
    }

    /**
     * @param obj the object to check
     * @return true if the object is an instance of String
     */
    public boolean isObjectSupported(Object obj) {
        boolean ret = false;
        //make sure the object is an instance and there is a type
        if (obj instanceof String)
            ret = true;

        return ret;
    }

    static Class stringClass = null;

    /**
     * Overrides the false default in ETType.
     */
    public boolean isStringType() {
        return true;
    }
}
