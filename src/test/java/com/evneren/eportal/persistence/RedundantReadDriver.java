package com.evneren.eportal.persistence;

import com.evneren.eportal.persistence.admin.DBStartupCheck;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.eclipse.persistence.expressions.ExpressionBuilder;
import org.eclipse.persistence.sessions.Session;
import org.eclipse.persistence.sessions.server.Server;

/**
 * Builds the database and the server session as ServerApp does (PersistenceManager, reached by
 * name so the tests compile before it does), then reads a package's label through the session
 * before and after another writer (plain JDBC, as a second server would) changes it, and prints
 * both.
 */
public class RedundantReadDriver
{
	public static void main(String[] args) throws Exception
	{
		Class managerClass = Class.forName("com.evneren.eportal.persistence.PersistenceManager");
		Object manager = managerClass.getMethod("getManager").invoke(null);
		managerClass.getMethod("initializeDatabase").invoke(manager);
		Server server = (Server) managerClass.getMethod("getServerSession").invoke(manager);
		write("INSERT INTO OC_PACKAGE (LABEL, NAME) VALUES (?, ?)", "before");
		String first = readLabel(server);
		write("UPDATE OC_PACKAGE SET LABEL = ? WHERE NAME = ?", "after");
		System.out.println("labels: " + first + " " + readLabel(server));
		server.logout();
	}

	private static void write(String sql, String label) throws Exception
	{
		try (Connection c = DBStartupCheck.getConnection(); PreparedStatement statement = c.prepareStatement(sql))
		{
			statement.setString(1, label);
			statement.setString(2, "p");
			statement.executeUpdate();
		}
	}

	private static String readLabel(Server server) throws Exception
	{
		Class packageClass = Class.forName("com.evneren.eportal.component.ocm.PPackage");
		Session session = server.acquireClientSession();
		Object pkg = session.readObject(packageClass, new ExpressionBuilder().get("name").equal("p"));
		String label = (String) session.getDescriptor(packageClass).getMappingForAttributeName("label")
			.getAttributeValueFromObject(pkg);
		session.release();
		return label;
	}
}
