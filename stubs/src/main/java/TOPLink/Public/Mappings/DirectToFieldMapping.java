/*
 * Stand-in for the TOPLink class of this name: EclipseLink's
 * org.eclipse.persistence.mappings.DirectToFieldMapping under the old name.
 */
package TOPLink.Public.Mappings;

public class DirectToFieldMapping extends org.eclipse.persistence.mappings.DirectToFieldMapping
{
    public DirectToFieldMapping()
    {
        super();
    }
}
