package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;

import java.util.Iterator;

/**
 * NumberProcessorNode handles a last intermediate result that is a number,
 * a boolean or a character.
 *
 * The string form of the intermediate result is returned.
 */
public class NumberProcessorNode implements ShimProcessorNode {

  @Override
  public Object process(
    ShimContext context,
    Iterator iterator,
    Object lastIntermediateResult) {

    // pop the token off the stack

    iterator.next();
    String input = lastIntermediateResult.toString();

    return input;
  }

  @Override
  public boolean willService(Object object) {
    boolean result = false;

    if (object instanceof Number) {
      result = true;
    } else if (object instanceof Boolean) {
      result = true;
    } else if (object instanceof Character) {
      result = true;
    }

    return result;
  }

  @Override
  public Class willService() {
    return Integer.class; // representative type; willService(Object) accepts any number, boolean or character
  }
}
