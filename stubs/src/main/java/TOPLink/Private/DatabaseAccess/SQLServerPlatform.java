/*
 * Stand-in for the TOPLink platform of this name, which persist.properties and the projects name
 * as db.platform: EclipseLink's org.eclipse.persistence.platform.database.SQLServerPlatform.
 */
package TOPLink.Private.DatabaseAccess;

public class SQLServerPlatform extends org.eclipse.persistence.platform.database.SQLServerPlatform
{
    public SQLServerPlatform()
    {
        super();
    }
}
