/*
 * Stand-in for the TOPLink class of this name: a thin subclass of EclipseLink's
 * org.eclipse.persistence.sessions.DatabaseLogin. The old library took a product key through the
 * static setKey; EclipseLink needs none, so the key is only kept.
 */
package TOPLink.Public.Sessions;

import TOPLink.Public.PublicInterface.JDBCLogin;

public class DatabaseLogin extends org.eclipse.persistence.sessions.DatabaseLogin implements JDBCLogin
{
    static String c_key;

    public DatabaseLogin()
    {
        super();
    }

    public static void setKey(String key)
    {
        c_key = key;
    }
}
