/*
 * Stand-in for the TOPLink class of this name: EclipseLink's
 * org.eclipse.persistence.internal.databaseaccess.FieldTypeDefinition under the old name.
 */
package TOPLink.Private.DatabaseAccess;

public class FieldTypeDefinition extends org.eclipse.persistence.internal.databaseaccess.FieldTypeDefinition
{
    public FieldTypeDefinition(String databaseTypeName)
    {
        super(databaseTypeName);
    }

    public FieldTypeDefinition(String databaseTypeName, int defaultSize)
    {
        super(databaseTypeName, defaultSize);
    }

    public FieldTypeDefinition(String databaseTypeName, int defaultSize, int defaultSubSize)
    {
        super(databaseTypeName, defaultSize, defaultSubSize);
    }

    public FieldTypeDefinition(String databaseTypeName, boolean allowsSize)
    {
        super(databaseTypeName, allowsSize);
    }
}
