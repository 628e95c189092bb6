/*
 * Path-keyed usage queries: whether a path can be added or is compliant, its package set and
 * UsageImpl, plus every package set ID.
 */
package com.evneren.eportal.component.ptm;

import com.evneren.eportal.component.ptm.impl.UsageImpl;

import java.io.Serializable;
import java.util.Set;

public interface PIMTargetUsage extends Serializable {
 
    public boolean canAdd(String path);
    
    public boolean isCompliant(String path);
    
    public Set getPackagesInSet(String path);
    
    public UsageImpl getUsageForSet(String path);
    
    public Set getPackageSetIDs();

}
