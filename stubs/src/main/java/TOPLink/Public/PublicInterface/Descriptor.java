/*
 * Stand-in for the TOPLink class of this name: a thin subclass of EclipseLink's
 * org.eclipse.persistence.descriptors.RelationalDescriptor. It adds the old members EclipseLink
 * spells differently and turns the TOPLink identity map names into EclipseLink's classes.
 */
package TOPLink.Public.PublicInterface;

import org.eclipse.persistence.descriptors.RelationalDescriptor;

public class Descriptor extends RelationalDescriptor
{
    public Descriptor()
    {
        super();
    }

    /**
     * The TOPLink.Private.IdentityMaps classes are named stand-ins of EclipseLink's maps: the
     * EclipseLink class they extend is the one used.
     */
    public void setIdentityMapClass(Class theIdentityMapClass)
    {
        if (theIdentityMapClass != null && theIdentityMapClass.getName().startsWith("TOPLink."))
        {
            theIdentityMapClass = theIdentityMapClass.getSuperclass();
        }
        super.setIdentityMapClass(theIdentityMapClass);
    }

    public void setIsAggregateDescriptor(boolean isAggregate)
    {
        if (isAggregate)
        {
            descriptorIsAggregate();
        }
        else
        {
            descriptorIsNormal();
        }
    }

    public void checkDatabaseForDoesExist()
    {
        getQueryManager().checkDatabaseForDoesExist();
    }
}
