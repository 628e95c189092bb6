/*
 * Hands out custom data ids by creating a counter object in a unit of work and taking the sequence
 * number the persistence layer assigns to it.
 */
package com.evneren.eportal.user.dm;

import org.eclipse.persistence.sessions.UnitOfWork;

public class CustomDataCounter {

    static Class customDataCounterClass;

    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
    /**
     * With a non-null unit of work, registers a new counter, lets sequencing fill its id and
     * copies that id into customData.m_id; with null, nothing changes.
     */
    static int assignCustomDataId(UnitOfWork uow, CustomData customData) {
        if (uow != null) {
            Class c;
            // The looked-up class is cached in a static field after the first call.
            if (customDataCounterClass == null) {
                c = classForName("com.evneren.eportal.user.dm.CustomDataCounter");
                customDataCounterClass = c;
            } else {
                c = customDataCounterClass;
            }
            CustomDataCounter counter = (CustomDataCounter) uow.newInstance(c);
            uow.assignSequenceNumber(counter);
            customData.m_id = counter.getID();
        }
        // Always returns -1; the id is only delivered through customData.m_id.
        return -1;
    }

    private int m_id;
    public CustomDataCounter() {
    }

    public int getID() {
        return m_id;
    }

}
