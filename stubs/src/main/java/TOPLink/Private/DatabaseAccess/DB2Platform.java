/*
 * Stand-in for the TOPLink platform of this name, which persist.properties and the projects name
 * as db.platform: EclipseLink's org.eclipse.persistence.platform.database.DB2Platform.
 */
package TOPLink.Private.DatabaseAccess;

public class DB2Platform extends org.eclipse.persistence.platform.database.DB2Platform
{
    public DB2Platform()
    {
        super();
    }
}
