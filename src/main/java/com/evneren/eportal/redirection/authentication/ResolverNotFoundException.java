/*
 * Signals that a named resolver could not be found. The message is built from the resolver name
 * and, in the second constructor, the definition that referenced it. Both constructors pass null
 * as the third argument and direct the error display to the same JSP page.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.redirection.control.data.ProxyData;

public class ResolverNotFoundException extends AuthException {
  private final static String JSP_PAGE = "/framework/secured/crs/ex/ex_crs_unkresol.jsp";

  public ResolverNotFoundException(String resolverName,
                                   ProxyData data) {
    super("The resolver '" + resolverName + "' cannot be found.", data, null,
          JSP_PAGE);
  }

  public ResolverNotFoundException(String resolverName,
                                   String definitionName,
                                   ProxyData data) {
    super("The resolver '" + resolverName +
          "' referenced by the definition '" + definitionName +
          "'cannot be found.", data, null,
          JSP_PAGE);
  }
}
