/*
 * Runtime exception that carries a message, a cause and the DatabaseAccessor involved in the
 * failure, which handlers can read back through getAccessor.
 */
package com.evneren.eportal.persistence.toplink;

import org.eclipse.persistence.internal.databaseaccess.DatabaseAccessor;

import com.evneren.exception.ChainedRuntimeException;

public class DatabaseException extends ChainedRuntimeException
{

    public DatabaseAccessor getAccessor()
    {
        return m_accessor;
    }

    public DatabaseException(String message, Throwable cause, DatabaseAccessor accessor)
    {
        super(message, cause);
        m_accessor = accessor;
    }

    /**
     * Stored as given; the constructor does not check it, so it may be null.
     */
    DatabaseAccessor m_accessor;
}
