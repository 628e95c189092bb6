/*
 * Checks that UserLogger's mask filters records by kind: a handler built as a dynamic proxy
 * collects every record passed to handleRecord, the mask allows role creation and role assignment
 * only, and one role creation and one password change are logged. Only the role creation may reach
 * the handler, carrying the create action among its parameters.
 */
package com.evneren.eportal.logger.user;

import static org.junit.Assert.assertEquals;

import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.util.logger.Handler;
import com.evneren.util.logger.LogRecord;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The user logger writes each kind of change only when its level is in the mask.
 */
public class UserLoggerTest
{
	/**
	 * Makes a proxy of any interface: boolean methods return false, String methods return answer,
	 * and every other method returns null; this is enough for the logger to read a name.
	 */
	private static Object stub(Class type, Object answer)
	{
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
				(p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE
						: m.getReturnType() == String.class ? answer : null);
	}

	@Test
	public void passwordChangesAreNotLoggedWhenOnlyRoleLoggingIsOn()
	{
		final List records = new ArrayList();
		// Besides collecting records, the proxy answers hashCode and equals by identity, so the
		// logger can hold and compare the handler like an ordinary object.
		Handler handler = (Handler) Proxy.newProxyInstance(Handler.class.getClassLoader(), new Class[] { Handler.class },
				(p, m, a) -> {
					if (m.getName().equals("handleRecord"))
						records.add(a[0]);
					if (m.getName().equals("hashCode"))
						return Integer.valueOf(System.identityHashCode(p));
					if (m.getName().equals("equals"))
						return Boolean.valueOf(p == a[0]);
					return null;
				});
		UserLogger logger = new UserLogger();
		logger.assignHandler(handler, null);
		logger.setMask(UserLogger.LEVEL_ROLE_CD | UserLogger.LEVEL_ASSIGNROLE);

		logger.logRoleCreate(null, (Role) stub(Role.class, "editors"));
		logger.logPasswordChange(null, (User) stub(User.class, "alice"));

		assertEquals(1, records.size());
		// The second record parameter holds the action, which must be the create action from
		// logRoleCreate.
		assertEquals(UserLogger.ACTION_CREATE, ((LogRecord) records.get(0)).getParams()[1]);
	}
}
