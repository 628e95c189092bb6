/*
 * Session listener that, as each new database connection is opened, runs one statement on it
 * setting a temporary connection-authentication option to the value given at construction.
 */
package com.evneren.eportal.persistence;

import org.eclipse.persistence.internal.databaseaccess.DatabaseAccessor;
import org.eclipse.persistence.exceptions.DatabaseException;
import org.eclipse.persistence.sessions.SessionEvent;
import TOPLink.Public.Sessions.SessionEventAdapter;

import java.sql.SQLException;
import java.sql.Statement;

class ASAConnAdapter extends SessionEventAdapter
{
	private final PersistenceManager manager;
	private String m_connAuth;

      public void postConnect(SessionEvent ev) 
      {
		DatabaseAccessor dAcc = (DatabaseAccessor)ev.getResult();
		try
		{
			Statement stmt = dAcc.getConnection().createStatement();
			try
			{
				// The stored value is appended to the SQL as is; on any error the trace is printed
				// and the connection stays in use without the option.
				stmt.executeUpdate("SET TEMPORARY OPTION CONNECTION_AUTHENTICATION=" + m_connAuth);
			}
			finally
			{
				stmt.close();
			}
		} 
		catch (DatabaseException e) 
		{
			 e.printStackTrace();
		}
		catch (SQLException e) 
		{
			 e.printStackTrace();
		}
      }

	public ASAConnAdapter(PersistenceManager manager, String connAuth)
	{
		this.manager = manager;
		m_connAuth = connAuth;
	}
	
}
