/*
 * Stand-in for the TOPLink class of this name: a thin subclass of EclipseLink's
 * org.eclipse.persistence.sessions.Project. It keeps the sequence table settings the old API set
 * on the project and hands them to the login as EclipseLink's default TableSequence.
 */
package TOPLink.Public.Sessions;

import TOPLink.Public.PublicInterface.JDBCLogin;

import org.eclipse.persistence.sequencing.TableSequence;

public class Project extends org.eclipse.persistence.sessions.Project
{
    protected String m_sequenceTableName = "SEQUENCE";
    protected String m_sequenceFieldName = "SEQ_NAME";
    protected String m_sequenceCounterName = "SEQ_COUNT";
    protected int m_sequencePreallocationSize = 50;

    public Project()
    {
        super();
        setLogin(new DatabaseLogin());
    }

    /**
     * The login is always the TOPLink DatabaseLogin set by the constructor or by
     * setLoginAndApplySequenceProperties.
     */
    public DatabaseLogin getLogin()
    {
        return (DatabaseLogin)super.getLogin();
    }

    public void setSequenceTableName(String name)
    {
        m_sequenceTableName = name;
    }

    public void setSequenceFieldName(String name)
    {
        m_sequenceFieldName = name;
    }

    public void setSequenceCounterName(String name)
    {
        m_sequenceCounterName = name;
    }

    public void setSequencePreallocationSize(int size)
    {
        m_sequencePreallocationSize = size;
    }

    /**
     * Installs the login and gives it the project's sequence table as its default sequence.
     */
    public void setLoginAndApplySequenceProperties(JDBCLogin login)
    {
        DatabaseLogin databaseLogin = (DatabaseLogin)login;
        databaseLogin.setDefaultSequence(new TableSequence("", m_sequencePreallocationSize,
            m_sequenceTableName, m_sequenceFieldName, m_sequenceCounterName));
        setLogin(databaseLogin);
    }
}
