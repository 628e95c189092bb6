/*
 * Stand-in for the TOPLink class of this name: EclipseLink's
 * org.eclipse.persistence.tools.schemaframework.SchemaManager under the old name.
 */
package TOPLink.Tools.SchemaFramework;

import org.eclipse.persistence.sessions.DatabaseSession;

public class SchemaManager extends org.eclipse.persistence.tools.schemaframework.SchemaManager
{
    public SchemaManager(DatabaseSession session)
    {
        super(session);
    }
}
