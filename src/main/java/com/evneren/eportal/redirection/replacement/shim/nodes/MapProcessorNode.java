package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimException;
import com.evneren.eportal.redirection.replacement.shim.ShimParseException;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;

import java.util.Iterator;
import java.util.Map;

/**
 * MapProcessorNode performs the following functions for a Map.
 * "size" returns the number of entries of the Map [<literal>x.size</literal>].
 * "key" takes the next token as a key and returns the object mapped to it,
 * not its string form.
 * "type" returns the class name of the first value, or "empty" when the Map
 * has no values.
 */
public class MapProcessorNode implements ShimProcessorNode {

  private static final String TYPE_ATT = "type"; //NOI18N
  private static final String KEY_ATT = "key"; //NOI18N
  private static final String SIZE_ATT = "size"; // NOI18N

  @Override
  public Object process(
    ShimContext context,
    Iterator iterator,
    Object lastIntermediateResult)
    throws ShimException {

    Map targetMap = (Map) lastIntermediateResult;
      // extract the first token
    Object result = evaluateMapToken(context, iterator, targetMap);

    return result;
  }

  private Object evaluateMapToken(ShimContext context, Iterator iterator, Map map)
      throws ShimParseException {

    ShimToken shimToken = (ShimToken) iterator.next();

    Object result = null;

    String attribute = (String) shimToken.getToken();

    if (attribute.equals(SIZE_ATT)) {
      result = new Integer(map.size());
    } else if (attribute.equals(KEY_ATT)) {
      shimToken = (ShimToken) iterator.next();
      String key = (String) shimToken.getToken();
      result = map.get(key);
    } else if (attribute.equals(TYPE_ATT)) {
      result = null;
      Iterator mapIterator = map.values().iterator();
      if (mapIterator.hasNext()) {
        result = mapIterator.next().getClass().getName();
      } else {
        result = "empty";
      }
    }

    return result;
  }

  @Override
  public boolean willService(Object object) {
    return willService().isInstance(object);
  }

  @Override
  public Class willService() {
    return Map.class;
  }
}
