package com.evneren.util.config;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * This public class defines a property iterator for a Configuration.
 *
 * This iterator does a depth-first traversal of the tree of nodes, and
 * returns a user all defined properties in that tree
 */
public class PropertyIterator implements Iterator {

        private String m_next = null;                             // Holds the lookahead value
        private boolean m_hasNext = false;                        // Have we reached the end yet?
        private NodeIterator m_nodeIterator;
        /**
         * Names from m_nodeIterator are relative to this node, so values are looked up from it.
         */
        private IConfigNode m_topNode = null;

        // Advance to the next value
        private void advance() {
                // Skips nodes without a value. Each skipped node adds one recursive call, so a
                // long run of valueless nodes deepens the stack.
                if (m_nodeIterator.hasNext()) {
                        // Check if the next node has a defined property
                        String nextValue = (String) m_nodeIterator.next();

                        // See if this node has a defined property
                        if (m_topNode.getProperty(nextValue) == null) {
                                // No value, just recurse
                                advance();
                                return;
                        } else {
                                // Found a value, so we are OK
                                m_hasNext = true;
                                m_next = nextValue;
                                return;
                        }
                } else {
                        m_hasNext = false;
                        m_next = null;
                }
        }

        // Remove is not allowed
        public void remove() {
                throw new UnsupportedOperationException();
        }

        // Return the lookahead value and advance past it
        public Object next() {
                String current = null;

                // Errors should be thrown if something is off
                if (!m_hasNext)
                        throw new NoSuchElementException();

                // this is because we advance before returning, and want to return the correct value
                current = m_next;
                // Advance before returning so hasNext already reflects the following property.
                advance();

                return current;
        }

        // Indicate whether this iterator has more elements
        public boolean hasNext() {
                return m_hasNext;
        }

        // Constructor - create iterator over the properties below the given node
        public PropertyIterator(IConfigNode startNode) {

                m_nodeIterator = new NodeIterator(startNode);
                m_topNode = startNode;

                // Primes the lookahead and needs m_topNode set above, because advance reads it. If
                // no node below the start has a value, hasNext is false at once.
                advance();
        }

}
