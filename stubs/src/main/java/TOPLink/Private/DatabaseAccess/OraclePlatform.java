/*
 * Stand-in for the TOPLink platform of this name, which persist.properties and the projects name
 * as db.platform: EclipseLink's org.eclipse.persistence.platform.database.OraclePlatform.
 */
package TOPLink.Private.DatabaseAccess;

public class OraclePlatform extends org.eclipse.persistence.platform.database.OraclePlatform
{
    public OraclePlatform()
    {
        super();
    }
}
