package com.evneren.eportal.redirection.sniffer.filter;

/**
 * Classes that implement this interface are capable of testing a given object
 * to determine whether it meets the criteria that the class is 'filtering' on.
 */
public interface FilterCriteria {
    /**
     * Returns true to keep o. CollectionFilter drops an object if any criterion returns false.
     */
    public boolean passes(Object o);
}
