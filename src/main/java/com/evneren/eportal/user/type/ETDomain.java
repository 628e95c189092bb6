/*
 * Maps a Domain to its name and back: toString writes only getName, and valueOf hands the whole
 * string to UserPackageToolkit.makeDomain, so the name is all that survives a round trip.
 * getClassOfType loads the Domain class by name on first use and keeps it in the static field for
 * later calls.
 */
package com.evneren.eportal.user.type;

import com.evneren.eportal.type.ETPortalPrimitive;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.type.ETTypeManager;

public class ETDomain extends ETPortalPrimitive {

    static Class domainClass;

    // Loads a class by name, reporting a missing class as NoClassDefFoundError.
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    @Override
    public Object valueOf(String s, ETTypeManager etTypeManager) {
        return UserPackageToolkit.makeDomain(s);
    }

    /**
     * The object must be a Domain; any other type fails at the cast.
     */
    @Override
    public String toString(Object obj, ETTypeManager etTypeManager) {
        Domain domain = (Domain) obj;

        return domain.getName();
    }

    @Override
    public boolean isObjectSupported(Object obj) {
        return obj instanceof Domain;
    }

    @Override
    public String getNameOfType() {
        return "Domain";
    }

    @Override
    public Class getClassOfType() {
        if (domainClass == null) {
            Class typeClass = classForName("com.evneren.eportal.user.Domain");
            domainClass = typeClass;
            return typeClass;
        } else {
            return domainClass;
        }
    }
}
