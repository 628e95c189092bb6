/*
 * Stand-in for the TOPLink class of this name: EclipseLink's
 * org.eclipse.persistence.tools.schemaframework.TableDefinition under the old name.
 */
package TOPLink.Tools.SchemaFramework;

public class TableDefinition extends org.eclipse.persistence.tools.schemaframework.TableDefinition
{
    public TableDefinition()
    {
        super();
    }
}
