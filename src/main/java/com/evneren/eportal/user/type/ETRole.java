/*
 * Converts a Role to and from a string of three tag sections: the parent role, the numeric ID and
 * the name. The parent section holds whatever the inherited toStringRep produces for the parent,
 * and the inherited fromStringRep turns that text back into a Role. valueOf parses the sections in
 * that order with parseTags, using the length of each parsed piece as an offset into the remaining
 * text.
 */
package com.evneren.eportal.user.type;

import com.evneren.eportal.type.ETPortalPrimitive;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.impl.UserPackageToolkitImpl;
import com.evneren.type.ETTypeManager;

public class ETRole extends ETPortalPrimitive {

    static Class roleClass;

    // Loads a class by name, reporting a missing class as NoClassDefFoundError.
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private static final String BEGIN_PARENT = "<Parent>";
    private static final String END_PARENT = "</Parent>";
    private static final String BEGIN_ID = "<ID>";
    private static final String END_ID = "</ID>";
    private static final String BEGIN_NAME = "<Name>";
    private static final String END_NAME = "</Name>";

    /** Initial capacity of the buffer used by toString. */
    private static final int MIN_BUFFER_SIZE
            = BEGIN_PARENT.length()
            + 10
            + END_PARENT.length()
            + BEGIN_ID.length()
            + 4
            + END_ID.length()
            + BEGIN_NAME.length()
            + 20
            + END_NAME.length();

    /**
     * An empty ID section gives a null ID, matching toString, which writes nothing between the ID
     * tags when the ID is null; any other ID text must parse as a long, or Long.valueOf throws
     * NumberFormatException.
     */
    @Override
    public Object valueOf(String s, ETTypeManager etTypeManager) {
        String parentText = parseTags(s, BEGIN_PARENT, END_PARENT);
        String idAndNameText = s.substring(parentText.length());
        String idText = parseTags(idAndNameText, BEGIN_ID, END_ID);
        String name = parseTags(idAndNameText.substring(idText.length()), BEGIN_NAME, END_NAME);
        Role role = (Role) fromStringRep(parentText, etTypeManager);
        Long id = null;
        if (idText.length() > 0) {
            id = Long.valueOf(idText);
        }
        return UserPackageToolkitImpl.makeRole(role, id, name);
    }

    @Override
    public String toString(Object obj, ETTypeManager etTypeManager) {
        Role role = (Role) obj;
        // MIN_BUFFER_SIZE is 73: the 39 characters of the six tags plus 10, 4 and 20 for content.
        // It is only a starting capacity, and longer output makes the buffer grow.
        StringBuffer sb = new StringBuffer(MIN_BUFFER_SIZE);
        sb.append(BEGIN_PARENT).append(toStringRep(role.getParent(), etTypeManager)).append(END_PARENT);
        sb.append(BEGIN_ID);
        Long id = role.getID();
        if (id != null) {
            sb.append(id.toString());
        }
        sb.append(END_ID);
        sb.append(BEGIN_NAME).append(role.getName()).append(END_NAME);
        return sb.toString();
    }

    @Override
    public boolean isObjectSupported(Object obj) {
        return obj instanceof Role;
    }

    @Override
    public Class getClassOfType() {
        if (roleClass == null) {
            Class typeClass = classForName("com.evneren.eportal.user.Role");
            roleClass = typeClass;
            return typeClass;
        } else {
            return roleClass;
        }
    }

    @Override
    public String getNameOfType() {
        return "Role";
    }
}
