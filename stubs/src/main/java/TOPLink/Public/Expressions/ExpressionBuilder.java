/*
 * Stand-in for the TOPLink class of this name: EclipseLink's
 * org.eclipse.persistence.expressions.ExpressionBuilder under the old name. The expressions it
 * builds are EclipseLink's Expression.
 */
package TOPLink.Public.Expressions;

public class ExpressionBuilder extends org.eclipse.persistence.expressions.ExpressionBuilder
{
    public ExpressionBuilder()
    {
        super();
    }
}
