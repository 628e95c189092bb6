/*
 * Stand-in for the TOPLink platform of this name, which persist.properties and the projects name
 * as db.platform: EclipseLink's org.eclipse.persistence.platform.database.SQLAnywherePlatform.
 */
package TOPLink.Private.DatabaseAccess;

public class SQLAnyWherePlatform extends org.eclipse.persistence.platform.database.SQLAnywherePlatform
{
    public SQLAnyWherePlatform()
    {
        super();
    }
}
