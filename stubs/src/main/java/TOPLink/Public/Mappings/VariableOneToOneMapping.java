/*
 * Stand-in for the TOPLink class of this name: EclipseLink's
 * org.eclipse.persistence.mappings.VariableOneToOneMapping under the old name.
 */
package TOPLink.Public.Mappings;

public class VariableOneToOneMapping extends org.eclipse.persistence.mappings.VariableOneToOneMapping
{
    public VariableOneToOneMapping()
    {
        super();
    }
}
