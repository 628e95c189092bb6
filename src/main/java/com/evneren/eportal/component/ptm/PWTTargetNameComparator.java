/*
 * Orders PWTTarget objects by target name ignoring case and breaks ties by package name: ("main",
 * "pkgB") and ("MAIN", "pkgA") tie on name, so the pkgA target sorts first.
 */
package com.evneren.eportal.component.ptm;

import java.util.Comparator;

/**
 * Compares <code>PWTTarget</code> objects given their target name, then their package name
 */
public class PWTTargetNameComparator implements Comparator{
    
    public int compare(Object o1, Object o2){
        String n1 = ((PWTTarget)o1).getTargetName();
        String n2 = ((PWTTarget)o2).getTargetName();
        String p1 = ((PWTTarget)o1).getPackageName();
        String p2 = ((PWTTarget)o2).getPackageName();
        
	if(n1.compareToIgnoreCase(n2) == 0){
            return p1.compareToIgnoreCase(p2);
        }
        else{
            return n1.compareToIgnoreCase(n2);
        }
    }

}
