/*
 * Converts an Actor to and from a string that is the user's representation followed directly by
 * the role's, handing each half to the ETUser and ETRole instances held in static fields. valueOf
 * splits the text at the user type's end element, so the user part must come first, which is the
 * order toString writes. getClassOfType resolves the Actor class by name once and caches it in a
 * static field.
 */
package com.evneren.eportal.user.type;

import com.evneren.eportal.type.ETPortalComplex;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.type.ETTypeManager;

public class ETActor extends ETPortalComplex {

    static Class actorClass;

    // Loads a class by name, reporting a missing class as NoClassDefFoundError.
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private static final ETUser USER_TYPE = new ETUser();
    private static final ETRole ROLE_TYPE = new ETRole();

    /**
     * Returns null only for null input; otherwise it returns an Actor, with both parts null when
     * the text does not begin with the user's begin element or has no user end element after
     * position 0. For example, if the end element starts at index 20 and is 7 characters long, the
     * user text is characters 0 to 26 and any role text starts at 27. Role text that does not
     * start with the role's begin element leaves the role null.
     */
    @Override
    public Object valueOf(String s, ETTypeManager EtTypeManager) {
        if (s == null) {
            return null;
        }

        Role role = null;
        User user = null;

        int index = s.indexOf(USER_TYPE.getEndElement());

        if (!s.startsWith(USER_TYPE.getBeginElement()) || !(index > 0)) {
            user = null;
            role = null;
        } else {
            String userText = s.substring(0, index + USER_TYPE.getEndElement().length());
            user = (User) USER_TYPE.fromStringRep(userText, EtTypeManager);

            if (s.length() > index + USER_TYPE.getEndElement().length()) {
                String roleText = s.substring(index + USER_TYPE.getEndElement().length());

                if (roleText.startsWith(ROLE_TYPE.getBeginElement())) {
                    role = (Role) ROLE_TYPE.fromStringRep(roleText, EtTypeManager);
                } else {
                    role = null;
                }
            }
        }

        return new Actor(role, user);
    }

    @Override
    public String toString(Object obj, ETTypeManager EtTypeManager) {
        Actor actor = (Actor) obj;

        String userStr = USER_TYPE.toStringRep(actor.getUser(), EtTypeManager);
        String roleStr = ROLE_TYPE.toStringRep(actor.getRole(), EtTypeManager);

        return new StringBuffer().append(userStr).append(roleStr).toString();
    }

    @Override
    public boolean isObjectSupported(Object obj) {
        return obj instanceof Actor;
    }

    @Override
    public String getNameOfType() {
        return "Actor";
    }

    @Override
    public Class getClassOfType() {
        if (actorClass == null) {
            Class typeClass = classForName("com.evneren.eportal.user.Actor");
            actorClass = typeClass;
            return typeClass;
        } else {
            return actorClass;
        }
    }
}
