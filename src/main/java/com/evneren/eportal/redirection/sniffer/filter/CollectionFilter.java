/*
 * Filters a collection by removing each element that fails any FilterCriteria in m_criteria. An
 * element is kept only if every criterion passes it. Rejects are gathered first and removed
 * afterwards, so the collection is not changed while it is being iterated.
 */
package com.evneren.eportal.redirection.sniffer.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CollectionFilter {

	public Collection m_criteria = new ArrayList();

	/**
	 * When use_copy is false the caller's collection is itself modified and returned.
	 */
	public Collection filterCollection(Collection data, boolean use_copy) {
		Collection source = null;
		if (data != null) {
			if (use_copy) {
				source = new ArrayList();
				source.addAll(data);
			} else {
				source = data;
			}
		}
		Collection rejectedBeans = new ArrayList();
 
		Iterator itor = source.iterator();
 
		while (itor.hasNext()) {
           Object o = itor.next();
			// Loop over all filter criteria and perform the tests.
			Iterator criteriaItor = m_criteria.iterator();
			while (criteriaItor.hasNext()) {
				FilterCriteria c = (FilterCriteria) criteriaItor.next();
				// An element failing two criteria is listed twice, so remove runs twice for it.
				if (!c.passes(o)) {
					rejectedBeans.add(o);
				}
			}
		}
 
		// filter out the rejected beans
		Iterator eliminateItor = rejectedBeans.iterator();
		while (eliminateItor.hasNext()) {
			Object o = eliminateItor.next();
			source.remove(o);
		}

		return source;
    }

    public Collection filterCollection(Collection data) {
		return filterCollection(data, false);
    }

    public void clearCriteria() {
		m_criteria.clear();
    }

    /**
     * Adds the collection of 'FilterCriteria' to the filters.
     */
    public void addCriteria(Collection criteria) {
		if (criteria != null) {
			m_criteria.addAll(criteria);
		}
    }

    /**
     *  Adds a single 'FilterCriteria' to the set of filters.
     */
    public void addCriteria(FilterCriteria criteria) {
		m_criteria.add(criteria);
    }

    public CollectionFilter(Collection criteria) {
		if (criteria == null) {
			throw new NullPointerException(
				"Error collection criteria cannot be null");
		}
		// The caller's collection is kept, not copied, so addCriteria and clearCriteria also
		// change it.
		m_criteria = criteria;
	}
}
