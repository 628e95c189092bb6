/*
 * Stand-in for the TOPLink identity map of this name, which the projects load by name: the
 * stand-in Descriptor uses the EclipseLink class it extends,
 * org.eclipse.persistence.internal.identitymaps.SoftCacheWeakIdentityMap.
 */
package TOPLink.Private.IdentityMaps;

import org.eclipse.persistence.descriptors.ClassDescriptor;
import org.eclipse.persistence.internal.sessions.AbstractSession;

public class SoftCacheWeakIdentityMap extends org.eclipse.persistence.internal.identitymaps.SoftCacheWeakIdentityMap
{
    public SoftCacheWeakIdentityMap(int size, ClassDescriptor descriptor, AbstractSession session, boolean isolated)
    {
        super(size, descriptor, session, isolated);
    }
}
