/*
 * Orders PWTPackage objects by package name ignoring case, so "Alpha" sorts before "beta"; any
 * other argument type fails the cast.
 */
package com.evneren.eportal.component.ptm;

import java.util.Comparator;

/**
 * Compares <code>PWTPackage</code> objects given their package name
 */
public class PWTPackageNameComparator implements Comparator{

    public int compare(Object o1, Object o2){
        String n1 = ((PWTPackage)o1).getPackageName();
        String n2 = ((PWTPackage)o2).getPackageName();

        return n1.compareToIgnoreCase(n2);
    }
}
