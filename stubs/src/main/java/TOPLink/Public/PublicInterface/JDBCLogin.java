/*
 * Stand-in for the TOPLink interface of this name: the JDBC settings of a login, implemented by
 * the stand-in DatabaseLogin through EclipseLink's DatabaseLogin.
 */
package TOPLink.Public.PublicInterface;

public interface JDBCLogin
{
    void setUserName(String name);

    void setPassword(String password);

    void setDriverClassName(String driverClassName);

    void setConnectionString(String url);

    void setPlatformClassName(String platformClassName);
}
