package com.evneren.eportal.redirection.data;

import java.util.Comparator;

/**
 * Comparison class used for sorting SubstitutingDefinition objects
 * by their order strings
 */
public class SubstitutingDefinitionComparator
                    implements Comparator
{

    /**
     * @return this object is equal to anything
     */
    public boolean equals(Object other)
    {
        return true;
    }
    
    /**
     * Uses the getOrder methods on the SubstitutingDefinition objects to
     * compare by their order strings
     * @param a first SubstitutingDefinition object
     * @param b second SubstitutingDefinition object 
     * @return a "getOrder" compare to b "getOrder"
     */
    public int compare( Object a, Object b )
    {
		// Arguments that are not SubstitutingDefinition objects throw ClassCastException.
		SubstitutingDefinition o1 = (SubstitutingDefinition)a;
		SubstitutingDefinition o2 = (SubstitutingDefinition)b;

		String order1 = o1.getOrder();
		String order2 = o2.getOrder();

        // A null order is compared as "aaa". String.compareTo is case-sensitive, so "B" sorts
        // before "a".
        if ( order1 == null ) 
            order1 = "aaa"; // default
        if ( order2 == null ) 
            order2 = "aaa"; // default

        return order1.compareTo( order2 );
    }
}
