/*
 * Stand-in for the TOPLink class of this name: EclipseLink's
 * org.eclipse.persistence.queries.ReportQuery under the old name. Its rows are EclipseLink's
 * ReportQueryResult.
 */
package TOPLink.Public.QueryFramework;

import org.eclipse.persistence.expressions.ExpressionBuilder;

public class ReportQuery extends org.eclipse.persistence.queries.ReportQuery
{
    public ReportQuery(ExpressionBuilder builder)
    {
        super(builder);
    }
}
