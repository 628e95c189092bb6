/*
 * Stand-in for the TOPLink class of this name: EclipseLink's
 * org.eclipse.persistence.mappings.OneToManyMapping under the old name.
 */
package TOPLink.Public.Mappings;

public class OneToManyMapping extends org.eclipse.persistence.mappings.OneToManyMapping
{
    public OneToManyMapping()
    {
        super();
    }

    /**
     * A collection mapping always reads an empty collection where there are no rows; EclipseLink
     * has no setting for it.
     */
    public void setIsNullAllowed(boolean isNullAllowed)
    {
    }
}
