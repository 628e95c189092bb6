/*
 * Stand-in for the TOPLink class of this name: EclipseLink's
 * org.eclipse.persistence.tools.schemaframework.TableCreator under the old name.
 */
package TOPLink.Tools.SchemaFramework;

public class TableCreator extends org.eclipse.persistence.tools.schemaframework.TableCreator
{
    public TableCreator()
    {
        super();
    }
}
