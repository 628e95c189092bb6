/*
 * Orders request processors by ascending priority; arguments that are not RequestProcessor
 * instances throw ClassCastException.
 */
package com.evneren.eportal.dispatch;

import java.util.Comparator;

public class RequestProcessorComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        Integer p1 = ((RequestProcessor) o1).getPriority();
        Integer p2 = ((RequestProcessor) o2).getPriority();
        return p1.compareTo(p2);
    }
}
