/*
 * Stand-in for the TOPLink class of this name: EclipseLink's DirectToFieldMapping with a
 * SerializedObjectConverter, which stores the attribute as Java-serialized bytes.
 */
package TOPLink.Public.Mappings;

import org.eclipse.persistence.mappings.converters.SerializedObjectConverter;

public class SerializedObjectMapping extends org.eclipse.persistence.mappings.DirectToFieldMapping
{
    public SerializedObjectMapping()
    {
        super();
        setConverter(new SerializedObjectConverter(this));
    }
}
