/*
 * Stand-in for the TOPLink class of this name: EclipseLink's
 * org.eclipse.persistence.indirection.ValueHolder under the old name. Fields holding it are
 * declared with EclipseLink's ValueHolderInterface.
 */
package TOPLink.Public.Indirection;

public class ValueHolder extends org.eclipse.persistence.indirection.ValueHolder
{
    public ValueHolder()
    {
        super();
    }

    public ValueHolder(Object value)
    {
        super(value);
    }
}
