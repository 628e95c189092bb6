/*
 * Domain whose users are kept in a map from user id to DMUser in memory; the session and unit of
 * work arguments are ignored. Deleting a user also tells the domain's authenticator.
 */
package com.evneren.eportal.user.dm;

import org.eclipse.persistence.sessions.Session;
import org.eclipse.persistence.sessions.UnitOfWork;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LocalDomainMemory extends LocalDomain {

    Collection readAllUsers(Session session) {
        // Returns the map's live values view, which reflects later adds and removals.
        return m_users.values();
    }

    boolean userExists(String userName, Session session) {
        return m_users.containsKey(userName);
    }

    void deleteUser(DMUser user, UnitOfWork uow) {
        try {
            UserAuthenticator auth = (UserAuthenticator)m_authenticator.getValue();
            m_users.remove(user.getUserID());
            // The authenticator is told after the user is removed from the map.
            auth.handleUserDeletion(user);
        }
        finally {
        }
    }

    void registerUser(DMUser user, UnitOfWork uow) {
        // A user with the same id replaces the earlier entry.
        m_users.put(user.getUserID(), user);
    }

    /**
     * Unlike the database domain, no custom data id is assigned here; returns null when the name
     * exists.
     */
    DMUser createUser(String userName, String password, UnitOfWork uow) {
        try {
            DMUser user = null;
            boolean exists = userExists(userName, uow);
            if (!exists) {
                user = new DMUser(this, userName);
                setUserPassword(user, password);
                registerUser(user, uow);
            }
            return user;
        }
        finally {
        }
    }

    DMUser findUser(String userName, Session session) {
        return (DMUser)m_users.get(userName);
    }

    private Map m_users = new HashMap(25);

    public LocalDomainMemory(String id, boolean systemDomain) {
        super(id, systemDomain);
    }
}
