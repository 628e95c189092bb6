/*
 * Stand-in for the TOPLink class of this name: EclipseLink's
 * org.eclipse.persistence.mappings.ManyToManyMapping under the old name.
 */
package TOPLink.Public.Mappings;

public class ManyToManyMapping extends org.eclipse.persistence.mappings.ManyToManyMapping
{
    public ManyToManyMapping()
    {
        super();
    }
}
