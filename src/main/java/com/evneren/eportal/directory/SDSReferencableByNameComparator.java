/*
 * Orders SDSReferencable objects by the names of their node references, using String's natural
 * ordering.
 */
package com.evneren.eportal.directory;

import java.util.Comparator;

/**
 * Compares SDSReferencables by their NodeReference names.
 */
public class SDSReferencableByNameComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		String referenceName1 = ((SDSReferencable) o1).getNodeReference().getName();
		String referenceName2 = ((SDSReferencable) o2).getNodeReference().getName();
		// Compares by UTF-16 code unit, so the ordering is case-sensitive.
		return referenceName1.compareTo(referenceName2);
	}
}
