/*
 * Holds an ordered list of processor nodes and hands out one that can handle a given target. Nodes
 * are tried in registration order, with the default node as a fallback. getFactory builds a
 * factory through ShimContextLoader from the context's name.
 */
package com.evneren.eportal.redirection.replacement.shim;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class ShimProcessorNodeFactory {
    Collection m_classesSupported = new ArrayList(10);
    private ShimProcessorNode m_defaultNode = null;

    public static ShimProcessorNodeFactory getFactory(ShimContext context) throws ShimSecurityException, ShimConfigException {
        
            return (new ShimContextLoader()).getLoader(context).loadFactory(context.getName());
        
    }

    public void setDefaultNode(ShimProcessorNode defaultNode) {
        m_defaultNode = defaultNode;
    }

    /**
     * The first match wins, so registration order sets priority when several nodes accept a
     * target. With no match and no default node, ShimParseException names the target's class, or
     * "null" for a null target.
     */
    public ShimProcessorNode produceNode(Object target) throws ShimParseException {
        
            Iterator i = m_classesSupported.iterator();
            ShimProcessorNode result = null;

            while(i.hasNext()) {
                ShimProcessorNode node = (ShimProcessorNode)i.next();
                if (node.willService(target)) {
                    result = node;
                    break;
                }
            }

            if (result == null && m_defaultNode != null) {
                result = m_defaultNode;
            }

            if (result == null) {
                String errMsg = "null";
                if (target != null) {
                    errMsg = target.getClass().getName();
                }

                throw new ShimParseException(new StringBuffer().append("Error could not get an processor Node for object of type: ").append(errMsg).toString());
            } else {
                return result;
            }
        
    }

    /**
     * Duplicates are kept, but since the search stops at the first match, a second copy of a node
     * is never chosen.
     */
    public void addShimProcessor(ShimProcessorNode node) {
        
            m_classesSupported.add(node);
        
    }
}
