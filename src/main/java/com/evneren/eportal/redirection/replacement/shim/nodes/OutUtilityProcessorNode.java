/*
 * Runs one step of a replacement expression whose intermediate result is an OutUtility. It reads
 * the next token and, if that token names println, calls println on the utility with the token's
 * one argument. Any step yields an empty string, and a println with other than one argument raises
 * ShimSyntaxException.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.redirection.replacement.shim.OutUtility;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimException;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimSyntaxException;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;
import com.evneren.eportal.redirection.replacement.shim.ShimUtility;

import java.util.Collection;
import java.util.Iterator;

/**
 * OutUtilityProcessorNode invokes methods on the "out" object in a replacement token.
 */
public class OutUtilityProcessorNode implements ShimProcessorNode {

  private static final String PRINTLN = "println"; // NOI18N

  @Override
  public Object process(
    ShimContext context,
    Iterator iterator,
    Object lastIntermediateResult)
    throws ShimException {

    // Takes exactly one token from the iterator; a token that is not a ShimToken fails this cast.
    ShimToken shimToken = (ShimToken) iterator.next();
    // A null result survives this cast and later falls through to the empty-string default.
    ShimUtility shimUtility = (ShimUtility) lastIntermediateResult;

    return processUtility(context, shimToken, shimUtility);
  }

  private Object processUtility(ShimContext shimContext, ShimToken shimToken, ShimUtility shimUtility)
      throws ShimException {

    // Kept when the utility is not an OutUtility, including null.
    Object result = ""; // NOI18N

    if (shimUtility instanceof OutUtility) {

      OutUtility out = (OutUtility) shimUtility;

      result = processOutToken(shimContext, shimToken, out);
    }

    return result;
  }

  private Object processOutToken(ShimContext shimContext, ShimToken shimToken, OutUtility shimUtility)
      throws ShimException {

    String tokenName = (String) shimToken.getToken();

    // Stays empty even after println, so the expression adds no text.
    Object result = ""; // NOI18N

    if (tokenName.equals(PRINTLN)) {
      invokePrintln(shimToken, shimUtility);
    }

    return result;
  }

  private void invokePrintln(ShimToken shimToken, OutUtility shimUtility)
      throws ShimSyntaxException {

    Collection arguments = shimToken.getArguments();

    // For example, out.println("done") has one argument and prints it; out.println() has none and
    // throws.
    if (arguments.size() == 1) { // one and only one argument
      shimUtility.println((String) arguments.toArray()[0]);
    } else {
      throw new ShimSyntaxException("Error in expression : ' " + shimToken.getExpression() + " ' println requires a single argument. "); //NOI18N
    }
  }

  @Override
  public boolean willService(Object object) {
    boolean result = false;

    // Null is not an instance, so it yields false.
    if (object instanceof OutUtility) {
      result = true;
    }
    return result;
  }

  @Override
  public Class willService() {
    return OutUtility.class;
  }
}
