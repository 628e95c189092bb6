package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;

import java.util.Iterator;

/**
 * PWTClassProcessorNode returns the string value of the last intermediate
 * result when that result is a <literal>String</literal>.
 */
public class PWTClassProcessorNode implements ShimProcessorNode {

  @Override
  public Object process(
    ShimContext context,
    Iterator iterator,
    Object lastIntermediateResult) {

    // pop the token off the stack
    iterator.next();

    // convert the last result to a string 
    String input = null;

    if (lastIntermediateResult != null) {
      input = lastIntermediateResult.toString();
    }

    return input;
  }

  @Override
  public boolean willService(Object object) {
    return willService().isInstance(object);
  }

  @Override
  public Class willService() {
    return String.class;
  }
}
