/*
 * Stand-in for the TOPLink class of this name: EclipseLink's
 * org.eclipse.persistence.tools.schemaframework.FieldDefinition under the old name.
 */
package TOPLink.Tools.SchemaFramework;

public class FieldDefinition extends org.eclipse.persistence.tools.schemaframework.FieldDefinition
{
    public FieldDefinition()
    {
        super();
    }
}
