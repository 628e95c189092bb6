/*
 * Stand-in for the TOPLink class of this name: EclipseLink's
 * org.eclipse.persistence.mappings.OneToOneMapping under the old name.
 */
package TOPLink.Public.Mappings;

public class OneToOneMapping extends org.eclipse.persistence.mappings.OneToOneMapping
{
    public OneToOneMapping()
    {
        super();
    }
}
