/*
 * Stand-in for the TOPLink class of this name: EclipseLink's
 * org.eclipse.persistence.mappings.AggregateObjectMapping under the old name.
 */
package TOPLink.Public.Mappings;

public class AggregateObjectMapping extends org.eclipse.persistence.mappings.AggregateObjectMapping
{
    public AggregateObjectMapping()
    {
        super();
    }
}
