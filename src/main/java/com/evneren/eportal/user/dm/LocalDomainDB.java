/*
 * Domain whose users live in the database: reads query DMUser rows by this domain's id, and writes
 * go through a unit of work. createUser refuses existing names, registers the new user and gives
 * its custom data an id from CustomDataCounter.
 */
package com.evneren.eportal.user.dm;

import org.eclipse.persistence.expressions.Expression;
import TOPLink.Public.Expressions.ExpressionBuilder;
import org.eclipse.persistence.sessions.Session;
import org.eclipse.persistence.sessions.UnitOfWork;

import java.util.Collection;

public class LocalDomainDB extends LocalDomain {

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
    Collection readAllUsers(Session session) {
        // Matches users whose "domainID" equals this domain's id.
        Expression filter = (new ExpressionBuilder()).get("domainID").equal(toDomain().getID());
        Class c;
        // The DMUser class is looked up once and cached in the static dmUserClass.
        if (dmUserClass == null) {
            c = classForName("com.evneren.eportal.user.dm.DMUser");
            dmUserClass = c;
        } else {
            c = dmUserClass;
        }
        return session.readAllObjects(c, filter);
    }

    void deleteUser(DMUser user, UnitOfWork uow) {
        uow.deleteObject(user);
    }

    DMUser createUser(String userName, String password, UnitOfWork uow) {
        DMUser user = null;
        // Returns null without changes when the name exists; the unit of work is used as the
        // session for that check.
        if (!userExists(userName, uow)) {
            // The user is attached to the unit of work's registered copy of this domain rather
            // than to this instance.
            LocalDomainDB domain = (LocalDomainDB)uow.registerObject(this);
            user = new DMUser(domain, userName);
            setUserPassword(user, password);
            uow.registerNewObject(user);
            // Runs after registerNewObject, and the returned -1 is ignored; the id arrives in
            // m_customData.
            CustomDataCounter.assignCustomDataId(uow, user.m_customData);
        }
        return user;
    }

    void registerUser(DMUser user, UnitOfWork uow) {
        uow.registerObject(user);
    }

    DMUser findUser(String userName, Session session) {
        DMUser user = null;
        ExpressionBuilder eb = new ExpressionBuilder();
        // Narrows the domain match with an "id" attribute equal to the given user name.
        Expression filter = eb.get("domainID").equal(toDomain().getID()).and(eb.get("id").equal(userName));
        Class c;
        if (dmUserClass == null) {
            c = classForName("com.evneren.eportal.user.dm.DMUser");
            dmUserClass = c;
        } else {
            c = dmUserClass;
        }
        user = (DMUser)session.readObject(c, filter);
        return user;
    }

    boolean userExists(String userName, Session session) {
        return findUser(userName, session) != null;
    }

    static Class dmUserClass;

    public LocalDomainDB(String id, boolean systemDomain) {
        super(id, systemDomain);
    }

    public LocalDomainDB() {
    }
}
