/*
 * Stand-in for the TOPLink class of this name: EclipseLink's
 * org.eclipse.persistence.internal.helper.Helper (static helpers such as writeHexString) under
 * the old name.
 */
package TOPLink.Private.Helper;

public class Helper extends org.eclipse.persistence.internal.helper.Helper
{
}
